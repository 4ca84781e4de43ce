package my.fireworks.pohkong.ui.auth.register.accountinfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class AccountInfoPresenter_MembersInjector
    implements MembersInjector<AccountInfoPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public AccountInfoPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<AccountInfoPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new AccountInfoPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(AccountInfoPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(AccountInfoPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
