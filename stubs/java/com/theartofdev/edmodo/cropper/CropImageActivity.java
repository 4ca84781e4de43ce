/*
 * Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper, not served by any
 * registry): the crop screen CropImage starts. It keeps the whole image, so it shows nothing and at
 * once returns the image's Uri with RESULT_OK, or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error
 * when it was started without one.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Intent result = new Intent();
        if (source != null) {
            result.putExtra(CropImage.EXTRA_RESULT_URI, source);
            setResult(RESULT_OK, result);
        } else {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, new IllegalArgumentException("No image to crop"));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
