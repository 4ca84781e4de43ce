package my.fireworks.pohkong.ui.scan.manualcrop

import my.fireworks.pohkong.ui.base.BasePresenter

/**
 * Sends no requests, so the injector has nothing to fill (injectManualCrop is empty).
 */
class ManualCropPresenter(manualCropView: ManualCropView) : BasePresenter<ManualCropView>(manualCropView)
