package my.fireworks.pohkong.ui.auth.register.securityinfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class SecurityInfoPresenter_MembersInjector
    implements MembersInjector<SecurityInfoPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public SecurityInfoPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<SecurityInfoPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new SecurityInfoPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(SecurityInfoPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(SecurityInfoPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
