package my.fireworks.pohkong.ui.myrewards.prizeDetails;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class PhysicalPrizeDetailsPresenter_MembersInjector
    implements MembersInjector<PhysicalPrizeDetailsPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public PhysicalPrizeDetailsPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<PhysicalPrizeDetailsPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new PhysicalPrizeDetailsPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(PhysicalPrizeDetailsPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(PhysicalPrizeDetailsPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
