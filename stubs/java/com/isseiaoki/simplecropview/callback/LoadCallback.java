/*
 * Stand-in for the SimpleCropView library (com.isseiaoki.simplecropview, not served by any
 * registry): told whether CropImageView could load its image.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError(Throwable e);
}
