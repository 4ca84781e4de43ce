package my.fireworks.pohkong.ui.notification.global;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class GlobalInboxPresenter_MembersInjector
    implements MembersInjector<GlobalInboxPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public GlobalInboxPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<GlobalInboxPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new GlobalInboxPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(GlobalInboxPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(GlobalInboxPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
