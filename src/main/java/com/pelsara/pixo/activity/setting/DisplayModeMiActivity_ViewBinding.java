/*
 * Finds each view DisplayModeMiActivity needs inside a source view and stores it in the activity's
 * fields. Five of the views are also wired to the activity's onViewClicked through debouncing
 * listeners, and unbind clears all of this again. The constructor must run before the activity
 * uses the bound fields. unbind may run only once, because a second call throws.
 */
package com.pelsara.pixo.activity.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

/**
 * Binds the preview, lists and controls of DisplayModeMiActivity by id. Back, save, the
 * filter and layout tabs, and refresh go to target.onViewClicked.
 */
public class DisplayModeMiActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value here marks the binding as already
   * cleared.
   */
  private DisplayModeMiActivity target;

  /**
   * Keeps the refresh image so unbind can detach its click listener. The four view fields below do
   * the same for back, layout, filter and save.
   */
  private View view2131362174;

  private View view2131362069;

  private View view2131362176;

  private View view2131362177;

  private View view2131362178;

  public DisplayModeMiActivity_ViewBinding(DisplayModeMiActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    // Otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DisplayModeMiActivity_ViewBinding(final DisplayModeMiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source view. The quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_refresh, "field 'imgRefresh' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView, so a layout with a different view type
    // fails here, at bind time.
    target.imgRefresh = Utils.castView(view, R.id.img_refresh, "field 'imgRefresh'", ImageView.class);
    view2131362174 = view;
    // A debouncing listener drops clicks that arrive in quick succession, so a double tap reaches
    // onViewClicked once. The clicked view is passed on, and that is how the one handler tells the
    // five controls apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a handler are found and type-checked in one step. A missing id or wrong type
    // fails while binding rather than at first use.
    target.frameBox = Utils.findRequiredViewAsType(source, R.id.frame_box, "field 'frameBox'", ImageView.class);
    target.frameBoxPort = Utils.findRequiredViewAsType(source, R.id.frame_box_port, "field 'frameBoxPort'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    view2131362069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_layout, "field 'txtLayout' and method 'onViewClicked'");
    target.txtLayout = Utils.castView(view, R.id.txt_layout, "field 'txtLayout'", TextView.class);
    view2131362176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_filter, "field 'txtFilter' and method 'onViewClicked'");
    target.txtFilter = Utils.castView(view, R.id.txt_filter, "field 'txtFilter'", TextView.class);
    view2131362177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_save, "field 'txtSave' and method 'onViewClicked'");
    target.txtSave = Utils.castView(view, R.id.txt_save, "field 'txtSave'", TextView.class);
    view2131362178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two RecyclerViews and the two frame containers are bound last, and no listener is
    // attached to them here.
    target.rcvLayout = Utils.findRequiredViewAsType(source, R.id.rcv_layout, "field 'rcvLayout'", RecyclerView.class);
    target.rcvFilter = Utils.findRequiredViewAsType(source, R.id.rcv_filter, "field 'rcvFilter'", RecyclerView.class);
    target.frmPortrait = Utils.findRequiredViewAsType(source, R.id.frm_portrait, "field 'frmPortrait'", FrameLayout.class);
    target.frmLandscape = Utils.findRequiredViewAsType(source, R.id.frm_landscape, "field 'frmLandscape'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DisplayModeMiActivity target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views after unbind.
    target.imgRefresh = null;
    target.frameBox = null;
    target.frameBoxPort = null;
    target.tvName = null;
    target.txtTitle = null;
    target.btnBackSecondary = null;
    target.txtLayout = null;
    target.txtFilter = null;
    target.txtSave = null;
    target.rcvLayout = null;
    target.rcvFilter = null;
    target.frmPortrait = null;
    target.frmLandscape = null;

    // Each listener's closure captures target, so removing the listeners stops the views from
    // keeping the activity reachable. The view references are dropped only after that.
    view2131362174.setOnClickListener(null);
    view2131362174 = null;
    view2131362069.setOnClickListener(null);
    view2131362069 = null;
    view2131362176.setOnClickListener(null);
    view2131362176 = null;
    view2131362177.setOnClickListener(null);
    view2131362177 = null;
    view2131362178.setOnClickListener(null);
    view2131362178 = null;
  }
}
