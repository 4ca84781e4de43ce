/*
 * Presenter for the member center screen; adds nothing to BasePresenter.
 */
package my.fireworks.pohkong.ui.membercenter

import my.fireworks.pohkong.ui.base.BasePresenter

class MemberCenterPresenter(memberCenterView: MemberCenterView) : BasePresenter<MemberCenterView>(memberCenterView){
}
