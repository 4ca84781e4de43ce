package my.fireworks.pohkong.ui.location.details;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class LocationDetailsPresenter_MembersInjector
    implements MembersInjector<LocationDetailsPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public LocationDetailsPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<LocationDetailsPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new LocationDetailsPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(LocationDetailsPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(LocationDetailsPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
