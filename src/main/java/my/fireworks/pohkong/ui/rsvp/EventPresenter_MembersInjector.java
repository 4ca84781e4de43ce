package my.fireworks.pohkong.ui.rsvp;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class EventPresenter_MembersInjector
    implements MembersInjector<EventPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public EventPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<EventPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new EventPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(EventPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(EventPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
