/*
 * Wires ShareViaActivity's view fields to its layout and routes its clicks. The one-argument
 * constructor uses the window's decor view as the lookup root. The two-argument constructor
 * resolves each required id into the field of the declared type. It gives the cancel text, the
 * name text, the choose text and the send text debouncing click listeners that all call
 * onViewClicked. unbind clears every field and detaches those four listeners; a second call throws
 * IllegalStateException.
 */
package com.pelsara.pixo.activity.share_extension;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class ShareViaActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which makes a repeated unbind detectable.
     */
    private ShareViaActivity target;

    /**
     * Each clickable view is remembered so unbind can detach its listener.
     */
    private View txtCancelClickView;
    private View txtTvNameClickView;
    private View txtChooseTvClickView;
    private View txtSendToPelsaraClickView;

    public ShareViaActivity_ViewBinding(ShareViaActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareViaActivity_ViewBinding(final ShareViaActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in ButterKnife's error when the id is absent or the view
        // cannot be cast.
        view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'txtCancel' and method 'onViewClicked'");
        target.txtCancel = Utils.castView(view, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
        txtCancelClickView = view;
        // The debouncing listener drops further clicks until the main thread has processed the
        // first, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txt_tv_name, "field 'txtTvName' and method 'onViewClicked'");
        target.txtTvName = Utils.castView(view, R.id.txt_tv_name, "field 'txtTvName'", TextView.class);
        txtTvNameClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_choose_tv, "field 'txtChooseTv' and method 'onViewClicked'");
        target.txtChooseTv = Utils.castView(view, R.id.txt_choose_tv, "field 'txtChooseTv'", TextView.class);
        txtChooseTvClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_send_to_pelsara, "field 'txtSendToPelsara' and method 'onViewClicked'");
        target.txtSendToPelsara = Utils.castView(view, R.id.txt_send_to_pelsara, "field 'txtSendToPelsara'", TextView.class);
        txtSendToPelsaraClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The field mProgress is bound to the circularProgressbar id; the field and id names
        // differ, so search by id when editing the layout.
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'mProgress'", ProgressBar.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.frmProgress = Utils.findRequiredViewAsType(source, R.id.frm_progress, "field 'frmProgress'", FrameLayout.class);
        target.txtUpload = Utils.findRequiredViewAsType(source, R.id.txt_upload, "field 'txtUpload'", TextView.class);
    }

    @Override
    public void unbind() {
        ShareViaActivity target = this.target;
        // A second call throws here instead of failing on the already cleared click views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtCancel = null;
        target.imgThumbnail = null;
        target.txtTvName = null;
        target.txtChooseTv = null;
        target.txtSendToPelsara = null;
        target.mProgress = null;
        target.tv = null;
        target.frmProgress = null;
        target.txtUpload = null;

        txtCancelClickView.setOnClickListener(null);
        txtCancelClickView = null;
        txtTvNameClickView.setOnClickListener(null);
        txtTvNameClickView = null;
        txtChooseTvClickView.setOnClickListener(null);
        txtChooseTvClickView = null;
        txtSendToPelsaraClickView.setOnClickListener(null);
        txtSendToPelsaraClickView = null;
    }
}
