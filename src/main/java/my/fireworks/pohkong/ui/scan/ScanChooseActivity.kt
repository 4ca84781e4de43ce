/*
 * Shows a single confirmation screen. Tapping OK opens VideoActivity and finishes this screen, so
 * backing out of the video skips it.
 */
package my.fireworks.pohkong.ui.scan

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import my.fireworks.pohkong.R

class ScanChooseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_choose)
        findViewById<TextView>(R.id.btn_ok).setOnClickListener {
            startActivity(Intent(this , VideoActivity::class.java))
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
}
