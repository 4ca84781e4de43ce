package my.fireworks.pohkong.ui.auth.register.phone;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class PhonePresenter_MembersInjector
    implements MembersInjector<PhonePresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public PhonePresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<PhonePresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new PhonePresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(PhonePresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(PhonePresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
