/*
 * Links PhotosPermissionActivity's progressBar and btnNext fields to views in its layout, and
 * sends clicks on the next button to onViewClicked through a debouncing listener. unbind clears
 * both fields and removes that listener, and may be called only once.
 */
package com.pelsara.pixo.activity.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PhotosPermissionActivity_ViewBinding implements Unbinder {
    private PhotosPermissionActivity target;

    /**
     * Keeps the next button so unbind can remove its click listener after the target's fields are
     * cleared.
     */
    private View view7f0a00bd;

    public PhotosPermissionActivity_ViewBinding(PhotosPermissionActivity target) {
        // Looks up views from the window's decor view, so setContentView must already have run.
        // The activity calls setContentView before ButterKnife.bind for this reason.
        this(target, target.getWindow().getDecorView());
    }

    public PhotosPermissionActivity_ViewBinding(final PhotosPermissionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView-based lookups throw if the id is not in the layout, instead of leaving
        // the field null.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        view7f0a00bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PhotosPermissionActivity target = this.target;
        // A second unbind call throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.btnNext = null;

        view7f0a00bd.setOnClickListener(null);
        view7f0a00bd = null;
    }
}
