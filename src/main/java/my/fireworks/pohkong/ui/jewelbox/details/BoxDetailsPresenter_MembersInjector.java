package my.fireworks.pohkong.ui.jewelbox.details;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class BoxDetailsPresenter_MembersInjector
    implements MembersInjector<BoxDetailsPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public BoxDetailsPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<BoxDetailsPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new BoxDetailsPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(BoxDetailsPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(BoxDetailsPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
