/*
 * Fills the atriaAPI field of an existing PrivateInboxPresenter with a PohKongAPI taken from a
 * stored Provider; injectMembers fetches the value and the static injectAtriaAPI writes it.
 */
package my.fireworks.pohkong.ui.notification.privateinbox;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class PrivateInboxPresenter_MembersInjector
    implements MembersInjector<PrivateInboxPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public PrivateInboxPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<PrivateInboxPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new PrivateInboxPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(PrivateInboxPresenter instance) {
    // The provider is asked anew on every call, and a null instance fails with a
    // NullPointerException at the field write.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  public static void injectAtriaAPI(PrivateInboxPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
