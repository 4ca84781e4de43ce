/*
 * Holds one read-only image Uri passed in at construction, nothing more.
 */
package my.fireworks.pohkong.eventbus

import android.net.Uri

class CropImageEventBus(val imageUri: Uri)
