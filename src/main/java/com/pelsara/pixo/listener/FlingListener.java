/*
 * Expands or collapses an app bar according to the vertical direction of a fling, and logs both
 * velocities.
 */
package com.pelsara.pixo.listener;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.S;
import com.google.android.material.appbar.AppBarLayout;

public class FlingListener extends GestureDetector.SimpleOnGestureListener {

    private static final String TAG = "FlingListener";

    private final AppBarLayout appBar;

    public FlingListener(AppBarLayout appBar) {
        this.appBar = appBar;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A positive velocityY expands the bar and a negative one collapses it, while exactly 0
        // leaves it as it is.
        if (velocityY > 0) {
            appBar.setExpanded(true);
        } else if (velocityY < 0) {
            appBar.setExpanded(false);
        }
        Log.d(TAG, S.get(R.string.d_event, S.get(R.string.extra_event_fling, velocityX, velocityY)));
        // Returning true marks every fling as handled, whatever its direction.
        return true;
    }

}
