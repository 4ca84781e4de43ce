package my.fireworks.pohkong.ui.news.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class NewsDetailPresenter_MembersInjector
    implements MembersInjector<NewsDetailPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public NewsDetailPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<NewsDetailPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new NewsDetailPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(NewsDetailPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(NewsDetailPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
