package my.fireworks.pohkong.ui.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class LocationPresenter_MembersInjector
    implements MembersInjector<LocationPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public LocationPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<LocationPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new LocationPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(LocationPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(LocationPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
