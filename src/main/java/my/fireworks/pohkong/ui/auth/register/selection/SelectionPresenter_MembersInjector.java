package my.fireworks.pohkong.ui.auth.register.selection;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class SelectionPresenter_MembersInjector
    implements MembersInjector<SelectionPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public SelectionPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<SelectionPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new SelectionPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(SelectionPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(SelectionPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
