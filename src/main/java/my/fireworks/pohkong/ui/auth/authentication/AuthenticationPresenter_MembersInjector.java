package my.fireworks.pohkong.ui.auth.authentication;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class AuthenticationPresenter_MembersInjector
    implements MembersInjector<AuthenticationPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public AuthenticationPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<AuthenticationPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new AuthenticationPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(AuthenticationPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(AuthenticationPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
