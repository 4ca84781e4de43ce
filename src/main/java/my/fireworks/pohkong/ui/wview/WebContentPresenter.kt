package my.fireworks.pohkong.ui.wview

import my.fireworks.pohkong.ui.base.BasePresenter

/**
 * Sends no requests, so the injector has nothing to fill (injectWebSettings is empty).
 */
class WebContentPresenter(webContentView: WebContentView) : BasePresenter<WebContentView>(webContentView)
