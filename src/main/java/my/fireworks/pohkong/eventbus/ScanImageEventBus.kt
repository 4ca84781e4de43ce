/*
 * Holds one read-only Bitmap that may be null, with no behaviour of its own.
 */
package my.fireworks.pohkong.eventbus

import android.graphics.Bitmap

class ScanImageEventBus(val bitmap: Bitmap?)
