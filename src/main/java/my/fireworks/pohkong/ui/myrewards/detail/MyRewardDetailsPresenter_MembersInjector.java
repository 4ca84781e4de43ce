package my.fireworks.pohkong.ui.myrewards.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class MyRewardDetailsPresenter_MembersInjector
    implements MembersInjector<MyRewardDetailsPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public MyRewardDetailsPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<MyRewardDetailsPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new MyRewardDetailsPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(MyRewardDetailsPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(MyRewardDetailsPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
