package my.fireworks.pohkong.launch

import my.fireworks.pohkong.AppDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app under Robolectric, its host here: `mvn -q test -Dtest=LaunchApp`.
 * The stand-in server runs in-process and the app's base URL setting points at it; the LAUNCHER
 * activity starts, and each activity the app moves on to on its own is started in turn. It prints
 * which activity is showing with its view tree and saves target/screenshots/launch.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun launch() {
        val driver = AppDriver()
        println("== stand-in server at ${driver.server.baseUrl}")
        driver.launch()
        while (driver.current!!.isFinishing) {
            val next = org.robolectric.Shadows.shadowOf(driver.app).nextStartedActivity ?: break
            driver.start(next)
        }
        val activity = driver.current!!
        val root = activity.window.decorView
        println("== ${activity.javaClass.name} is showing (${root.width}x${root.height}):")
        driver.dump()
        println("== screenshot: ${driver.screenshot("launch")}")
        driver.stop()
    }
}
