package my.fireworks.pohkong.ui.support.technical;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class TechnicalPresenter_MembersInjector
    implements MembersInjector<TechnicalPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public TechnicalPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<TechnicalPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new TechnicalPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(TechnicalPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(TechnicalPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
