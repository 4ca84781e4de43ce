package my.fireworks.pohkong.ui.auth.invite.invitelogin;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class LoginInvitePresenter_MembersInjector
    implements MembersInjector<LoginInvitePresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public LoginInvitePresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<LoginInvitePresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new LoginInvitePresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(LoginInvitePresenter instance) {
    // Asks the provider again for every injected instance.
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly, so atriaAPI must stay non-private; null is stored unchecked.
   */
  public static void injectAtriaAPI(LoginInvitePresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
