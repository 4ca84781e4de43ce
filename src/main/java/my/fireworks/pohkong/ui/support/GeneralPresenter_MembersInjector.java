package my.fireworks.pohkong.ui.support;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class GeneralPresenter_MembersInjector
    implements MembersInjector<GeneralPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public GeneralPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<GeneralPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new GeneralPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(GeneralPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(GeneralPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
