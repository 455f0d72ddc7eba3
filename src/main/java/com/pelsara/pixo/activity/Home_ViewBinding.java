/*
 * Connects a Home activity to its layout. The constructor finds each view by id and writes it into
 * the activity's fields. For the frame previous, play/pause, play/pause container, next, info and
 * exit-quick controls, it also installs a debounced listener that passes the clicked view to
 * onViewClicked. The views with listeners are kept in this object's fields so that unbind can
 * remove the listeners and drop the references. The content view must be in place before
 * construction, since a missing id or mismatched type makes the lookup throw.
 */
package com.pelsara.pixo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class Home_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private Home target;

    /**
     * There is one field for each view with a listener, and each is read only in unbind.
     */
    private View view7f0a00b0;

    private View view7f0a00ad;

    private View view7f0a00ae;

    private View view7f0a00aa;

    private View view7f0a00b3;

    private View view7f0a00a3;

    public Home_ViewBinding(Home target) {
        // Searches the full window hierarchy through the decor view.
        this(target, target.getWindow().getDecorView());
    }

    public Home_ViewBinding(final Home target, View source) {
        this.target = target;

        // The quick-mode and pelsara-mode containers and the two constraint layouts are bound
        // without click handlers.
        target.llQuickMode = Utils.findRequiredViewAsType(source, R.id.ll_quick_mode, "field 'llQuickMode'", LinearLayout.class);

        target.exitQuickviewLayout = Utils.findRequiredViewAsType(source, R.id.exit_quickview_layout, "field 'exitQuickviewLayout'", ConstraintLayout.class);
        target.displaynowLayout = Utils.findRequiredViewAsType(source, R.id.displaynow_layout, "field 'displaynowLayout'", ConstraintLayout.class);

        target.llPelsaraMode = Utils.findRequiredViewAsType(source, R.id.ll_pelsara_mode, "field 'llPelsaraMode'", LinearLayout.class);
        target.txtVersionName = Utils.findRequiredViewAsType(source, R.id.txt_version_name, "field 'txtVersionName'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_frame_prev1, "field 'btnFramePrev' and method 'onViewClicked'");
        target.btnFramePrev = Utils.castView(view, R.id.btn_frame_prev1, "field 'btnFramePrev'", LinearLayout.class);
        view7f0a00b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener here passes the clicked view itself, so onViewClicked must branch
                // on the view or its id.
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_frame_playpause1, "field 'btnFramePlaypause' and method 'onViewClicked'");
        target.btnFramePlaypause = Utils.castView(view, R.id.btn_frame_playpause1, "field 'btnFramePlaypause'", ImageView.class);
        view7f0a00ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The play/pause icon and the layout around it both go to the same handler, so a tap on
        // either reaches onViewClicked, each with its own view.
        view = Utils.findRequiredView(source, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout' and method 'onViewClicked'");
        target.btn_frame_playpause1_layout = Utils.castView(view, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout'", LinearLayout.class);
        view7f0a00ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_frame_next1, "field 'btnFrameNext' and method 'onViewClicked'");
        target.btnFrameNext = Utils.castView(view, R.id.btn_frame_next1, "field 'btnFrameNext'", LinearLayout.class);
        view7f0a00aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_info1, "field 'btnInfo' and method 'onViewClicked'");
        target.btnInfo = Utils.castView(view, R.id.btn_info1, "field 'btnInfo'", LinearLayout.class);
        view7f0a00b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // llResume is bound as a field only, with no click handler.
        target.llResume = Utils.findRequiredViewAsType(source, R.id.ll_resume1, "field 'llResume'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_exit_quick, "field 'btnExitQuick' and method 'onViewClicked'");
        target.btnExitQuick = Utils.castView(view, R.id.btn_exit_quick, "field 'btnExitQuick'", Button.class);
        view7f0a00a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // back_to_top and optionsDummy are plain ImageView fields with no click handler.
        target.back_to_top = Utils.findRequiredViewAsType(source, R.id.back_to_top, "field 'back_to_top'", ImageView.class);
        target.optionsDummy = Utils.findRequiredViewAsType(source, R.id.options_dummy, "field 'optionsDummy'", ImageView.class);
    }

    @Override
    public void unbind() {
        Home target = this.target;
        // Releasing twice throws instead of quietly succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the activity's fields to null lets the view tree be released even if the
        // activity object lives on.
        target.llQuickMode = null;
        target.exitQuickviewLayout = null;
        target.displaynowLayout = null;
        target.llPelsaraMode = null;
        target.txtVersionName = null;
        target.btnFramePrev = null;
        target.btnFramePlaypause = null;
        target.btn_frame_playpause1_layout = null;
        target.btnFrameNext = null;
        target.btnInfo = null;
        target.llResume = null;
        target.btnExitQuick = null;
        target.back_to_top= null;
        target.optionsDummy=null;

        // Removing each listener breaks the link from the view back to the activity, which the
        // anonymous listeners hold.
        view7f0a00b0.setOnClickListener(null);
        view7f0a00b0 = null;
        view7f0a00ad.setOnClickListener(null);
        view7f0a00ad = null;
        view7f0a00ae.setOnClickListener(null);
        view7f0a00ae = null;
        view7f0a00aa.setOnClickListener(null);
        view7f0a00aa = null;
        view7f0a00b3.setOnClickListener(null);
        view7f0a00b3 = null;
        view7f0a00a3.setOnClickListener(null);
        view7f0a00a3 = null;
    }
}
