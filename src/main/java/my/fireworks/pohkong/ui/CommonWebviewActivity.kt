/*
 * Shows one web page under a toolbar whose title comes from the intent. On a fresh start onCreate
 * loads the url extra; after recreation it restores the history that onSaveInstanceState wrote
 * into the same bundle. startCommonWebviewActivity packs both extras. The toolbar's arrow calls
 * onBackPressed, so a subclass that overrides it changes both back paths.
 */
package my.fireworks.pohkong.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import my.fireworks.pohkong.R

/**
 * The in-app browser: the title in the bar, the url in a WebView. Links open inside it, and back
 * walks the page history before it closes the screen.
 */
open class CommonWebviewActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_webview)

        val toolbar = findViewById<Toolbar>(R.id.tb_common_webview)
        toolbar.title = intent.getStringExtra(EXTRA_TITLE)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        webView = findViewById(R.id.wv_common_webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        // A fresh start loads the url. On recreation, restoring the saved state brings back the
        // page and its history, and loading the url again would reset them.
        if (savedInstanceState == null) {
            webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
        } else {
            webView.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate skips loadUrl whenever a saved bundle exists, so without this line a recreated
        // screen would have nothing to restore.
        webView.saveState(outState)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"

        fun startCommonWebviewActivity(context: Context, title: String, url: String) {
            val intent = Intent(context, CommonWebviewActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }
}
