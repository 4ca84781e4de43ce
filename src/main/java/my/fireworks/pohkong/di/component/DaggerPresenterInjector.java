/*
 * Builds a presenter injector that gives one shared PohKongAPI object to the presenters of the
 * app's screens. A caller gets a Builder from builder(), supplies a NetworkModule and a BaseView,
 * and calls build(). build() constructs the component, whose initialize step wires two memoizing
 * providers: one for an OkHttpClient, and one for the API, which depends on the client. Each
 * public inject method forwards to a private helper, which takes the API from
 * providesAppApiProvider.get() and passes it to that presenter type's members injector through
 * injectAtriaAPI. The providers belong to one component instance, so presenters share the same API
 * only when they are injected through the same component.
 */
package my.fireworks.pohkong.di.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import my.fireworks.pohkong.data.remote.PohKongAPI;
import my.fireworks.pohkong.di.module.ContextModule;
import my.fireworks.pohkong.di.module.NetworkModule;
import my.fireworks.pohkong.di.module.NetworkModule_ProvidesAppApiFactory;
import my.fireworks.pohkong.di.module.NetworkModule_ProvidesOkHttpClientFactory;
import my.fireworks.pohkong.ui.auth.authentication.AuthenticationPresenter;
import my.fireworks.pohkong.ui.auth.authentication.AuthenticationPresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.invite.invitelogin.LoginInvitePresenter;
import my.fireworks.pohkong.ui.auth.invite.invitelogin.LoginInvitePresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.login.LoginPresenter;
import my.fireworks.pohkong.ui.auth.login.LoginPresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.register.RegisterPresenter;
import my.fireworks.pohkong.ui.auth.register.accountinfo.AccountInfoPresenter;
import my.fireworks.pohkong.ui.auth.register.accountinfo.AccountInfoPresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.register.completeprofile.CompleteProfilePresenter;
import my.fireworks.pohkong.ui.auth.register.completeprofile.CompleteProfilePresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.register.dates.DatesPresenter;
import my.fireworks.pohkong.ui.auth.register.dates.DatesPresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.register.heritage.HeritagePresenter;
import my.fireworks.pohkong.ui.auth.register.heritage.HeritagePresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.register.otp.OTPPresenter;
import my.fireworks.pohkong.ui.auth.register.otp.OTPPresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.register.password.PasswordPresenter;
import my.fireworks.pohkong.ui.auth.register.password.PasswordPresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.register.phone.PhonePresenter;
import my.fireworks.pohkong.ui.auth.register.phone.PhonePresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.register.securityinfo.SecurityInfoPresenter;
import my.fireworks.pohkong.ui.auth.register.securityinfo.SecurityInfoPresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.register.selection.SelectionPresenter;
import my.fireworks.pohkong.ui.auth.register.selection.SelectionPresenter_MembersInjector;
import my.fireworks.pohkong.ui.auth.splash.SplashPresenter;
import my.fireworks.pohkong.ui.auth.splash.SplashPresenter_MembersInjector;
import my.fireworks.pohkong.ui.base.BaseView;
import my.fireworks.pohkong.ui.directory.DirectoryPresenter;
import my.fireworks.pohkong.ui.directory.DirectoryPresenter_MembersInjector;
import my.fireworks.pohkong.ui.directory.detail.DirectoryDetailPresenter;
import my.fireworks.pohkong.ui.directory.detail.DirectoryDetailPresenter_MembersInjector;
import my.fireworks.pohkong.ui.home.HomePresenter;
import my.fireworks.pohkong.ui.home.HomePresenter_MembersInjector;
import my.fireworks.pohkong.ui.jewelbox.JewelBoxPresenter;
import my.fireworks.pohkong.ui.jewelbox.JewelBoxPresenter_MembersInjector;
import my.fireworks.pohkong.ui.jewelbox.details.BoxDetailsPresenter;
import my.fireworks.pohkong.ui.jewelbox.details.BoxDetailsPresenter_MembersInjector;
import my.fireworks.pohkong.ui.jewelbox.transfer.TransferOwnershipPresenter;
import my.fireworks.pohkong.ui.jewelbox.transfer.TransferOwnershipPresenter_MembersInjector;
import my.fireworks.pohkong.ui.location.LocationPresenter;
import my.fireworks.pohkong.ui.location.LocationPresenter_MembersInjector;
import my.fireworks.pohkong.ui.location.details.LocationDetailsPresenter;
import my.fireworks.pohkong.ui.location.details.LocationDetailsPresenter_MembersInjector;
import my.fireworks.pohkong.ui.map.FloorMapPresenter;
import my.fireworks.pohkong.ui.map.FloorMapPresenter_MembersInjector;
import my.fireworks.pohkong.ui.myrewards.MyRewardsPresenter;
import my.fireworks.pohkong.ui.myrewards.MyRewardsPresenter_MembersInjector;
import my.fireworks.pohkong.ui.myrewards.detail.MyRewardDetailsPresenter;
import my.fireworks.pohkong.ui.myrewards.detail.MyRewardDetailsPresenter_MembersInjector;
import my.fireworks.pohkong.ui.myrewards.prizeDetails.PhysicalPrizeDetailsPresenter;
import my.fireworks.pohkong.ui.myrewards.prizeDetails.PhysicalPrizeDetailsPresenter_MembersInjector;
import my.fireworks.pohkong.ui.news.NewsPresenter;
import my.fireworks.pohkong.ui.news.NewsPresenter_MembersInjector;
import my.fireworks.pohkong.ui.news.detail.NewsDetailPresenter;
import my.fireworks.pohkong.ui.news.detail.NewsDetailPresenter_MembersInjector;
import my.fireworks.pohkong.ui.notification.NotificationPresenter;
import my.fireworks.pohkong.ui.notification.NotificationPresenter_MembersInjector;
import my.fireworks.pohkong.ui.notification.global.GlobalInboxPresenter;
import my.fireworks.pohkong.ui.notification.global.GlobalInboxPresenter_MembersInjector;
import my.fireworks.pohkong.ui.notification.old.OldNotifPresenter;
import my.fireworks.pohkong.ui.notification.old.OldNotifPresenter_MembersInjector;
import my.fireworks.pohkong.ui.notification.privateinbox.PrivateInboxPresenter;
import my.fireworks.pohkong.ui.notification.privateinbox.PrivateInboxPresenter_MembersInjector;
import my.fireworks.pohkong.ui.profile.edit.ProfileEditPresenter;
import my.fireworks.pohkong.ui.profile.edit.ProfileEditPresenter_MembersInjector;
import my.fireworks.pohkong.ui.profile.edit.otp.OTPEditPresenter;
import my.fireworks.pohkong.ui.profile.edit.otp.OTPEditPresenter_MembersInjector;
import my.fireworks.pohkong.ui.profile.edit.phone.PhoneEditPresenter;
import my.fireworks.pohkong.ui.profile.edit.phone.PhoneEditPresenter_MembersInjector;
import my.fireworks.pohkong.ui.profile.password.ProfilePasswordPresenter;
import my.fireworks.pohkong.ui.profile.password.ProfilePasswordPresenter_MembersInjector;
import my.fireworks.pohkong.ui.profile.view.ProfilePresenter;
import my.fireworks.pohkong.ui.profile.view.ProfilePresenter_MembersInjector;
import my.fireworks.pohkong.ui.review.ReviewPresenter;
import my.fireworks.pohkong.ui.review.ReviewPresenter_MembersInjector;
import my.fireworks.pohkong.ui.reward.RewardPresenter;
import my.fireworks.pohkong.ui.reward.RewardPresenter_MembersInjector;
import my.fireworks.pohkong.ui.reward.detail.RewardDetailPresenter;
import my.fireworks.pohkong.ui.reward.detail.RewardDetailPresenter_MembersInjector;
import my.fireworks.pohkong.ui.rsvp.EventPresenter;
import my.fireworks.pohkong.ui.rsvp.EventPresenter_MembersInjector;
import my.fireworks.pohkong.ui.rsvp.detail.EventDetailPresenter;
import my.fireworks.pohkong.ui.rsvp.detail.EventDetailPresenter_MembersInjector;
import my.fireworks.pohkong.ui.scan.confirm.ScanConfirmPresenter;
import my.fireworks.pohkong.ui.scan.confirm.ScanConfirmPresenter_MembersInjector;
import my.fireworks.pohkong.ui.scan.detail.ScanDetailPresenter;
import my.fireworks.pohkong.ui.scan.detail.ScanDetailPresenter_MembersInjector;
import my.fireworks.pohkong.ui.scan.manualcrop.ManualCropPresenter;
import my.fireworks.pohkong.ui.settings.SettingsPresenter;
import my.fireworks.pohkong.ui.settings.SettingsPresenter_MembersInjector;
import my.fireworks.pohkong.ui.support.GeneralPresenter;
import my.fireworks.pohkong.ui.support.GeneralPresenter_MembersInjector;
import my.fireworks.pohkong.ui.support.general.SupportPresenter;
import my.fireworks.pohkong.ui.support.general.SupportPresenter_MembersInjector;
import my.fireworks.pohkong.ui.support.technical.TechnicalPresenter;
import my.fireworks.pohkong.ui.support.technical.TechnicalPresenter_MembersInjector;
import my.fireworks.pohkong.ui.transaction.TransactionPresenter;
import my.fireworks.pohkong.ui.transaction.TransactionPresenter_MembersInjector;
import my.fireworks.pohkong.ui.wallet.WalletPresenter;
import my.fireworks.pohkong.ui.wallet.WalletPresenter_MembersInjector;
import my.fireworks.pohkong.ui.wallet.detail.WalletDetailPresenter;
import my.fireworks.pohkong.ui.wallet.detail.WalletDetailPresenter_MembersInjector;
import my.fireworks.pohkong.ui.wallet.multiwallet.MultiWalletPresenter;
import my.fireworks.pohkong.ui.wallet.multiwallet.MultiWalletPresenter_MembersInjector;
import my.fireworks.pohkong.ui.wview.WebContentPresenter;

import okhttp3.OkHttpClient;

/**
 * Instances come only from Builder.build(), because the constructor is private. That path
 * guarantees a NetworkModule was supplied before any provider is wired.
 */
public final class DaggerPresenterInjector implements PresenterInjector {
  /**
   * DoubleCheck makes this provider run its factory at most once per component, the first time
   * get() is called, and it returns that same client afterwards. In this class get() is only
   * reached from inside the API factory, so the client is created when the API is first needed.
   */
  private Provider<OkHttpClient> providesOkHttpClientProvider;

  /**
   * Every private inject helper reads this provider, so all presenters injected by one component
   * receive the same PohKongAPI object. The first injection from any helper pays the cost of
   * creating both the client and the API.
   */
  private Provider<PohKongAPI> providesAppApiProvider;

  /**
   * Delegates straight to initialize. By then build() has rejected a null networkModule, so the
   * factories below never receive a null module.
   */
  private DaggerPresenterInjector(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new, empty Builder on each call. Two components built from separate builders hold
   * separate client and API instances, even if they are given the same NetworkModule.
   */
  public static PresenterInjector.Builder builder() {
    return new Builder();
  }

  /**
   * Only builder.networkModule is read here. Nothing is created yet: DoubleCheck defers each
   * factory call until its provider's first get().
   */
  private void initialize(final Builder builder) {
    // This field must be assigned before the API provider below. The API factory captures the
    // field's current value, so swapping the two statements would hand it a null provider instead
    // of the client provider.
    this.providesOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesOkHttpClientFactory.create(builder.networkModule));

    // The API factory receives the client provider rather than a client. The client is therefore
    // built lazily inside the first API creation. The DoubleCheck wrapper then keeps that single
    // API object for every later get(), so the module's API factory method runs once per
    // component.
    this.providesAppApiProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesAppApiFactory.create(
                builder.networkModule, providesOkHttpClientProvider));
  }

  /**
   * Each public inject method below forwards to the private helper for its parameter's type. The
   * interface method names do not always match the presenter type: injectOTPSend takes a
   * PhonePresenter, injectNationality a HeritagePresenter, and injectWebSettings a
   * WebContentPresenter. When adding a screen, match on the parameter type, not the method name.
   */
  @Override
  public void injectGeneral(GeneralPresenter presenter) {
    injectGeneralPresenter(presenter);
  }

  /**
   * Delegates to injectLoginPresenter. The private helpers return the instance, but the public
   * methods discard it because the caller already holds the presenter.
   */
  @Override
  public void injectLogin(LoginPresenter presenter) {
    injectLoginPresenter(presenter);
  }

  /**
   * Despite the OTPSend name, this serves the phone-entry presenter and hands it the same API
   * object as every other screen.
   */
  @Override
  public void injectOTPSend(PhonePresenter presenter) {
    injectPhonePresenter(presenter);
  }

  @Override
  public void injectPhoneEdit(PhoneEditPresenter presenter) {
    injectPhoneEditPresenter(presenter);
  }

  /**
   * Verification goes to OTPPresenter. The separate edit flow below uses OTPEditPresenter, which
   * has its own members injector.
   */
  @Override
  public void injectOTPVerify(OTPPresenter presenter) {
    injectOTPPresenter(presenter);
  }

  /**
   * Profile-edit OTP screen, distinct from the registration OTPPresenter above; both end up
   * holding the same API instance.
   */
  @Override
  public void injectOTPEdit(OTPEditPresenter presenter) {
    injectOTPEditPresenter(presenter);
  }

  @Override
  public void injectSelection(SelectionPresenter presenter) {
    injectSelectionPresenter(presenter);
  }

  @Override
  public void injectPassword(PasswordPresenter presenter) {
    injectPasswordPresenter(presenter);
  }

  @Override
  public void injectAccountInfo(AccountInfoPresenter presenter) {
    injectAccountInfoPresenter(presenter);
  }

  @Override
  public void injectSecurityInfo(SecurityInfoPresenter presenter) {
    injectSecurityInfoPresenter(presenter);
  }

  @Override
  public void injectCompleteProfile(CompleteProfilePresenter presenter) {
    injectCompleteProfilePresenter(presenter);
  }

  /**
   * The nationality step is served by HeritagePresenter, so a search for a NationalityPresenter
   * type will find nothing here.
   */
  @Override
  public void injectNationality(HeritagePresenter presenter) {
    injectHeritagePresenter(presenter);
  }

  @Override
  public void injectDates(DatesPresenter presenter) {
    injectDatesPresenter(presenter);
  }

  /**
   * The home presenter is a common first screen to be injected after login. Whichever presenter is
   * injected first triggers creation of the client and API.
   */
  @Override
  public void injectHome(HomePresenter presenter) {
    injectHomePresenter(presenter);
  }

  @Override
  public void injectProfile(ProfilePresenter presenter) {
    injectProfilePresenter(presenter);
  }

  @Override
  public void injectReward(RewardPresenter presenter) {
    injectRewardPresenter(presenter);
  }

  @Override
  public void injectRewardDetail(RewardDetailPresenter presenter) {
    injectRewardDetailPresenter(presenter);
  }

  @Override
  public void injectNewsDetail(NewsDetailPresenter presenter) {
    injectNewsDetailPresenter(presenter);
  }

  @Override
  public void injectDirectoryDetail(DirectoryDetailPresenter presenter) {
    injectDirectoryDetailPresenter(presenter);
  }

  /**
   * Accepts a ManualCropPresenter but sets nothing on it, so that presenter receives no API from
   * this component. Calling it never touches the providers and never triggers client or API
   * creation.
   */
  @Override
  public void injectManualCrop(ManualCropPresenter presenter) {}

  /**
   * Event list and event detail below each have their own members injector but receive the same
   * API instance.
   */
  @Override
  public void injectEvent(EventPresenter presenter) {
    injectEventPresenter(presenter);
  }

  @Override
  public void injectEventDetail(EventDetailPresenter presenter) {
    injectEventDetailPresenter(presenter);
  }

  /**
   * The wallet, multi-wallet and wallet detail presenters are injected by three separate methods.
   * Each reads the shared API provider, so they never hold different API objects within one
   * component.
   */
  @Override
  public void injectWallet(WalletPresenter presenter) {
    injectWalletPresenter(presenter);
  }

  @Override
  public void injectJewelBox(JewelBoxPresenter presenter) {
    injectJewelBoxPresenter(presenter);
  }

  @Override
  public void injectMyRewards(MyRewardsPresenter presenter) {
    injectMyRewardsPresenter(presenter);
  }

  @Override
  public void injectMyRewardDetails(MyRewardDetailsPresenter presenter) {
    injectMyRewardDetailsPresenter(presenter);
  }

  @Override
  public void injectMultiWallet(MultiWalletPresenter presenter) {
    injectMultiWalletPresenter(presenter);
  }

  @Override
  public void injectWalletDetail(WalletDetailPresenter presenter) {
    injectWalletDetailPresenter(presenter);
  }

  @Override
  public void injectNews(NewsPresenter presenter) {
    injectNewsPresenter(presenter);
  }

  @Override
  public void injectDirectory(DirectoryPresenter presenter) {
    injectDirectoryPresenter(presenter);
  }

  @Override
  public void injectLocation(LocationPresenter presenter) {
    injectLocationPresenter(presenter);
  }

  @Override
  public void injectLocationDetails(LocationDetailsPresenter presenter) {
    injectLocationDetailsPresenter(presenter);
  }

  /**
   * The splash presenter is often among the first screens shown. If it is injected first, its
   * injection is the call that builds the OkHttpClient and PohKongAPI.
   */
  @Override
  public void injectSplash(SplashPresenter presenter) {
    injectSplashPresenter(presenter);
  }

  /**
   * Accepts a RegisterPresenter and sets nothing, unlike the individual registration step
   * presenters (phone, OTP, password, account info and others), which all receive the API.
   */
  @Override
  public void injectRegister(RegisterPresenter presenter) {}

  /**
   * Authentication is handled by AuthenticationPresenter, separate from LoginPresenter and
   * LoginInvitePresenter, and each gets its own helper.
   */
  @Override
  public void injectAuthentication(AuthenticationPresenter presenter) {
    injectAuthenticationPresenter(presenter);
  }

  /**
   * The method name says WebSettings but the parameter is WebContentPresenter. Like ManualCrop and
   * Register, it sets nothing and leaves the providers untouched.
   */
  @Override
  public void injectWebSettings(WebContentPresenter presenter) {}

  @Override
  public void injectScanDetail(ScanDetailPresenter presenter) {
    injectScanDetailPresenter(presenter);
  }

  @Override
  public void injectProfileEdit(ProfileEditPresenter presenter) {
    injectProfileEditPresenter(presenter);
  }

  /**
   * Routes to the ProfilePasswordPresenter helper. The registration PasswordPresenter uses a
   * different helper and members injector.
   */
  @Override
  public void injectProfileChangePassword(ProfilePasswordPresenter presenter) {
    injectProfilePasswordPresenter(presenter);
  }

  /**
   * Support and technical screens have their own presenters. GeneralPresenter, injected through
   * injectGeneral at the top, is a third support-area presenter.
   */
  @Override
  public void injectSupport(SupportPresenter presenter) {
    injectSupportPresenter(presenter);
  }

  @Override
  public void injectTechnical(TechnicalPresenter presenter) {
    injectTechnicalPresenter(presenter);
  }

  @Override
  public void injectTransaction(TransactionPresenter presenter) {
    injectTransactionPresenter(presenter);
  }

  @Override
  public void injectSettings(SettingsPresenter presenter) {
    injectSettingsPresenter(presenter);
  }

  /**
   * Scan confirm and scan detail are injected separately. ManualCropPresenter, from the same scan
   * area, receives nothing.
   */
  @Override
  public void injectScanConfirm(ScanConfirmPresenter presenter) {
    injectScanConfirmPresenter(presenter);
  }

  @Override
  public void injectFloorMap(FloorMapPresenter presenter) {
    injectFloorMapPresenter(presenter);
  }

  @Override
  public void injectLoginInvite(LoginInvitePresenter presenter) {
    injectLoginInvitePresenter(presenter);
  }

  @Override
  public void injectBoxDetails(BoxDetailsPresenter presenter) {
    injectBoxDetailsPresenter(presenter);
  }

  @Override
  public void injectTransferOwnership(TransferOwnershipPresenter presenter) {
    injectTransferOwnershipPresenter(presenter);
  }

  /**
   * Notification, global inbox, private inbox and old notification presenters each use their own
   * members injector, all fed from the one API provider.
   */
  @Override
  public void injectNotifications(NotificationPresenter presenter) {
    injectNotificationPresenter(presenter);
  }

  @Override
  public void injectReview(ReviewPresenter presenter) {
    injectReviewPresenter(presenter);
  }

  @Override
  public void injectGlobalInbox(GlobalInboxPresenter presenter) {
    injectGlobalInboxPresenter(presenter);
  }

  @Override
  public void injectPrivateInbox(PrivateInboxPresenter presenter) {
    injectPrivateInboxPresenter(presenter);
  }

  @Override
  public void injectOldNotif(OldNotifPresenter presenter) {
    injectOldNotifPresenter(presenter);
  }

  /**
   * The last public method. Every interface method that takes a presenter has a matching forwarder
   * here or an empty body.
   */
  @Override
  public void injectPhysicalPrizeDetails(PhysicalPrizeDetailsPresenter presenter) {
    injectPhysicalPrizeDetailsPresenter(presenter);
  }

  /**
   * Every private helper has this shape. It calls get() on the API provider, which builds client
   * and API on the first call from any helper and afterwards returns the cached object. It passes
   * the API to the type's members injector and returns the same instance. get() runs at injection
   * time, so the first injection performs the network setup on whatever thread made that call.
   */
  private GeneralPresenter injectGeneralPresenter(GeneralPresenter instance) {
    GeneralPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * Reached from injectOTPSend, not from a method named after PhonePresenter.
   */
  private PhonePresenter injectPhonePresenter(PhonePresenter instance) {
    PhonePresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * Used by injectPhoneEdit; kept separate from PhonePresenter because each type has its own
   * members injector class.
   */
  private PhoneEditPresenter injectPhoneEditPresenter(PhoneEditPresenter instance) {
    PhoneEditPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * Reached from injectOTPVerify.
   */
  private OTPPresenter injectOTPPresenter(OTPPresenter instance) {
    OTPPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private OTPEditPresenter injectOTPEditPresenter(OTPEditPresenter instance) {
    OTPEditPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private SelectionPresenter injectSelectionPresenter(SelectionPresenter instance) {
    SelectionPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * Registration password step. ProfilePasswordPresenter further down is a different type with its
   * own helper.
   */
  private PasswordPresenter injectPasswordPresenter(PasswordPresenter instance) {
    PasswordPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private AccountInfoPresenter injectAccountInfoPresenter(AccountInfoPresenter instance) {
    AccountInfoPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private SecurityInfoPresenter injectSecurityInfoPresenter(SecurityInfoPresenter instance) {
    SecurityInfoPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * The parameter is wrapped onto the next line only for width; the body matches every other
   * helper.
   */
  private CompleteProfilePresenter injectCompleteProfilePresenter(
      CompleteProfilePresenter instance) {
    CompleteProfilePresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * Reached from injectNationality.
   */
  private HeritagePresenter injectHeritagePresenter(HeritagePresenter instance) {
    HeritagePresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private DatesPresenter injectDatesPresenter(DatesPresenter instance) {
    DatesPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private HomePresenter injectHomePresenter(HomePresenter instance) {
    HomePresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
    ProfilePresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private RewardPresenter injectRewardPresenter(RewardPresenter instance) {
    RewardPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * The reward detail presenter holds the same API object as the reward list presenter, so state
   * kept inside that object is visible to both.
   */
  private RewardDetailPresenter injectRewardDetailPresenter(RewardDetailPresenter instance) {
    RewardDetailPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private NewsDetailPresenter injectNewsDetailPresenter(NewsDetailPresenter instance) {
    NewsDetailPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private DirectoryDetailPresenter injectDirectoryDetailPresenter(
      DirectoryDetailPresenter instance) {
    DirectoryDetailPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private EventPresenter injectEventPresenter(EventPresenter instance) {
    EventPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private EventDetailPresenter injectEventDetailPresenter(EventDetailPresenter instance) {
    EventDetailPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private WalletPresenter injectWalletPresenter(WalletPresenter instance) {
    WalletPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private JewelBoxPresenter injectJewelBoxPresenter(JewelBoxPresenter instance) {
    JewelBoxPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private MyRewardsPresenter injectMyRewardsPresenter(MyRewardsPresenter instance) {
    MyRewardsPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * MyRewardDetailsPresenter is distinct from RewardDetailPresenter above. Each type needs its own
   * helper because members injectors are per type.
   */
  private MyRewardDetailsPresenter injectMyRewardDetailsPresenter(
      MyRewardDetailsPresenter instance) {
    MyRewardDetailsPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private MultiWalletPresenter injectMultiWalletPresenter(MultiWalletPresenter instance) {
    MultiWalletPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private WalletDetailPresenter injectWalletDetailPresenter(WalletDetailPresenter instance) {
    WalletDetailPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private NewsPresenter injectNewsPresenter(NewsPresenter instance) {
    NewsPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private DirectoryPresenter injectDirectoryPresenter(DirectoryPresenter instance) {
    DirectoryPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private LocationPresenter injectLocationPresenter(LocationPresenter instance) {
    LocationPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private LocationDetailsPresenter injectLocationDetailsPresenter(
      LocationDetailsPresenter instance) {
    LocationDetailsPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * The splash screen gets the API like any other presenter. If it is the first injected, this
   * get() builds the client and API.
   */
  private SplashPresenter injectSplashPresenter(SplashPresenter instance) {
    SplashPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private AuthenticationPresenter injectAuthenticationPresenter(AuthenticationPresenter instance) {
    AuthenticationPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private ScanDetailPresenter injectScanDetailPresenter(ScanDetailPresenter instance) {
    ScanDetailPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private ProfileEditPresenter injectProfileEditPresenter(ProfileEditPresenter instance) {
    ProfileEditPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * Reached from injectProfileChangePassword.
   */
  private ProfilePasswordPresenter injectProfilePasswordPresenter(
      ProfilePasswordPresenter instance) {
    ProfilePasswordPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private SupportPresenter injectSupportPresenter(SupportPresenter instance) {
    SupportPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private TechnicalPresenter injectTechnicalPresenter(TechnicalPresenter instance) {
    TechnicalPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private TransactionPresenter injectTransactionPresenter(TransactionPresenter instance) {
    TransactionPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
    SettingsPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private ScanConfirmPresenter injectScanConfirmPresenter(ScanConfirmPresenter instance) {
    ScanConfirmPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * The floor map presenter receives the same API as the location presenters.
   */
  private FloorMapPresenter injectFloorMapPresenter(FloorMapPresenter instance) {
    FloorMapPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private LoginInvitePresenter injectLoginInvitePresenter(LoginInvitePresenter instance) {
    LoginInvitePresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private BoxDetailsPresenter injectBoxDetailsPresenter(BoxDetailsPresenter instance) {
    BoxDetailsPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * Used by injectTransferOwnership for the jewel box transfer screen. The shared API means the
   * box list, details and transfer presenters all use one client.
   */
  private TransferOwnershipPresenter injectTransferOwnershipPresenter(
      TransferOwnershipPresenter instance) {
    TransferOwnershipPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private NotificationPresenter injectNotificationPresenter(NotificationPresenter instance) {
    NotificationPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private ReviewPresenter injectReviewPresenter(ReviewPresenter instance) {
    ReviewPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private GlobalInboxPresenter injectGlobalInboxPresenter(GlobalInboxPresenter instance) {
    GlobalInboxPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private PrivateInboxPresenter injectPrivateInboxPresenter(PrivateInboxPresenter instance) {
    PrivateInboxPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  private OldNotifPresenter injectOldNotifPresenter(OldNotifPresenter instance) {
    OldNotifPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * PhysicalPrizeDetailsPresenter sits under myrewards and is served by
   * injectPhysicalPrizeDetails.
   */
  private PhysicalPrizeDetailsPresenter injectPhysicalPrizeDetailsPresenter(
      PhysicalPrizeDetailsPresenter instance) {
    PhysicalPrizeDetailsPresenter_MembersInjector.injectAtriaAPI(instance, providesAppApiProvider.get());
    return instance;
  }

  /**
   * Collects the inputs the component needs. Setters return this for chaining, and build() refuses
   * to proceed unless both networkModule and baseView are non-null.
   */
  private static final class Builder implements PresenterInjector.Builder {
    /**
     * Required. initialize passes this module to both factories, and the factories keep the value
     * read at construction time.
     */
    private NetworkModule networkModule;

    /**
     * Required by build(); the baseView setter rejects null immediately.
     */
    private BaseView baseView;

    @Override
    public PresenterInjector build() {
      // networkModule is checked first, so if both are missing the exception names NetworkModule.
      // The message uses the canonical class name followed by " must be set".
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (baseView == null) {
        throw new IllegalStateException(BaseView.class.getCanonicalName() + " must be set");
      }
      // Passes this builder to the constructor, which reads networkModule during initialize.
      // Setter calls made on the builder after build() do not affect the returned component,
      // because the factories already hold the module.
      return new DaggerPresenterInjector(this);
    }

    @Override
    public Builder baseView(BaseView baseView) {
      // Preconditions.checkNotNull throws a NullPointerException on null, so a null view fails
      // here rather than at build(). Calling the setter again replaces the earlier view.
      this.baseView = Preconditions.checkNotNull(baseView);
      return this;
    }

    @Override
    public Builder contextModule(ContextModule contextModule) {
      return this;
    }

    @Override
    public Builder networkModule(NetworkModule networkModule) {
      // Same null check as baseView. A second call replaces the module, and only the module
      // present when build() runs is used.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
