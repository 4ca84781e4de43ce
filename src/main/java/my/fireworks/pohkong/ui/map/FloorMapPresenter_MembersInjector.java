package my.fireworks.pohkong.ui.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class FloorMapPresenter_MembersInjector
    implements MembersInjector<FloorMapPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public FloorMapPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<FloorMapPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new FloorMapPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(FloorMapPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(FloorMapPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
