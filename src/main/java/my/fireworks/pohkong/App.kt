package my.fireworks.pohkong

import android.app.Application

import timber.log.Timber

/**
 * The Application: keeps the instance that presenters and the Dagger modules read their Context
 * and preferences from, and plants Timber in debug builds.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        if (isDebugMode()) {
            Timber.plant(Timber.DebugTree())
        }
    }

    companion object {
        @JvmField
        var instance: App? = null

        @JvmStatic
        fun getInstance(): App? = instance

        @JvmStatic
        fun isDebugMode(): Boolean = BuildConfig.DEBUG
    }
}
