/*
 * Minimal view contract whose only requirement is supplying an Android Context.
 */
package my.fireworks.pohkong.ui.base;

import android.content.Context;

public interface BaseView {
    Context getContext();
}
