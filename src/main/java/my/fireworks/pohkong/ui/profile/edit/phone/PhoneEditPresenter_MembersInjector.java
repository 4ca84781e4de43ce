/*
 * Injects a PohKongAPI into a PhoneEditPresenter: the Provider given to create is held in a final
 * field, and each injectMembers call takes one value and stores it via injectAtriaAPI.
 */
package my.fireworks.pohkong.ui.profile.edit.phone;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class PhoneEditPresenter_MembersInjector
    implements MembersInjector<PhoneEditPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public PhoneEditPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<PhoneEditPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new PhoneEditPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(PhoneEditPresenter instance) {
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(PhoneEditPresenter instance, PohKongAPI atriaAPI) {
    // Overwrites any value already in the field, so injecting the same presenter twice replaces
    // the first API.
    instance.atriaAPI = atriaAPI;
  }
}
