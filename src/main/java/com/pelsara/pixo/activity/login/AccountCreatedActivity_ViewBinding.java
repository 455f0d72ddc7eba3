/*
 * Connects AccountCreatedActivity's annotated fields to views in its layout and routes clicks on
 * both buttons to onViewClicked. The constructor looks up each view by id and stores the two
 * clickable ones so unbind can detach their listeners. unbind then clears every field and
 * listener.
 */
package com.pelsara.pixo.activity.login;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.google.android.material.button.MaterialButton;

public class AccountCreatedActivity_ViewBinding implements Unbinder {
    private AccountCreatedActivity target;

    private View viewConnectATV;
    private View viewNoThanks;

    @UiThread
    public AccountCreatedActivity_ViewBinding(AccountCreatedActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountCreatedActivity_ViewBinding(final AccountCreatedActivity target, View source) {
        this.target = target;

        View view;
        // Throws with a message naming the field when the id is absent or the view has another
        // type, so a layout mismatch shows up at bind time.
        target.bgImage = Utils.findRequiredViewAsType(source, R.id.welcome_background, "field 'bgImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_connect_a_tv, "field 'btnConnectATV' and method 'onViewClicked'");
        target.btnConnectATV = Utils.castView(view, R.id.btn_connect_a_tv, "field 'btnConnectATV'", MaterialButton.class);
        viewConnectATV = view;
        // The debouncing listener ignores rapid repeat clicks, so a fast double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_no_thanks, "field 'btnNoThanks' and method 'onViewClicked'");
        target.btnNoThanks = Utils.castView(view, R.id.btn_no_thanks, "field 'btnNoThanks'", MaterialButton.class);
        viewNoThanks = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountCreatedActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bgImage = null;
        target.btnConnectATV = null;
        target.btnNoThanks = null;

        // Detaching the listeners drops their captured reference to the activity, so the views no
        // longer keep it reachable.
        viewConnectATV.setOnClickListener(null);
        viewConnectATV = null;
        viewNoThanks.setOnClickListener(null);
        viewNoThanks = null;
    }
}
