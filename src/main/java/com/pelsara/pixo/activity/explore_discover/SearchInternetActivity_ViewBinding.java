/*
 * Binds SearchInternetActivity's back button and search field from a root view and sends
 * back-button taps to onViewClicked through a debouncing listener. The one-argument constructor
 * uses the activity window's decor view as that root. unbind clears both fields and the click
 * listener; a second call throws IllegalStateException.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class SearchInternetActivity_ViewBinding implements Unbinder {
    private SearchInternetActivity target;

    private View btnBackSecondaryView;

    @UiThread
    public SearchInternetActivity_ViewBinding(SearchInternetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchInternetActivity_ViewBinding(final SearchInternetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the id is absent from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
        target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
        // The view is kept so unbind can remove its click listener.
        btnBackSecondaryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchInternetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;

        target.btnBackSecondary = null;
        target.edtSearch = null;

        btnBackSecondaryView.setOnClickListener(null);
        btnBackSecondaryView = null;
    }
}
