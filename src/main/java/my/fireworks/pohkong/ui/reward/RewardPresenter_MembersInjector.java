/*
 * Fills a RewardPresenter's atriaAPI field with a PohKongAPI drawn from a Provider held since
 * construction, with injectAtriaAPI doing the actual field write.
 */
package my.fireworks.pohkong.ui.reward;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class RewardPresenter_MembersInjector
    implements MembersInjector<RewardPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public RewardPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<RewardPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new RewardPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(RewardPresenter instance) {
    // get is called on every injection, so the provider's own scoping decides whether
    // RewardPresenters share an API instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(RewardPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
