/*
 * Assigns a PohKongAPI to an OTPEditPresenter's atriaAPI field, taking it from a Provider stored
 * at construction; the static injectAtriaAPI does the write and can be used without a Provider.
 */
package my.fireworks.pohkong.ui.profile.edit.otp;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class OTPEditPresenter_MembersInjector
    implements MembersInjector<OTPEditPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public OTPEditPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<OTPEditPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new OTPEditPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(OTPEditPresenter instance) {
    // Calls get once per injection, so the provider decides whether presenters share one instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(OTPEditPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
