package my.fireworks.pohkong.ui.notification.old;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class OldNotifPresenter_MembersInjector
    implements MembersInjector<OldNotifPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public OldNotifPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<OldNotifPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new OldNotifPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(OldNotifPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(OldNotifPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
