/*
 * Presenter for the details screen; it only hands the view to BasePresenter.
 */
package my.fireworks.pohkong.ui.notification.details

import my.fireworks.pohkong.ui.base.BasePresenter

class NotifDetailsPresenter(notifDetailsVIew: NotifDetailsVIew) :
    BasePresenter<NotifDetailsVIew>(notifDetailsVIew) {
}
