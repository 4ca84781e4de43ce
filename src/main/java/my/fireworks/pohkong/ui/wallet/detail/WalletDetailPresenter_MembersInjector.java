/*
 * Sets the atriaAPI field of a WalletDetailPresenter from a stored Provider of PohKongAPI; create
 * and the constructor only keep that provider, and injectMembers fetches one instance and
 * delegates to the static setter.
 */
package my.fireworks.pohkong.ui.wallet.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class WalletDetailPresenter_MembersInjector implements MembersInjector<WalletDetailPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public WalletDetailPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<WalletDetailPresenter> create(Provider<PohKongAPI> atriaAPIProvider) {
    return new WalletDetailPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(WalletDetailPresenter instance) {
    // The provider is queried on each injection, so each presenter gets whatever instance it
    // returns at that moment.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(WalletDetailPresenter instance, PohKongAPI atriaAPI) {
    // Plain field write that replaces any value already present.
    instance.atriaAPI = atriaAPI;
  }
}
