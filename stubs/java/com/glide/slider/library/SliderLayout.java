/*
 * Stand-in for the GlideSlider library (com.glide.slider.library, not served by any registry). A
 * ViewPager of slides (BaseSliderView) that moves on to the next slide every few seconds until
 * stopAutoCycle(), with one dot per slide drawn at the bottom centre, the current one solid.
 */
package com.glide.slider.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.glide.slider.library.animations.DescriptionAnimation;
import com.glide.slider.library.slidertypes.BaseSliderView;
import com.glide.slider.library.transformers.BaseTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which shows its dots in a separate PagerIndicator view, this layout paints
 * them itself over the pager, and only the bottom-centre preset exists.
 */
public class SliderLayout extends FrameLayout {

    public enum Transformer {
        /** Slides side by side, as a plain pager moves. */
        Default
    }

    public enum PresetIndicators {
        Center_Bottom
    }

    private static final long CYCLE_MS = 4000;

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final ViewPager pager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private PresetIndicators indicator = PresetIndicators.Center_Bottom;
    private DescriptionAnimation customAnimation;
    private boolean autoCycle = true;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            scheduleCycle();
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(density);
        ringPaint.setColor(0x66000000);
    }

    public void addSlider(BaseSliderView slider) {
        slides.add(slider);
        adapter.notifyDataSetChanged();
        invalidate();
        scheduleCycle();
    }

    public void removeAllSliders() {
        slides.clear();
        adapter.notifyDataSetChanged();
        invalidate();
    }

    /**
     * The argument is ignored and any page transformer is cleared, so pages move as a plain
     * ViewPager's do, whereas the library applies the transformer named.
     */
    public void setPresetTransformer(Transformer transformer) {
        pager.setPageTransformer(false, null);
    }

    public void setPagerTransformer(boolean reverseDrawingOrder, BaseTransformer transformer) {
        pager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        indicator = presetIndicator;
        invalidate();
    }

    /**
     * The animation is only stored and never run, whereas the library animates a slide's
     * description when the page changes.
     */
    public void setCustomAnimation(DescriptionAnimation animation) {
        customAnimation = animation;
    }

    public void stopAutoCycle() {
        autoCycle = false;
        removeCallbacks(cycle);
    }

    private void scheduleCycle() {
        removeCallbacks(cycle);
        if (autoCycle && isAttachedToWindow()) postDelayed(cycle, CYCLE_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = slides.size();
        if (indicator == null || count < 2) return;
        float radius = 3 * density;
        float gap = 6 * density;
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() - 8 * density - radius;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == pager.getCurrentItem() ? 0xFFFFFFFF : 0x88FFFFFF);
            canvas.drawCircle(x, y, radius, dotPaint);
            canvas.drawCircle(x, y, radius, ringPaint);
            x += 2 * radius + gap;
        }
    }
}
