/*
 * Sets up a ProfilePasswordPresenter after it exists by reading a PohKongAPI from the stored
 * Provider and assigning it to the presenter's atriaAPI field through the static helper.
 */
package my.fireworks.pohkong.ui.profile.password;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class ProfilePasswordPresenter_MembersInjector
    implements MembersInjector<ProfilePasswordPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public ProfilePasswordPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<ProfilePasswordPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new ProfilePasswordPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(ProfilePasswordPresenter instance) {
    // The presenter must already be built; this only writes a field and runs no constructor or
    // other method on it.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(ProfilePasswordPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
