package my.fireworks.pohkong.ui.auth.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class SplashPresenter_MembersInjector
    implements MembersInjector<SplashPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public SplashPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<SplashPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new SplashPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(SplashPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(SplashPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
