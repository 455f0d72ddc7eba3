/*
 * Wires CeivasListActivity's view fields to its layout and routes its clicks. The one-argument
 * constructor uses the window's decor view as the root for lookups. The two-argument constructor
 * finds each required id, casts it to the field's declared type, and attaches click listeners to
 * the back button, the send text and the selected bar, all of which call onViewClicked. unbind
 * reverses this by clearing the fields and listeners. Calling unbind a second time throws
 * IllegalStateException.
 */
package com.pelsara.pixo.activity.share_extension;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class CeivasListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what detects a repeated unbind.
     */
    private CeivasListActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View btnBackSecondaryClickView;
    private View txtSendClickView;
    private View frmSelectedClickView;

    public CeivasListActivity_ViewBinding(CeivasListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CeivasListActivity_ViewBinding(final CeivasListActivity target, View source) {
        this.target = target;

        View view;
        // The description text appears in the exception ButterKnife throws when the id is missing
        // from the layout or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
        target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
        btnBackSecondaryClickView = view;
        // ButterKnife's debouncing listener ignores clicks until the main thread has handled the
        // current one, so a quick double tap calls onViewClicked once. For send, a second tap
        // would otherwise start a second upload request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without click handling are looked up and cast in one step.
        target.rcvTv = Utils.findRequiredViewAsType(source, R.id.rcv_tv, "field 'rcvTv'", RecyclerView.class);
        target.txtPeopleSelected = Utils.findRequiredViewAsType(source, R.id.txt_people_selected, "field 'txtPeopleSelected'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onViewClicked'");
        target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
        txtSendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.frm_selected, "field 'frmSelected' and method 'onViewClicked'");
        target.frmSelected = Utils.castView(view, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);
        frmSelectedClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.circularProgressbar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'circularProgressbar'", ProgressBar.class);
        target.progressInternet = Utils.findRequiredViewAsType(source, R.id.progress_internet, "field 'progressInternet'", ProgressBar.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.txtUpload = Utils.findRequiredViewAsType(source, R.id.txt_upload, "field 'txtUpload'", TextView.class);
        target.frmProgress = Utils.findRequiredViewAsType(source, R.id.frm_progress, "field 'frmProgress'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        CeivasListActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference the already cleared
        // click views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBackSecondary = null;
        target.rcvTv = null;
        target.txtPeopleSelected = null;
        target.txtSend = null;
        target.frmSelected = null;
        target.llSearch = null;
        target.circularProgressbar = null;
        target.progressInternet = null;
        target.tv = null;
        target.txtUpload = null;
        target.frmProgress = null;

        btnBackSecondaryClickView.setOnClickListener(null);
        btnBackSecondaryClickView = null;
        txtSendClickView.setOnClickListener(null);
        txtSendClickView = null;
        frmSelectedClickView.setOnClickListener(null);
        frmSelectedClickView = null;
    }
}
