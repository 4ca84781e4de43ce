package my.fireworks.pohkong.ui.jewelbox;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class JewelBoxPresenter_MembersInjector
    implements MembersInjector<JewelBoxPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public JewelBoxPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<JewelBoxPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new JewelBoxPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(JewelBoxPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(JewelBoxPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
