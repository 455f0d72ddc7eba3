/*
 * Links RegistrationCompleteActivity's bgImage and btnExplore fields to the background and explore
 * views in its layout. It sends explore clicks to onViewClicked through a debouncing listener.
 * unbind clears both fields and removes the listener, and throws if it is called a second time.
 */
package com.pelsara.pixo.activity.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class RegistrationCompleteActivity_ViewBinding implements Unbinder {
    private RegistrationCompleteActivity target;

    /**
     * Keeps the explore button so unbind can remove its click listener.
     */
    private View view7f0a00a4;

    public RegistrationCompleteActivity_ViewBinding(RegistrationCompleteActivity target) {
        // Looks up views from the decor view, so the layout must already be set. onCreate calls
        // setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public RegistrationCompleteActivity_ViewBinding(final RegistrationCompleteActivity target, View source) {
        this.target = target;

        View view;
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.background, "field 'bgImage'", ImageView.class);
        // Throws if btn_explore is missing from the layout. The error message names both the field
        // and the click method that need it.
        view = Utils.findRequiredView(source, R.id.btn_explore, "field 'btnExplore' and method 'onViewClicked'");
        target.btnExplore = Utils.castView(view, R.id.btn_explore, "field 'btnExplore'", Button.class);
        view7f0a00a4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RegistrationCompleteActivity target = this.target;
        // target is nulled on the first unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgImage = null;
        target.btnExplore = null;

        view7f0a00a4.setOnClickListener(null);
        view7f0a00a4 = null;
    }
}
