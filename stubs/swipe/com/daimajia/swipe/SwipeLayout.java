/*
 * Stand-in for com.daimajia.swipe.SwipeLayout (daimajia's AndroidSwipeLayout library): a row whose
 * top "surface" view can be swiped sideways to reveal a "bottom" view of actions underneath.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A FrameLayout holding a bottom view (its first child) and a surface view (its last child). The
 * bottom view sits against the right edge, under the surface; swiping the surface to the left
 * slides it away and reveals the bottom view, swiping it back to the right covers it again. On
 * release the surface settles open or closed, whichever is nearer (or follows a fling).
 */
public class SwipeLayout extends FrameLayout {

    private static final int SETTLE_DURATION_MS = 200;

    private final int touchSlop;
    private final int minFlingVelocity;

    private boolean swipeEnabled = true;
    private boolean dragging;
    private float downX;
    private float downY;
    private float downTranslation;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    /**
     * Turns swiping on or off. Turning it off also closes the row at once, so a recycled row does
     * not stay open.
     */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            dragging = false;
            View surface = getSurfaceView();
            if (surface != null) {
                surface.animate().cancel();
                setSurfaceOffset(0);
            }
        }
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /** How far (in px) the surface can slide, which is the bottom view's width. */
    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            // The bottom view is pinned to the right edge, under the surface.
            int r = right - left - getPaddingRight();
            int w = bottomView.getMeasuredWidth();
            int t = getPaddingTop();
            bottomView.layout(r - w, t, r, t + bottomView.getMeasuredHeight());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            // Keeps the bottom view hidden when closed, even under a transparent surface.
            updateBottomVisibility(surface.getTranslationX());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && shouldStartDrag(ev)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                trackVelocity(ev);
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getBottomView() == null) {
            return super.onTouchEvent(ev);
        }
        View surface = getSurfaceView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!dragging && shouldStartDrag(ev)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    setSurfaceOffset(downTranslation + ev.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(ev);
                if (dragging) {
                    float velocityX = 0;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocityX = velocityTracker.getXVelocity();
                    }
                    boolean open;
                    if (Math.abs(velocityX) >= minFlingVelocity) {
                        open = velocityX < 0;
                    } else {
                        open = -surface.getTranslationX() > getDragDistance() / 2f;
                    }
                    settle(open);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && surface.getTranslationX() != 0) {
                    // A tap on an open row closes it.
                    settle(false);
                }
                dragging = false;
                recycleVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void startGesture(MotionEvent ev) {
        dragging = false;
        downX = ev.getX();
        downY = ev.getY();
        View surface = getSurfaceView();
        if (surface != null) {
            surface.animate().cancel();
            downTranslation = surface.getTranslationX();
        }
        recycleVelocityTracker();
        trackVelocity(ev);
    }

    private boolean shouldStartDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Moves the surface to the given x offset, clamped between fully open and closed. */
    private void setSurfaceOffset(float offset) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        float clamped = Math.max(-getDragDistance(), Math.min(0, offset));
        surface.setTranslationX(clamped);
        updateBottomVisibility(clamped);
    }

    /** Animates the surface to fully open or fully closed. */
    private void settle(boolean open) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        final float target = open ? -getDragDistance() : 0;
        updateBottomVisibility(open ? target : surface.getTranslationX());
        surface.animate()
                .translationX(target)
                .setDuration(SETTLE_DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        updateBottomVisibility(target);
                    }
                })
                .start();
    }

    private void updateBottomVisibility(float surfaceOffset) {
        View bottom = getBottomView();
        if (bottom != null) {
            bottom.setVisibility(surfaceOffset != 0 ? VISIBLE : INVISIBLE);
        }
    }
}
