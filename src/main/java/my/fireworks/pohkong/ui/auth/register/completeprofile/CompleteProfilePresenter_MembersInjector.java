package my.fireworks.pohkong.ui.auth.register.completeprofile;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class CompleteProfilePresenter_MembersInjector
    implements MembersInjector<CompleteProfilePresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public CompleteProfilePresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<CompleteProfilePresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new CompleteProfilePresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(CompleteProfilePresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(CompleteProfilePresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
