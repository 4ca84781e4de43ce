package my.fireworks.pohkong.ui.scan.confirm;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class ScanConfirmPresenter_MembersInjector
    implements MembersInjector<ScanConfirmPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public ScanConfirmPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<ScanConfirmPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new ScanConfirmPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(ScanConfirmPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(ScanConfirmPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
