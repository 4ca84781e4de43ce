package my.fireworks.pohkong.ui.directory.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class DirectoryDetailPresenter_MembersInjector
    implements MembersInjector<DirectoryDetailPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public DirectoryDetailPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<DirectoryDetailPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new DirectoryDetailPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(DirectoryDetailPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(DirectoryDetailPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
