package my.fireworks.pohkong.ui.rsvp.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class EventDetailPresenter_MembersInjector
    implements MembersInjector<EventDetailPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public EventDetailPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<EventDetailPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new EventDetailPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(EventDetailPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(EventDetailPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
