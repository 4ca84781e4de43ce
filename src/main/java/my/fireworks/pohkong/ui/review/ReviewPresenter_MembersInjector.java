/*
 * Gives a ReviewPresenter its PohKongAPI by reading one value from the stored Provider on each
 * injectMembers call and writing it to the atriaAPI field through injectAtriaAPI.
 */
package my.fireworks.pohkong.ui.review;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class ReviewPresenter_MembersInjector
    implements MembersInjector<ReviewPresenter> {
  /**
   * Final and set once, so one injector always draws from the same provider.
   */
  private final Provider<PohKongAPI> atriaAPIProvider;

  public ReviewPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<ReviewPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new ReviewPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(ReviewPresenter instance) {
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(ReviewPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
