package my.fireworks.pohkong.ui.scan

import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity

import my.fireworks.pohkong.R

/**
 * The "how to scan your receipt" help. It plays the video whose Uri the caller puts in the
 * Intent's data (e.g. an android.resource:// Uri of a raw video), and shows the help as text when
 * there is none or it can't be played. An optional "title" extra replaces the heading when not
 * empty.
 */
class VideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)

        val title = intent.getStringExtra("title")
        if (!title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_video_title).text = title
        }

        val video = intent.data
        if (video != null) {
            val videoView = findViewById<VideoView>(R.id.video_view)
            val help = findViewById<View>(R.id.sv_video_help)
            videoView.visibility = View.VISIBLE
            help.visibility = View.GONE
            videoView.setMediaController(MediaController(this).also { it.setAnchorView(videoView) })
            videoView.setOnErrorListener { _, _, _ ->
                // The text takes the video's place; true keeps the player's own error dialog away
                videoView.visibility = View.GONE
                help.visibility = View.VISIBLE
                true
            }
            videoView.setVideoURI(video)
            videoView.start()
        }

        findViewById<TextView>(R.id.btn_video_done).setOnClickListener {
            finish()
        }
    }
}
