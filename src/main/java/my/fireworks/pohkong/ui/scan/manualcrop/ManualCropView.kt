package my.fireworks.pohkong.ui.scan.manualcrop

import my.fireworks.pohkong.ui.base.BaseView

/**
 * The view a ManualCropPresenter is built with; it needs nothing beyond BaseView.
 */
interface ManualCropView : BaseView
