package my.fireworks.pohkong.ui.news;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class NewsPresenter_MembersInjector
    implements MembersInjector<NewsPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public NewsPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<NewsPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new NewsPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(NewsPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(NewsPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
