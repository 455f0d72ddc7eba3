/*
 * A scrolling-view behavior that feeds touch events on the scrolling child into a gesture
 * detector, whose fling listener drives the activity's app bar. The detector is built lazily on
 * the first intercepted event, because the app bar can only be found through an Activity context.
 */
package com.pelsara.pixo.behavior;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GestureDetectorCompat;

import com.pelsara.pixo.R;
import com.pelsara.pixo.listener.FlingListener;
import com.google.android.material.appbar.AppBarLayout;

public class FlingScrollViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    private Context context;
    private GestureDetectorCompat detector;

    public FlingScrollViewBehavior() {}

    public FlingScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // Only the XML constructor stores a context. With the no-arg constructor, or a
        // non-Activity context, the detector stays null and the default behavior handles every
        // event.
        if (detector == null && context instanceof Activity) {
            AppBarLayout appBar = (AppBarLayout) ((Activity) context).findViewById(R.id.app_bar);
            detector = new GestureDetectorCompat(this.context, new FlingListener(appBar));
        }
        if (detector != null) {
            // The detector's result becomes the intercept decision. Returning true lets the
            // CoordinatorLayout take the touch stream away from the child.
            return detector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }
}
