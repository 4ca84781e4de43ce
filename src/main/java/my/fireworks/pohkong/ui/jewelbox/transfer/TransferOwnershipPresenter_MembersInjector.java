package my.fireworks.pohkong.ui.jewelbox.transfer;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class TransferOwnershipPresenter_MembersInjector
    implements MembersInjector<TransferOwnershipPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public TransferOwnershipPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<TransferOwnershipPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new TransferOwnershipPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(TransferOwnershipPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(TransferOwnershipPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
