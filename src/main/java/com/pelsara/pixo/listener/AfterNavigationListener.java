package com.pelsara.pixo.listener;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.S;

/**
 * Slides a view in from its right edge once, after its first layout.
 */
public class AfterNavigationListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "AfterNavigationListener";

    private View layout;


    public AfterNavigationListener(View view) {
        layout = view;
    }

    /**
     * Width is known only after layout, so the translation is set here. Removing the listener
     * first keeps later layouts from restarting the slide.
     */
    @Override
    public void onGlobalLayout() {
        //remove listener, we only want to run this once
        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        //set view off to right
        layout.setTranslationX(layout.getWidth());
        //animate view into original position
        layout.animate().translationX(0);

        Log.d(TAG, S.get(R.string.d_nav_animation_end));
    }
}
