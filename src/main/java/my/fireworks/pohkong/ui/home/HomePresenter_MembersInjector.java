package my.fireworks.pohkong.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class HomePresenter_MembersInjector
    implements MembersInjector<HomePresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public HomePresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<HomePresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new HomePresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(HomePresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
