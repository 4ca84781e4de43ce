package my.fireworks.pohkong.ui.auth.register.password;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class PasswordPresenter_MembersInjector
    implements MembersInjector<PasswordPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public PasswordPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<PasswordPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new PasswordPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(PasswordPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(PasswordPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
