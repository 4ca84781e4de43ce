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
import my.fireworks.pohkong.view.dialog.ExitGameDialog

/**
 * The Spin & Win game page. It runs in a task of its own, so ExitGameDialog's OK
 * (finishAndRemoveTask) closes the game alone and the app's task comes back.
 */
class GameWebviewActivity : AppCompatActivity() {

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_webview)

        val toolbar = findViewById<Toolbar>(R.id.tb_game_webview)
        toolbar.title = intent.getStringExtra(EXTRA_TITLE)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        webView = findViewById(R.id.wv_game_webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        if (savedInstanceState == null) {
            webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
        } else {
            webView.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    /** Back, from the bar or the device, asks before the game is left. */
    override fun onBackPressed() {
        ExitGameDialog(this).show()
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"

        fun startCommonWebviewActivity(context: Context, title: String, url: String) {
            val intent = Intent(context, GameWebviewActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            context.startActivity(intent)
        }
    }
}
