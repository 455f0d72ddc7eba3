/*
 * Binds the views of SelectTVActivity's layout to its fields and sends clicks on ten brand buttons
 * to its single onViewClicked method, which tells them apart by view id. ButterKnife.bind calls
 * the two-argument constructor. For each brand id, that constructor looks the view up under
 * source, stores it in the activity field, keeps its own reference and attaches a debouncing
 * listener. btnBack is only stored and gets no listener. unbind undoes all of this and may run
 * only once; the held view references exist so that each listener can be detached there.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class SelectTVActivity_ViewBinding implements Unbinder {
  private SelectTVActivity target;

  /**
   * These references are kept only so that unbind can remove the listener from each clicked view.
   * They are set in the constructor and cleared in unbind.
   */
  private View lgClickView;
  private View samsungClickView;
  private View rokuClickView;
  private View tclClickView;
  private View sonyClickView;
  private View fireTvClickView;
  private View androidTvClickView;
  private View androidTabletClickView;
  private View fireHdClickView;
  private View otherClickView;

  /**
   * Uses the window's decor view as the search root, so the whole content of the activity is
   * searched. setContentView must already have run, or every required lookup fails.
   */
  public SelectTVActivity_ViewBinding(SelectTVActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is missing, naming the field from the
   * description string. castView throws the same way if the view is not an ImageView. So a layout
   * that lacks any of these eleven ids stops the activity at bind time.
   */
  public SelectTVActivity_ViewBinding(final SelectTVActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_lg, "field 'btnLG' and method 'onViewClicked'");
    target.btnLG = Utils.castView(view, R.id.btn_lg, "field 'btnLG'", ImageView.class);
    lgClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not start two screens. All ten listeners forward the clicked
    // view, so onViewClicked must switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_samsung, "field 'btnSamsung' and method 'onViewClicked'");
    target.btnSamsung = Utils.castView(view, R.id.btn_samsung, "field 'btnSamsung'", ImageView.class);
    samsungClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_roku, "field 'btnRoku' and method 'onViewClicked'");
    target.btnRoku = Utils.castView(view, R.id.btn_roku, "field 'btnRoku'", ImageView.class);
    rokuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tcl, "field 'btnTcl' and method 'onViewClicked'");
    target.btnTcl = Utils.castView(view, R.id.btn_tcl, "field 'btnTcl'", ImageView.class);
    tclClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sony, "field 'btnSony' and method 'onViewClicked'");
    target.btnSony = Utils.castView(view, R.id.btn_sony, "field 'btnSony'", ImageView.class);
    sonyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_firetv, "field 'btnFireTV' and method 'onViewClicked'");
    target.btnFireTV = Utils.castView(view, R.id.btn_firetv, "field 'btnFireTV'", ImageView.class);
    fireTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_androidtv, "field 'btnAndroidTV' and method 'onViewClicked'");
    target.btnAndroidTV = Utils.castView(view, R.id.btn_androidtv, "field 'btnAndroidTV'", ImageView.class);
    androidTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_androidtablet, "field 'btnAndroindTablet' and method 'onViewClicked'");
    target.btnAndroindTablet = Utils.castView(view, R.id.btn_androidtablet, "field 'btnAndroindTablet'", ImageView.class);
    androidTabletClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_firehd, "field 'btnFireHD' and method 'onViewClicked'");
    target.btnFireHD = Utils.castView(view, R.id.btn_firehd, "field 'btnFireHD'", ImageView.class);
    fireHdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other, "field 'btnOther' and method 'onViewClicked'");
    target.btnOther = Utils.castView(view, R.id.btn_other, "field 'btnOther'", ImageView.class);
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button gets a field only; any click handling for it must be set up in the activity.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectTVActivity target = this.target;
    // target doubles as the bound flag. It is cleared first, so a second unbind throws here
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLG = null;
    target.btnSamsung = null;
    target.btnRoku = null;
    target.btnTcl = null;
    target.btnSony = null;
    target.btnFireTV = null;
    target.btnAndroidTV = null;
    target.btnAndroindTablet = null;
    target.btnFireHD = null;
    target.btnOther = null;
    target.btnBack = null;

    // Removing the listeners means these views no longer call into the activity after unbinding.
    lgClickView.setOnClickListener(null);
    lgClickView = null;
    samsungClickView.setOnClickListener(null);
    samsungClickView = null;
    rokuClickView.setOnClickListener(null);
    rokuClickView = null;
    tclClickView.setOnClickListener(null);
    tclClickView = null;
    sonyClickView.setOnClickListener(null);
    sonyClickView = null;
    fireTvClickView.setOnClickListener(null);
    fireTvClickView = null;
    androidTvClickView.setOnClickListener(null);
    androidTvClickView = null;
    androidTabletClickView.setOnClickListener(null);
    androidTabletClickView = null;
    fireHdClickView.setOnClickListener(null);
    fireHdClickView = null;
    otherClickView.setOnClickListener(null);
    otherClickView = null;
  }
}
