/*
 * Binds ForgotPasswordActivity's five annotated fields to their layout views and forwards clicks
 * on btn_back, btn_login and btn_done to one onViewClicked method, which tells them apart by id.
 * Each clickable view is also kept in its own field so unbind can detach exactly those three
 * listeners. unbind then clears all five target fields.
 */
package com.pelsara.pixo.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    private View viewBack;
    private View viewLogin;
    private View viewDone;

    @UiThread
    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        // Uses the decor view as the root, so ids resolve anywhere in the activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: a layout without btn_back throws, with the field and method named in
        // the message.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        viewBack = view;
        // Debounced, so a fast repeat tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The email field and remark get no click listener, so they are only assigned.
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'edtEmail'", EditText.class);
        target.emailRemark = Utils.findRequiredViewAsType(source, R.id.email_remark, "field 'emailRemark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onViewClicked'");
        target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", Button.class);
        viewDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.edtEmail = null;
        target.emailRemark = null;
        target.btnLogin = null;
        target.btnDone = null;

        // Removing the three listeners releases their captured reference to the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewDone.setOnClickListener(null);
        viewDone = null;
    }
}
