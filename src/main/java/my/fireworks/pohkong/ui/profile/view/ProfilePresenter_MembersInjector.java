/*
 * Supplies a ProfilePresenter with a PohKongAPI from a Provider kept since construction;
 * injectMembers reads the provider each time and injectAtriaAPI stores the result in the
 * presenter's field.
 */
package my.fireworks.pohkong.ui.profile.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class ProfilePresenter_MembersInjector
    implements MembersInjector<ProfilePresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public ProfilePresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<ProfilePresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new ProfilePresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * There is no check on either argument: a null instance throws NullPointerException, and a null
   * API is stored.
   */
  public static void injectAtriaAPI(ProfilePresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
