package my.fireworks.pohkong.ui.auth.register.heritage;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class HeritagePresenter_MembersInjector
    implements MembersInjector<HeritagePresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public HeritagePresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<HeritagePresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new HeritagePresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(HeritagePresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(HeritagePresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
