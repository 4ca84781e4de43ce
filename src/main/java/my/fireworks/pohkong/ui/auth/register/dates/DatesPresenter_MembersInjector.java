package my.fireworks.pohkong.ui.auth.register.dates;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class DatesPresenter_MembersInjector
    implements MembersInjector<DatesPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public DatesPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<DatesPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new DatesPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(DatesPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(DatesPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
