package my.fireworks.pohkong.ui.auth.register.otp;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class OTPPresenter_MembersInjector
    implements MembersInjector<OTPPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public OTPPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<OTPPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new OTPPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(OTPPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(OTPPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
