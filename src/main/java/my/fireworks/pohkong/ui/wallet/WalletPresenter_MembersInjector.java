/*
 * Fills the atriaAPI field of a WalletPresenter: the constructor keeps a Provider of PohKongAPI,
 * and injectMembers asks it for an instance and passes that to the static setter.
 */
package my.fireworks.pohkong.ui.wallet;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class WalletPresenter_MembersInjector implements MembersInjector<WalletPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public WalletPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<WalletPresenter> create(Provider<PohKongAPI> atriaAPIProvider) {
    return new WalletPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(WalletPresenter instance) {
    // get() runs on every call, so whether presenters share one API object is up to the provider.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(WalletPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
