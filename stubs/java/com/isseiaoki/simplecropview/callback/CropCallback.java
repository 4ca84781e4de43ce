/*
 * Stand-in for the SimpleCropView library (com.isseiaoki.simplecropview, not served by any
 * registry): handed the cropped image, or the reason there is none.
 */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
