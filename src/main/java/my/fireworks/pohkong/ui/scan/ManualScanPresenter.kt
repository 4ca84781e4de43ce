package my.fireworks.pohkong.ui.scan

import android.content.Context

/**
 * The camera without the receipt search: the picture is taken whole, and the user can crop it by
 * hand afterwards.
 */
class ManualScanPresenter(context: Context, iView: ScanView.Proxy) : ScanPresenter(context, iView, false)
