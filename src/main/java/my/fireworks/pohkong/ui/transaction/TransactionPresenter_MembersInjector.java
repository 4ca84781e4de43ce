package my.fireworks.pohkong.ui.transaction;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class TransactionPresenter_MembersInjector
    implements MembersInjector<TransactionPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public TransactionPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<TransactionPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new TransactionPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(TransactionPresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(TransactionPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
