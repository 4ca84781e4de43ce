package my.fireworks.pohkong

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import my.fireworks.pohkong.util.AppPreference
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.io.File

/**
 * Does the host's part for the start and the tests: the stand-in server, the app's base URL
 * setting pointed at it, the Play services package "installed", and a user's way through the
 * screens: launch, let the main looper and the Rx io work settle, follow the activity the app
 * starts next, read and save the screen.
 */
class AppDriver {
    val server: StubServer = StubServer.start()
    val app = RuntimeEnvironment.getApplication()
    var current: Activity? = null
    private val controllers = HashMap<Activity, ActivityController<out Activity>>()

    init {
        AppPreference.getInstance(app).putString("base_url_live", server.baseUrl)
        // getHonorificList posts to a fixed host: the JVM's proxy setting sends it to this machine.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", java.net.URI(server.baseUrl).port.toString())
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
    }

    /** Starts the LAUNCHER activity of the manifest, as the home screen would. */
    fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.resolveActivity(intent, 0) ?: error("no LAUNCHER activity in the manifest")
        return start(intent.setClassName(app, info.activityInfo.name))
    }

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return show(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Keeps [controller] for later steps and lets its activity, now on screen, settle. */
    private fun show(controller: ActivityController<out Activity>): Activity {
        controllers[controller.get()] = controller
        current = controller.get()
        settle()
        return current!!
    }

    /** Back to [activity] once the screen over it has closed: it stops and comes to the front again. */
    fun returnTo(activity: Activity): Activity {
        controllers.getValue(activity).pause().stop().restart().resume()
        current = activity
        settle()
        return activity
    }

    /** The device turned: the system destroys [activity] and creates it again from its saved state. */
    fun rotate(activity: Activity): Activity {
        return show(controllers.remove(activity)!!.recreate())
    }

    /** Runs the main looper while background work (requests on Rx io threads) comes back. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until the app has started another activity, then starts it the way the system would. */
    fun followNext(millis: Long = 5000): Activity {
        val end = System.currentTimeMillis() + millis
        while (true) {
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component != null) return start(next)
            if (System.currentTimeMillis() > end) {
                dump()
                org.robolectric.shadows.ShadowDialog.getLatestDialog()?.let { println("dialog: " + texts(it.window!!.decorView)) }
                println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                error("no activity was started from ${current?.javaClass?.simpleName}")
            }
            settle(50)
        }
    }

    /**
     * A member's way in from the start: the tutorial's last page, Login, their email (or phone)
     * and password, the release-changes screen; returns the screen the app then shows (MainActivity).
     */
    fun logIn(login: String, password: String): Activity {
        openFromTutorial(R.id.tv_login)
        view<EditText>(R.id.et_login).setText(login)
        view<EditText>(R.id.et_password).setText(password)
        click(R.id.tv_login)
        followNext()
        click(R.id.changes_1)
        click(R.id.changes_2)
        return followNext()
    }

    /** From the start to the tutorial's last page, then its [link]; returns the screen it opens. */
    fun openFromTutorial(link: Int): Activity {
        launch()
        followNext()
        view<ViewPager>(R.id.vp_tutorial).currentItem = 4
        settle(300)
        click(link)
        return followNext()
    }

    fun <T : View> view(id: Int): T = current!!.findViewById<T>(id) ?: error("no view ${app.resources.getResourceEntryName(id)}")

    fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    /** Every visible text of the window, in order. */
    fun texts(root: View = current!!.window.decorView): List<String> {
        if (root.visibility != View.VISIBLE) return emptyList()
        val own = (root as? TextView)?.text?.toString()?.let { listOf(it) } ?: emptyList()
        return own + if (root is ViewGroup) (0 until root.childCount).flatMap { texts(root.getChildAt(it)) } else emptyList()
    }

    fun dump(root: View = current!!.window.decorView, indent: String = "  ") {
        if (root.visibility != View.VISIBLE) return
        val id = if (root.id > 0) try { "#" + root.resources.getResourceEntryName(root.id) } catch (e: Exception) { "" } else ""
        val text = (root as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val shown = id.isNotEmpty() || text.isNotEmpty()
        if (shown) println("$indent${root.javaClass.simpleName}$id$text")
        if (root is ViewGroup) for (i in 0 until root.childCount) dump(root.getChildAt(i), if (shown) "$indent  " else indent)
    }

    fun screenshot(name: String, root: View = current!!.window.decorView): File {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }

    fun stop() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        server.stop()
    }
}
