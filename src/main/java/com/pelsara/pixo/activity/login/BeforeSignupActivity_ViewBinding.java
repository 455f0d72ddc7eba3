/*
 * Connects BeforeSignupActivity's cancel button, sign-up form container and two legal text links
 * to views in its layout. Only the cancel button gets a click listener, which forwards to
 * onViewClicked; the other three are plain field assignments. unbind reverses both steps, clearing
 * the fields and that one listener.
 */
package com.pelsara.pixo.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class BeforeSignupActivity_ViewBinding implements Unbinder {
    private BeforeSignupActivity target;

    private View viewCancel;

    @UiThread
    public BeforeSignupActivity_ViewBinding(BeforeSignupActivity target) {
        // Binds against the window's decor view, the root of the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BeforeSignupActivity_ViewBinding(final BeforeSignupActivity target, View source) {
        this.target = target;

        View view;
        // Throws if btn_cancel is missing from the layout, naming both the field and the method in
        // the message.
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three views receive no listener here, only a field assignment.
        target.signUpFormRoot = Utils.findRequiredViewAsType(source, R.id.sign_up_form_root, "field 'signUpFormRoot'", LinearLayout.class);
        target.termsLink = Utils.findRequiredViewAsType(source, R.id.terms_link, "field 'termsLink'", TextView.class);
        target.privacyPolicyLink = Utils.findRequiredViewAsType(source, R.id.privacy_policy_link, "field 'privacyPolicyLink'", TextView.class);
    }

    @Override
    public void unbind() {
        BeforeSignupActivity target = this.target;
        // Guards against a double unbind: target is nulled just below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCancel = null;
        target.signUpFormRoot = null;
        target.termsLink = null;
        target.privacyPolicyLink = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
