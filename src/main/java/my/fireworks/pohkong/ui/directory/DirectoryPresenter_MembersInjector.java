package my.fireworks.pohkong.ui.directory;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class DirectoryPresenter_MembersInjector
    implements MembersInjector<DirectoryPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public DirectoryPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<DirectoryPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new DirectoryPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(DirectoryPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(DirectoryPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
