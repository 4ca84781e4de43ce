package my.fireworks.pohkong.ui.support.general;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class SupportPresenter_MembersInjector
    implements MembersInjector<SupportPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public SupportPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<SupportPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new SupportPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(SupportPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(SupportPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
