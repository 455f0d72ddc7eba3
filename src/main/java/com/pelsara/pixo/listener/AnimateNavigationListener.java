/*
 * Slides a layout off to the right when a view is clicked, then opens another activity. Each click
 * reads the layout's current width and animates translationX to that value. When the animation
 * finishes, the listener is cleared, an Intent for toClass is started with the boolean extra
 * "animate" set to true, and the default activity transition is suppressed.
 */
package com.pelsara.pixo.listener;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.pelsara.pixo.R;

public class AnimateNavigationListener implements View.OnClickListener {

    private static final String TAG = "AnimateNvgtnListener";

    private Activity context;
    private Class<?> toClass;
    private View layout;

    public AnimateNavigationListener(Activity context, Class<?> toClass, View layout) {
        this.context = context;
        this.toClass = toClass;
        this.layout = layout;
    }

    @Override
    public void onClick(final View v) {
        //attach a listener to check for animation completion
        layout.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            // The listener must be cleared here because layout.animate() returns the same animator
            // each time, so a leftover listener would start the activity again after any later
            // animation of this layout.
            @Override
            public void onAnimationEnd(Animator animation) {
                //remove this listener
                layout.animate().setListener(null);

                Intent intent = new Intent(context, toClass);
                intent.putExtra("animate", true);
                // Passing 0,0 right after startActivity replaces the system transition, so only
                // the slide is seen.
                context.startActivity(intent);
                //temporarily disable transition animation
                context.overridePendingTransition(0,0);
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //animate layout offscreen
        layout.animate().translationX(layout.getWidth());

        // This log runs as soon as the animation is scheduled, before onAnimationEnd fires.
        Log.d(TAG, context.getString(R.string.d_nav_animation));
    }
}
