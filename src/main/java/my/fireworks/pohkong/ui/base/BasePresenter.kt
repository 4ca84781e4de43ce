/*
 * Base class for screen presenters: it holds the presenter's view and fills the presenter's
 * injected members as soon as it is constructed. Each instance builds its own Dagger component
 * from the view plus the context and network modules. The init block then picks the injector
 * method that matches the object's runtime class. Subclasses may override the two empty lifecycle
 * hooks.
 */
package my.fireworks.pohkong.ui.base

import my.fireworks.pohkong.di.component.DaggerPresenterInjector
import my.fireworks.pohkong.di.component.PresenterInjector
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

abstract class BasePresenter<V : BaseView>(@JvmField val view: V) {
    /**
     * One component is built per presenter instance, so presenters share no component state
     * through this field. It must stay declared above the init block, because Kotlin runs property
     * initializers and init blocks in source order; moved below, inject() would read a null
     * injector.
     */
    private val injector: PresenterInjector = DaggerPresenterInjector.builder()
        .baseView(view)
        .contextModule(ContextModule)
        .networkModule(NetworkModule)
        .build()

    /**
     * Runs inside the base constructor, before the subclass's own property initializers and init
     * blocks. Subclass fields filled by injection should therefore not have initializers of their
     * own, since those run afterwards and would replace the injected values.
     */
    init {
        inject()
    }

    /**
     * Dispatches on the concrete class, and the first matching branch wins. If one listed
     * presenter ever extends another, the subclass branch must come before its parent's. The when
     * is a statement with no else, so an unlisted presenter passes through with nothing injected.
     * A new presenter needs a matching method on PresenterInjector and a branch here. Method names
     * do not always mirror class names (PhonePresenter goes to injectOTPSend, HeritagePresenter to
     * injectNationality).
     */
    private fun inject() {
        when (this) {
            is GeneralPresenter -> injector.injectGeneral(this)
            is LoginPresenter -> injector.injectLogin(this)
            is PhonePresenter -> injector.injectOTPSend(this)
            is PhoneEditPresenter -> injector.injectPhoneEdit(this)
            is OTPPresenter -> injector.injectOTPVerify(this)
            is OTPEditPresenter -> injector.injectOTPEdit(this)
            is RegisterPresenter -> injector.injectRegister(this)
            is SelectionPresenter -> injector.injectSelection(this)
            is PasswordPresenter -> injector.injectPassword(this)
            is AccountInfoPresenter -> injector.injectAccountInfo(this)
            is SecurityInfoPresenter -> injector.injectSecurityInfo(this)
            is CompleteProfilePresenter -> injector.injectCompleteProfile(this)
            is HeritagePresenter -> injector.injectNationality(this)
            is DatesPresenter -> injector.injectDates(this)
            is HomePresenter -> injector.injectHome(this)
            is ProfilePresenter -> injector.injectProfile(this)
            is RewardPresenter -> injector.injectReward(this)
            is RewardDetailPresenter -> injector.injectRewardDetail(this)
            is NewsDetailPresenter -> injector.injectNewsDetail(this)
            is DirectoryDetailPresenter -> injector.injectDirectoryDetail(this)
            is EventPresenter -> injector.injectEvent(this)
            is EventDetailPresenter -> injector.injectEventDetail(this)
            is WalletPresenter -> injector.injectWallet(this)
            is JewelBoxPresenter -> injector.injectJewelBox(this)
            is MyRewardsPresenter -> injector.injectMyRewards(this)
            is MyRewardDetailsPresenter -> injector.injectMyRewardDetails(this)
            is MultiWalletPresenter -> injector.injectMultiWallet(this)
            is WalletDetailPresenter -> injector.injectWalletDetail(this)
            is NewsPresenter -> injector.injectNews(this)
            is DirectoryPresenter -> injector.injectDirectory(this)
            is LocationPresenter -> injector.injectLocation(this)
            is LocationDetailsPresenter -> injector.injectLocationDetails(this)
            is SplashPresenter -> injector.injectSplash(this)
            is AuthenticationPresenter -> injector.injectAuthentication(this)
            is ScanDetailPresenter -> injector.injectScanDetail(this)
            is ProfilePasswordPresenter -> injector.injectProfileChangePassword(this)
            is ProfileEditPresenter -> injector.injectProfileEdit(this)
            is SupportPresenter -> injector.injectSupport(this)
            is TechnicalPresenter -> injector.injectTechnical(this)
            is TransactionPresenter -> injector.injectTransaction(this)
            is SettingsPresenter -> injector.injectSettings(this)
            is WebContentPresenter -> injector.injectWebSettings(this)
            is ManualCropPresenter -> injector.injectManualCrop(this)
            is ScanConfirmPresenter -> injector.injectScanConfirm(this)
            is FloorMapPresenter -> injector.injectFloorMap(this)
            is LoginInvitePresenter -> injector.injectLoginInvite(this)
            is BoxDetailsPresenter -> injector.injectBoxDetails(this)
            is TransferOwnershipPresenter -> injector.injectTransferOwnership(this)
            is NotificationPresenter -> injector.injectNotifications(this)
            is ReviewPresenter -> injector.injectReview(this)
            is GlobalInboxPresenter -> injector.injectGlobalInbox(this)
            is PrivateInboxPresenter -> injector.injectPrivateInbox(this)
            is OldNotifPresenter -> injector.injectOldNotif(this)
            is PhysicalPrizeDetailsPresenter -> injector.injectPhysicalPrizeDetails(this)
        }
    }


    /**
     * Empty by default, so subclasses override only the hooks they need and need not call super.
     */
    open fun onViewCreated() {}
    open fun onViewDestroyed() {}

    /**
     * Returns the same object as the view field, for callers that use method syntax.
     */
    fun getView(): V = view
}
