/*
 * Contract for the details screen, declaring nothing beyond BaseView.
 */
package my.fireworks.pohkong.ui.notification.details

import my.fireworks.pohkong.ui.base.BaseView

interface NotifDetailsVIew : BaseView {
}
