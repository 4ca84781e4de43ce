/*
 * Stand-in for the SimpleSwipeMenuLayout library (io.sulek.ssml, not served by any registry). Holds
 * a background (menu) child with id backgroundContainer and a foreground child with id
 * foregroundContainer. The menu sits at the right edge behind the foreground, as tall as the
 * foreground; a horizontal drag to the left, or apply(true), slides the foreground aside by the
 * menu's width to reveal it, and the listener hears whether the menu ended up open.
 */
package io.sulek.ssml;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class SimpleSwipeMenuLayout extends FrameLayout {

    private static final long SETTLE_MS = 150;

    private final int touchSlop;
    private View background;
    private View foreground;
    private OnSwipeListener onSwipeListener;
    private boolean expanded;
    private boolean dragging;
    private float downX;
    private float downY;
    private float startTranslation;

    public SimpleSwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SimpleSwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = findChild("backgroundContainer", 0);
        foreground = findChild("foregroundContainer", getChildCount() - 1);
        if (foreground != null) foreground.bringToFront();
        showState();
    }

    private View findChild(String idName, int fallbackIndex) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View child = id != 0 ? findViewById(id) : null;
        if (child == null && fallbackIndex >= 0 && fallbackIndex < getChildCount()) {
            child = getChildAt(fallbackIndex);
        }
        return child;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    /** Opens (true) or closes (false) the menu at once, as when a row is bound again. */
    public void apply(boolean expanded) {
        setExpanded(expanded);
        showState();
    }

    private int menuWidth() {
        return background == null ? 0 : background.getWidth();
    }

    private void showState() {
        if (foreground == null) return;
        foreground.animate().cancel();
        foreground.setTranslationX(expanded ? -menuWidth() : 0f);
        updateBackground();
    }

    private void updateBackground() {
        if (background != null) {
            background.setVisibility(foreground.getTranslationX() != 0f ? VISIBLE : INVISIBLE);
        }
    }

    private void setExpanded(boolean expanded) {
        boolean changed = this.expanded != expanded;
        this.expanded = expanded;
        if (changed && onSwipeListener != null) onSwipeListener.onSwipe(expanded);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (background == null || foreground == null || background.getVisibility() == GONE) return;
        // the menu is as tall as the foreground, whatever height it was given
        LayoutParams lp = (LayoutParams) background.getLayoutParams();
        int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        background.measure(widthSpec,
                MeasureSpec.makeMeasureSpec(foreground.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (background == null || foreground == null) return;
        int menuRight = right - left - getPaddingRight();
        int menuTop = foreground.getTop();
        background.layout(menuRight - background.getMeasuredWidth(), menuTop, menuRight,
                menuTop + background.getMeasuredHeight());
        if (!dragging) showState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (foreground == null || background == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        downX = ev.getX();
        startTranslation = foreground.getTranslationX();
        foreground.animate().cancel();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (foreground == null || background == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (isClickable()) super.onTouchEvent(ev);
                // kept, so that a drag starting on a part that takes no touches still arrives here
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = ev.getX() - downX;
                    if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                        startDrag(ev);
                        cancelPress(ev);
                    } else {
                        if (isClickable()) super.onTouchEvent(ev);
                        return true;
                    }
                }
                float translation = startTranslation + ev.getX() - downX;
                foreground.setTranslationX(Math.max(-menuWidth(), Math.min(0f, translation)));
                updateBackground();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    settle(foreground.getTranslationX() < -menuWidth() / 2f);
                } else if (isClickable()) {
                    super.onTouchEvent(ev);
                } else {
                    clickAncestor();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(foreground.getTranslationX() < -menuWidth() / 2f);
                } else if (isClickable()) {
                    super.onTouchEvent(ev);
                }
                return true;
            default:
                return true;
        }
    }

    private void cancelPress(MotionEvent ev) {
        if (!isClickable()) return;
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** A tap that was no drag goes to the row this layout sits in, as it would without it. */
    private void clickAncestor() {
        ViewParent parent = getParent();
        while (parent instanceof View) {
            View view = (View) parent;
            if (view.isClickable()) {
                view.performClick();
                return;
            }
            parent = view.getParent();
        }
    }

    private void settle(boolean open) {
        setExpanded(open);
        foreground.animate().translationX(open ? -menuWidth() : 0f).setDuration(SETTLE_MS)
                .withEndAction(this::updateBackground).start();
    }
}
