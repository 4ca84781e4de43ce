/*
 * Builds a Context whose resources resolve in the chosen language, falling back to English for a
 * null or empty code.
 */
package my.fireworks.pohkong.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies the app language ("en", "zh", "ms") to a Context's resources.
 */
object LocaleHelper {

    fun onAttach(context: Context, defaultLanguage: String): Context {
        return setLocale(context, defaultLanguage)
    }

    fun setLocale(context: Context, language: String?): Context {
        val locale = Locale(if (language.isNullOrEmpty()) "en" else language)
        // The default is process-wide, so number and date formatting follow the language as well.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
