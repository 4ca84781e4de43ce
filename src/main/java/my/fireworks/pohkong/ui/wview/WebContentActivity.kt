/*
 * Hosts a WebView under a toolbar. The presenter is only built with this view and does nothing
 * else. Back presses, from the toolbar arrow or the system, step back through the page history
 * before the screen closes.
 */
package my.fireworks.pohkong.ui.wview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import my.fireworks.pohkong.R
import my.fireworks.pohkong.ui.base.BaseActivityMVP

/**
 * The PDPA notice (R.string.pdpa_url) in a WebView. Started with no extras.
 */
class WebContentActivity : BaseActivityMVP<WebContentPresenter>(), WebContentView {

    private lateinit var webView: WebView

    override fun instantiatePresenter(): WebContentPresenter {
        return WebContentPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web_content
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun afterViews() {
        findViewById<Toolbar>(R.id.tb_web_content).setNavigationOnClickListener { onBackPressed() }

        webView = findViewById(R.id.wv_web_content)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps links the user follows inside this WebView instead of
        // handing them to a browser app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(getString(R.string.pdpa_url))
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
