/*
 * Stand-in for the SimpleCropView library (com.isseiaoki.simplecropview, not served by any
 * registry). An ImageView that loads an image from a Uri (content or file) and shows a crop frame
 * over it: the frame is centred on the image and covers the initial frame scale of its width and
 * height. The frame does not move; crop(uri) cuts that frame out of the image read from the Uri
 * (or of the loaded image when the Uri is null) and hands the Bitmap to the callback.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends AppCompatImageView {

    public enum CropMode {
        FREE
    }

    /** Longest side a loaded image is read at. */
    private static final int MAX_SIDE = 2048;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final RectF frame = new RectF();
    private final Path overlay = new Path();
    private float initialFrameScale = 1f;
    private Bitmap loaded;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(0xFFFFFFFF);
        overlayPaint.setColor(0xAA000000);
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(this, sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(this, sourceUri);
    }

    public void setInitialFrameScale(float initialScale) {
        initialFrameScale = Math.max(0.01f, Math.min(1f, initialScale));
        invalidate();
    }

    /** FREE, the only mode here, ties the frame to no aspect ratio of its own. */
    public void setCropMode(CropMode mode) {
    }

    void loadNow(Uri source, LoadCallback callback) {
        try {
            loaded = decode(source);
            setImageBitmap(loaded);
            if (callback != null) callback.onSuccess();
        } catch (Exception e) {
            if (callback != null) callback.onError(e);
        }
    }

    void cropNow(Uri source, CropCallback callback) {
        try {
            Bitmap image = source != null ? decode(source) : loaded;
            if (image == null) throw new IllegalStateException("No image to crop");
            int width = Math.max(1, Math.round(image.getWidth() * initialFrameScale));
            int height = Math.max(1, Math.round(image.getHeight() * initialFrameScale));
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                    (image.getHeight() - height) / 2, width, height);
            if (callback != null) callback.onSuccess(cropped);
        } catch (Exception e) {
            if (callback != null) callback.onError(e);
        }
    }

    private Bitmap decode(Uri source) throws IOException {
        if (source == null) throw new IllegalArgumentException("Image Uri is null");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("Cannot read an image from " + source);
        return bitmap;
    }

    private InputStream open(Uri source) throws IOException {
        InputStream in = getContext().getContentResolver().openInputStream(source);
        if (in == null) throw new IOException("Cannot open " + source);
        return in;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // where the image is shown, then the frame inside it
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        float insetX = shown.width() * (1 - initialFrameScale) / 2;
        float insetY = shown.height() * (1 - initialFrameScale) / 2;
        frame.set(shown.left + insetX, shown.top + insetY, shown.right - insetX, shown.bottom - insetY);
        overlay.reset();
        overlay.setFillType(Path.FillType.EVEN_ODD);
        overlay.addRect(shown, Path.Direction.CW);
        overlay.addRect(frame, Path.Direction.CW);
        canvas.drawPath(overlay, overlayPaint);
        canvas.drawRect(frame, framePaint);
    }
}
