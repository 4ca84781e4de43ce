/*
 * Stand-in for the SimpleCropView library (com.isseiaoki.simplecropview, not served by any
 * registry): a pending crop of an image Uri to a CropImageView's frame.
 */
package com.isseiaoki.simplecropview;

import android.net.Uri;

import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropRequest {
    private final CropImageView view;
    private final Uri source;

    CropRequest(CropImageView view, Uri source) {
        this.view = view;
        this.source = source;
    }

    public void execute(CropCallback callback) {
        view.cropNow(source, callback);
    }
}
