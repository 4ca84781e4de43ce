/*
 * View contract for the member center screen; adds nothing to BaseView.
 */
package my.fireworks.pohkong.ui.membercenter

import my.fireworks.pohkong.ui.base.BaseView

interface MemberCenterView : BaseView{

}
