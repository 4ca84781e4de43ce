/*
 * Floor map screen contract; it adds nothing to BaseView.
 */
package my.fireworks.pohkong.ui.map

import my.fireworks.pohkong.ui.base.BaseView

interface FloorMapView : BaseView{
}
