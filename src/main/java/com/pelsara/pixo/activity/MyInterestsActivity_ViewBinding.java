/*
 * Connects MyInterestsActivity to its layout by finding the back button and the two flow layouts
 * by id. Debounced back-button clicks go to the activity's onViewClicked, which takes no
 * arguments. unbind clears those fields and the listener, and a second call throws.
 */
package com.pelsara.pixo.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;

public class MyInterestsActivity_ViewBinding implements Unbinder {
    private MyInterestsActivity target;

    private View view7f0a0093;

    public MyInterestsActivity_ViewBinding(MyInterestsActivity target) {
        // The decor view is the search root, so ids are found anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    public MyInterestsActivity_ViewBinding(final MyInterestsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
        target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageView.class);
        view7f0a0093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the handler that takes no arguments, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.flowlayoutMy = Utils.findRequiredViewAsType(source, R.id.flowlayout_my, "field 'flowlayoutMy'", FlowLayout.class);
        target.flowlayoutAll = Utils.findRequiredViewAsType(source, R.id.flowlayout_all, "field 'flowlayoutAll'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        MyInterestsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBackSecondary = null;
        target.flowlayoutMy = null;
        target.flowlayoutAll = null;

        // The listener holds the activity, so it is removed before this object drops its reference
        // to the view.
        view7f0a0093.setOnClickListener(null);
        view7f0a0093 = null;
    }
}
