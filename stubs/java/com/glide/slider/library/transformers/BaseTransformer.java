/*
 * Stand-in for the GlideSlider library (com.glide.slider.library, not served by any registry): a
 * page transformer for SliderLayout's pager; onTransform is called for every page as it scrolls.
 */
package com.glide.slider.library.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BaseTransformer implements ViewPager.PageTransformer {

    public abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
