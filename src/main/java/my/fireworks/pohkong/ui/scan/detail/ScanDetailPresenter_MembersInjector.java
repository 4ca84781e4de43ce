package my.fireworks.pohkong.ui.scan.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class ScanDetailPresenter_MembersInjector
    implements MembersInjector<ScanDetailPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public ScanDetailPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<ScanDetailPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new ScanDetailPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(ScanDetailPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(ScanDetailPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
