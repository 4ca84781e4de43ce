/*
 * Injects a PohKongAPI into a MultiWalletPresenter's atriaAPI field: the provider passed to create
 * or the constructor is held, and each injectMembers call pulls one instance from it and hands it
 * to the static setter.
 */
package my.fireworks.pohkong.ui.wallet.multiwallet;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class MultiWalletPresenter_MembersInjector implements MembersInjector<MultiWalletPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public MultiWalletPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<MultiWalletPresenter> create(Provider<PohKongAPI> atriaAPIProvider) {
    return new MultiWalletPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(MultiWalletPresenter instance) {
    // One get() per call, so two injections may or may not share an instance, depending on the
    // provider.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(MultiWalletPresenter instance, PohKongAPI atriaAPI) {
    // Plain field write that replaces any value already present.
    instance.atriaAPI = atriaAPI;
  }
}
