package my.fireworks.pohkong.ui.myrewards;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class MyRewardsPresenter_MembersInjector
    implements MembersInjector<MyRewardsPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public MyRewardsPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<MyRewardsPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new MyRewardsPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(MyRewardsPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(MyRewardsPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
