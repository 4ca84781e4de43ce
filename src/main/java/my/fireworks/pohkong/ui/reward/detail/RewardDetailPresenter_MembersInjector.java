/*
 * Wires a RewardDetailPresenter to a PohKongAPI: the Provider passed to create is kept, and
 * injectMembers reads it once and stores the value in the presenter's atriaAPI field.
 */
package my.fireworks.pohkong.ui.reward.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class RewardDetailPresenter_MembersInjector
    implements MembersInjector<RewardDetailPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public RewardDetailPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<RewardDetailPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new RewardDetailPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(RewardDetailPresenter instance) {
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Can be called directly with any PohKongAPI value, without a Provider, and it replaces whatever
   * the field held.
   */
  public static void injectAtriaAPI(RewardDetailPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
