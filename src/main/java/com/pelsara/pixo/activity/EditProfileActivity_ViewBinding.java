/*
 * Connects an EditProfileActivity to the views in its layout. The constructor finds each required
 * view by id and stores it in the activity's field. For the back button, the change-password,
 * logout and delete-account texts and the user frame, it also attaches a debounced click listener
 * that forwards to the activity's onViewClicked(View). The views with listeners are also kept in
 * this object's own fields so that unbind can detach them. The layout must already be set, because
 * a missing or wrongly typed view makes the lookup throw. A second call to unbind throws.
 */
package com.pelsara.pixo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, and that null is how a
     * repeated unbind is detected.
     */
    private EditProfileActivity target;

    /**
     * Kept only so that unbind can remove the click listener; the same holds for the other View
     * fields below.
     */
    private View view7f0a0093;

    private View view7f0a044c;

    private View view7f0a0478;

    private View view7f0a0456;

    private View view7f0a01b6;

    /**
     * Uses the window's decor view as the search root, so every id is looked up across the whole
     * activity window.
     */
    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        View view;
        // Fetched as a plain View first because the same instance is needed both for the typed
        // field and for the listener.
        view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
        target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageView.class);
        view7f0a0093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five click targets call the same onViewClicked and pass the clicked view, so
                // the activity must tell them apart by the view it receives.
                target.onViewClicked(p0);
            }
        });
        target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", ImageView.class);
        target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
        target.lblName = Utils.findRequiredViewAsType(source, R.id.lbl_name, "field 'lblName'", TextView.class);
        target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edt_user_name, "field 'edtUserName'", EditText.class);
        target.lblUserName = Utils.findRequiredViewAsType(source, R.id.lbl_user_name, "field 'lblUserName'", TextView.class);
        target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
        target.lblEmail = Utils.findRequiredViewAsType(source, R.id.lbl_email, "field 'lblEmail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_change_password, "field 'txtChangePassword' and method 'onViewClicked'");
        target.txtChangePassword = Utils.castView(view, R.id.txt_change_password, "field 'txtChangePassword'", TextView.class);
        view7f0a044c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.lblPassword = Utils.findRequiredViewAsType(source, R.id.lbl_password, "field 'lblPassword'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_logout, "field 'txtLogout' and method 'onViewClicked'");
        target.txtLogout = Utils.castView(view, R.id.txt_logout, "field 'txtLogout'", TextView.class);
        view7f0a0478 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_delete_account, "field 'txtDeleteAccount' and method 'onViewClicked'");
        target.txtDeleteAccount = Utils.castView(view, R.id.txt_delete_account, "field 'txtDeleteAccount'", TextView.class);
        view7f0a0456 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtAltAccount = Utils.findRequiredViewAsType(source, R.id.txt_alt_account, "field 'txtAltAccount'", TextView.class);
        // The separators are stored as plain View, with no cast.
        target.profileSeparator3 = Utils.findRequiredView(source, R.id.profile_separator_3, "field 'profileSeparator3'");
        target.profileSeparator4 = Utils.findRequiredView(source, R.id.profile_separator_4, "field 'profileSeparator4'");
        // frm_user has a click handler but no activity field, so this object holds the only
        // reference that unbind needs.
        view = Utils.findRequiredView(source, R.id.frm_user, "method 'onViewClicked'");
        view7f0a01b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        EditProfileActivity target = this.target;
        // A second unbind call fails here instead of working on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBackSecondary = null;
        target.imgUser = null;
        target.edtName = null;
        target.lblName = null;
        target.edtUserName = null;
        target.lblUserName = null;
        target.edtEmail = null;
        target.lblEmail = null;
        target.txtChangePassword = null;
        target.lblPassword = null;
        target.txtLogout = null;
        target.txtDeleteAccount = null;
        target.txtAltAccount = null;
        target.profileSeparator3 = null;
        target.profileSeparator4 = null;

        // Each listener holds a reference to the activity, so removing the listeners stops the
        // views from keeping it reachable.
        view7f0a0093.setOnClickListener(null);
        view7f0a0093 = null;
        view7f0a044c.setOnClickListener(null);
        view7f0a044c = null;
        view7f0a0478.setOnClickListener(null);
        view7f0a0478 = null;
        view7f0a0456.setOnClickListener(null);
        view7f0a0456 = null;
        view7f0a01b6.setOnClickListener(null);
        view7f0a01b6 = null;
    }
}
