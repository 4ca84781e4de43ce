/*
 * Declares the Dagger component that fills the injected members of each screen presenter. The
 * nested Builder combines bindings from ContextModule and NetworkModule with a BaseView instance
 * supplied at build time. Each injectX method then takes an already constructed presenter and
 * assigns its @Inject fields and methods from that graph. Callers must build the component first
 * and then call the method for the presenter's type, since those fields stay unset until that
 * call. Singleton-scoped bindings are shared only among presenters injected through the same built
 * instance.
 */
package my.fireworks.pohkong.di.component

import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import my.fireworks.pohkong.di.module.ContextModule
import my.fireworks.pohkong.di.module.NetworkModule
import my.fireworks.pohkong.ui.auth.authentication.AuthenticationPresenter
import my.fireworks.pohkong.ui.auth.invite.invitelogin.LoginInvitePresenter
import my.fireworks.pohkong.ui.auth.login.LoginPresenter
import my.fireworks.pohkong.ui.auth.register.RegisterPresenter
import my.fireworks.pohkong.ui.auth.register.accountinfo.AccountInfoPresenter
import my.fireworks.pohkong.ui.auth.register.completeprofile.CompleteProfilePresenter
import my.fireworks.pohkong.ui.auth.register.dates.DatesPresenter
import my.fireworks.pohkong.ui.auth.register.heritage.HeritagePresenter
import my.fireworks.pohkong.ui.auth.register.otp.OTPPresenter
import my.fireworks.pohkong.ui.auth.register.password.PasswordPresenter
import my.fireworks.pohkong.ui.auth.register.phone.PhonePresenter
import my.fireworks.pohkong.ui.auth.register.securityinfo.SecurityInfoPresenter
import my.fireworks.pohkong.ui.auth.register.selection.SelectionPresenter
import my.fireworks.pohkong.ui.auth.splash.SplashPresenter
import my.fireworks.pohkong.ui.base.BaseView
import my.fireworks.pohkong.ui.directory.DirectoryPresenter
import my.fireworks.pohkong.ui.directory.detail.DirectoryDetailPresenter
import my.fireworks.pohkong.ui.home.HomePresenter
import my.fireworks.pohkong.ui.jewelbox.JewelBoxPresenter
import my.fireworks.pohkong.ui.jewelbox.details.BoxDetailsPresenter
import my.fireworks.pohkong.ui.jewelbox.transfer.TransferOwnershipPresenter
import my.fireworks.pohkong.ui.location.LocationPresenter
import my.fireworks.pohkong.ui.location.details.LocationDetailsPresenter
import my.fireworks.pohkong.ui.map.FloorMapPresenter
import my.fireworks.pohkong.ui.myrewards.MyRewardsPresenter
import my.fireworks.pohkong.ui.myrewards.detail.MyRewardDetailsPresenter
import my.fireworks.pohkong.ui.myrewards.prizeDetails.PhysicalPrizeDetailsPresenter
import my.fireworks.pohkong.ui.news.NewsPresenter
import my.fireworks.pohkong.ui.news.detail.NewsDetailPresenter
import my.fireworks.pohkong.ui.notification.NotificationPresenter
import my.fireworks.pohkong.ui.notification.global.GlobalInboxPresenter
import my.fireworks.pohkong.ui.notification.old.OldNotifPresenter
import my.fireworks.pohkong.ui.notification.privateinbox.PrivateInboxPresenter
import my.fireworks.pohkong.ui.profile.edit.ProfileEditPresenter
import my.fireworks.pohkong.ui.profile.edit.otp.OTPEditPresenter
import my.fireworks.pohkong.ui.profile.edit.phone.PhoneEditPresenter
import my.fireworks.pohkong.ui.profile.password.ProfilePasswordPresenter
import my.fireworks.pohkong.ui.profile.view.ProfilePresenter
import my.fireworks.pohkong.ui.review.ReviewPresenter
import my.fireworks.pohkong.ui.reward.RewardPresenter
import my.fireworks.pohkong.ui.reward.detail.RewardDetailPresenter
import my.fireworks.pohkong.ui.rsvp.EventPresenter
import my.fireworks.pohkong.ui.rsvp.detail.EventDetailPresenter
import my.fireworks.pohkong.ui.scan.confirm.ScanConfirmPresenter
import my.fireworks.pohkong.ui.scan.detail.ScanDetailPresenter
import my.fireworks.pohkong.ui.scan.manualcrop.ManualCropPresenter
import my.fireworks.pohkong.ui.settings.SettingsPresenter
import my.fireworks.pohkong.ui.support.GeneralPresenter
import my.fireworks.pohkong.ui.support.general.SupportPresenter
import my.fireworks.pohkong.ui.support.technical.TechnicalPresenter
import my.fireworks.pohkong.ui.transaction.TransactionPresenter
import my.fireworks.pohkong.ui.wallet.WalletPresenter
import my.fireworks.pohkong.ui.wallet.detail.WalletDetailPresenter
import my.fireworks.pohkong.ui.wallet.multiwallet.MultiWalletPresenter
import my.fireworks.pohkong.ui.wview.WebContentPresenter

@Singleton
@Component(modules = [
    ContextModule::class,
    NetworkModule::class])
/**
 * Each method below is a members-injection method with no return value: Dagger generates code that
 * writes into the object passed in rather than creating one.
 */
interface PresenterInjector {
    fun injectTransaction(transactionPresenter: TransactionPresenter)
    fun injectLocation(locationPresenter: LocationPresenter)
    fun injectReward(rewardPresenter: RewardPresenter)
    fun injectRewardDetail(rewardDetailPresenter: RewardDetailPresenter)
    fun injectGeneral(generalPresenter: GeneralPresenter)
    fun injectTechnical(technicalPresenter: TechnicalPresenter)
    fun injectSupport(supportPresenter: SupportPresenter)
    fun injectPhysicalPrizeDetails(physicalPrizeDetailsPresenter: PhysicalPrizeDetailsPresenter)
    fun injectMyRewardDetails(myRewardDetailsPresenter: MyRewardDetailsPresenter)
    fun injectTransferOwnership(transferOwnershipPresenter: TransferOwnershipPresenter)
    fun injectJewelBox(jewelBoxPresenter: JewelBoxPresenter)
    fun injectBoxDetails(boxDetailsPresenter: BoxDetailsPresenter)
    fun injectHome(homePresenter: HomePresenter)
    fun injectLogin(loginPresenter: LoginPresenter)
    fun injectLoginInvite(loginInvitePresenter: LoginInvitePresenter)
    fun injectSplash(splashPresenter: SplashPresenter)
    fun injectAuthentication(authenticationPresenter: AuthenticationPresenter)
    fun injectRegister(registerPresenter: RegisterPresenter)
    fun injectPhoneEdit(phoneEditPresenter: PhoneEditPresenter)
    fun injectOTPEdit(otpEditPresenter: OTPEditPresenter)
    /**
     * Takes a PhonePresenter; the method name does not follow the type name, so look up the right
     * method by its parameter type when wiring a presenter.
     */
    fun injectOTPSend(phonePresenter: PhonePresenter)
    /**
     * Pairs with the method above: this one fills OTPPresenter.
     */
    fun injectOTPVerify(otpPresenter: OTPPresenter)
    fun injectPassword(passwordPresenter: PasswordPresenter)
    fun injectCompleteProfile(completeProfilePresenter: CompleteProfilePresenter)
    fun injectAccountInfo(accountInfoPresenter: AccountInfoPresenter)
    fun injectSelection(selectionPresenter: SelectionPresenter)
    fun injectSecurityInfo(securityInfoPresenter: SecurityInfoPresenter)
    fun injectDates(datesPresenter: DatesPresenter)
    /**
     * Fills HeritagePresenter, whatever the method name says.
     */
    fun injectNationality(heritagePresenter: HeritagePresenter)
    fun injectScanConfirm(scanConfirmPresenter: ScanConfirmPresenter)
    fun injectScanDetail(scanDetailPresenter: ScanDetailPresenter)
    fun injectNotifications(notificationPresenter: NotificationPresenter)
    fun injectSettings(settingsPresenter: SettingsPresenter)
    fun injectDirectory(directoryPresenter: DirectoryPresenter)
    fun injectDirectoryDetail(directoryDetailPresenter: DirectoryDetailPresenter)
    fun injectNews(newsPresenter: NewsPresenter)
    fun injectNewsDetail(newsDetailPresenter: NewsDetailPresenter)
    fun injectWallet(walletPresenter: WalletPresenter)
    fun injectProfile(profilePresenter: ProfilePresenter)
    fun injectProfileEdit(profileEditPresenter: ProfileEditPresenter)
    fun injectProfileChangePassword(profileChangePasswordPresenter: ProfilePasswordPresenter)
    fun injectEvent(eventPresenter: EventPresenter)
    fun injectEventDetail(eventDetailPresenter: EventDetailPresenter)
    fun injectLocationDetails(locationDetailsPresenter: LocationDetailsPresenter)
    fun injectFloorMap(floorMapPresenter: FloorMapPresenter)
    fun injectPrivateInbox(privateInboxPresenter: PrivateInboxPresenter)
    fun injectGlobalInbox(globalInboxPresenter: GlobalInboxPresenter)
    fun injectOldNotif(oldNotifPresenter: OldNotifPresenter)
    fun injectManualCrop(manualCropPresenter: ManualCropPresenter)
    fun injectReview(reviewPresenter: ReviewPresenter)
    fun injectMultiWallet(multiWalletPresenter: MultiWalletPresenter)
    fun injectWalletDetail(walletDetailPresenter: WalletDetailPresenter)
    fun injectMyRewards(myRewardsPresenter: MyRewardsPresenter)
    fun injectWebSettings(webContentPresenter: WebContentPresenter)


    /**
     * Dagger generates the implementation of this builder; the setters may be called in any order,
     * but build() must come last.
     */
    @Component.Builder
    interface Builder {
        // Returns a new component on each call. It throws IllegalStateException if baseView was
        // never supplied, and a module setter may be skipped only when Dagger can construct that
        // module itself.
        fun build(): PresenterInjector

        // Passes in a ready NetworkModule, so its provider methods run on that instance instead of
        // one Dagger would create.
        fun networkModule(networkModule: NetworkModule): Builder

        // Same role for ContextModule.
        fun contextModule(contextModule: ContextModule): Builder

        // Binds the given view as BaseView in the graph, so any provider asking for BaseView
        // receives this exact object; Dagger rejects null here with an exception.
        @BindsInstance
        fun baseView(baseView: BaseView): Builder
    }
}
