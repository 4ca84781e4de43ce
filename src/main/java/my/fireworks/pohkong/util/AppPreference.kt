package my.fireworks.pohkong.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences file. Keys are the strings in PrefConstant and the literals the
 * screens use; getString gives null for a key never written.
 */
class AppPreference private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun getString(key: String, defaultValue: String): String? = preferences.getString(key, defaultValue)

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    /** Forgets the session and the member's data; the server address settings (base_url…) stay. */
    fun clear() {
        val editor = preferences.edit()
        preferences.all.keys.filterNot { it.startsWith("base_url") }.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "pohkong_preferences"

        /**
         * A light wrapper over the Application's preferences file, which the framework keeps once per
         * process, so every caller reads and writes the same values.
         */
        @JvmStatic
        fun getInstance(context: Context): AppPreference = AppPreference(context)
    }
}
