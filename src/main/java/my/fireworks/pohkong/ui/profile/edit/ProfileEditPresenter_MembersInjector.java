/*
 * Supplies a ProfileEditPresenter with the PohKongAPI it uses: create or the constructor keeps a
 * Provider, and injectMembers reads one value from it and stores it through injectAtriaAPI.
 */
package my.fireworks.pohkong.ui.profile.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class ProfileEditPresenter_MembersInjector
    implements MembersInjector<ProfileEditPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public ProfileEditPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<ProfileEditPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new ProfileEditPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(ProfileEditPresenter instance) {
    // A null Provider given at construction surfaces here as a NullPointerException, not earlier.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(ProfileEditPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
