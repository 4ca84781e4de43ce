package my.fireworks.pohkong.view

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops an edit that contains an emoji or other pictograph (a surrogate pair or a symbol
 * character); other text passes unchanged.
 */
class EmojiDisableFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        for (i in start until end) {
            val type = Character.getType(source[i])
            if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                return ""
            }
        }
        return null
    }
}
