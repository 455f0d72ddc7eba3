/*
 * Links WalkThroughActivity's viewPager, indicator and btnCancel fields to views in its layout. It
 * sends cancel clicks to the no-argument onViewClicked through a debouncing listener. unbind
 * clears the three fields and removes that listener, and may run only once.
 */
package com.pelsara.pixo.activity.navigation;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import me.relex.circleindicator.CircleIndicator;

public class WalkThroughActivity_ViewBinding implements Unbinder {
    private WalkThroughActivity target;

    /**
     * Keeps the cancel button so unbind can remove its click listener.
     */
    private View view7f0a0099;

    public WalkThroughActivity_ViewBinding(WalkThroughActivity target) {
        // Looks up views from the decor view, so setContentView must have run first.
        // WalkThroughActivity.onCreate calls it before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public WalkThroughActivity_ViewBinding(final WalkThroughActivity target, View source) {
        this.target = target;

        View view;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        // Throws if btn_cancel is not in the layout. The message names both the field and the
        // click method that depend on it.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageButton.class);
        view7f0a0099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is not passed on, because WalkThroughActivity.onViewClicked
                // takes no parameters.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WalkThroughActivity target = this.target;
        // target is nulled on the first unbind, so calling it again throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
        target.btnCancel = null;

        view7f0a0099.setOnClickListener(null);
        view7f0a0099 = null;
    }
}
