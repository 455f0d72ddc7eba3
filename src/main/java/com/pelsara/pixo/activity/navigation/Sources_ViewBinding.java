/*
 * Links Sources' btnBackSecondary, rcv and loadingProgress fields to views in its layout. It sends
 * back-button clicks to Sources.onViewClicked through a debouncing listener. unbind clears all
 * three fields and removes that listener, and throws on a second call.
 */
package com.pelsara.pixo.activity.navigation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class Sources_ViewBinding implements Unbinder {
    private Sources target;

    /**
     * Keeps the back button so unbind can remove its click listener after the target's fields are
     * cleared.
     */
    private View view7f0a0093;

    public Sources_ViewBinding(Sources target) {
        // Looks up views from the window's decor view, so the content view must be set before this
        // binding is made.
        this(target, target.getWindow().getDecorView());
    }

    public Sources_ViewBinding(final Sources target, View source) {
        this.target = target;

        View view;
        // Throws if btn_back_secondary is not in the layout, so the listener below is always
        // attached to a real view.
        view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
        target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
        view7f0a0093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // rcv and loadingProgress are bound after the back button. Any one of the three lookups
        // can throw if its id is missing.
        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        Sources target = this.target;
        // target is nulled on the first unbind, so a repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBackSecondary = null;
        target.rcv = null;
        target.loadingProgress = null;

        view7f0a0093.setOnClickListener(null);
        view7f0a0093 = null;
    }
}
