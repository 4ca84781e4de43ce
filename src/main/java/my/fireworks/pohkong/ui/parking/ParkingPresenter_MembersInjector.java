/*
 * Gives a ParkingPresenter its PohKongAPI: the Provider passed to the constructor or create is
 * kept, and each injectMembers call reads it once and assigns the value through injectAtriaAPI.
 */
package my.fireworks.pohkong.ui.parking;

import dagger.MembersInjector;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;

public final class ParkingPresenter_MembersInjector
    implements MembersInjector<ParkingPresenter> {
  private final Provider<PohKongAPI> atriaAPIProvider;

  public ParkingPresenter_MembersInjector(Provider<PohKongAPI> atriaAPIProvider) {
    this.atriaAPIProvider = atriaAPIProvider;
  }

  public static MembersInjector<ParkingPresenter> create(
      Provider<PohKongAPI> atriaAPIProvider) {
    return new ParkingPresenter_MembersInjector(atriaAPIProvider);
  }

  @Override
  public void injectMembers(ParkingPresenter instance) {
    injectAtriaAPI(instance, atriaAPIProvider.get());
  }

  /**
   * Writes the field directly with no null check, so the field cannot be private and a null
   * atriaAPI is stored as is.
   */
  public static void injectAtriaAPI(ParkingPresenter instance, PohKongAPI atriaAPI) {
    instance.atriaAPI = atriaAPI;
  }
}
