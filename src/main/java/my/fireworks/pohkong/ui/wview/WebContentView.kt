package my.fireworks.pohkong.ui.wview

import my.fireworks.pohkong.ui.base.BaseView

/**
 * The view a WebContentPresenter is built with; it needs nothing beyond BaseView.
 */
interface WebContentView : BaseView
