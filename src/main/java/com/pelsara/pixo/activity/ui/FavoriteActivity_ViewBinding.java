/*
 * Connects FavoriteActivity's layout to the activity. The constructor looks up fourteen views by
 * id into activity fields and attaches debouncing click listeners to eight views, all forwarding
 * to the activity's onViewClicked(View). Layouts such as ll_pelsara_mode, ll_quick_mode and the
 * two constraint layouts are fetched only as fields, with no listener. btn_back_light is the
 * reverse case: it has a listener but no field. unbind clears every field and listener once, and a
 * second call throws.
 */
package com.pelsara.pixo.activity.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so null means the bindings were already released.
   */
  private FavoriteActivity target;

  /**
   * Each private View field holds a clickable view only so that unbind can remove its listener.
   */
  private View btnExitQuickView;

  private View controlBarImageNewView;

  private View btnFramePrevView;

  private View btnFramePlaypauseView;

  private View btnFramePlaypause1LayoutView;

  private View btnFrameNextView;

  private View btnInfoView;

  private View btnBackLightView;

  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    // The decor view is the search root, so the ids only need to exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at bind time, so the layout must hold
    // ll_pelsara_mode as a LinearLayout.
    target.llPelsaraMode = Utils.findRequiredViewAsType(source, R.id.ll_pelsara_mode, "field 'llPelsaraMode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_quick, "field 'btnExitQuick' and method 'onViewClicked'");
    target.btnExitQuick = Utils.castView(view, R.id.btn_exit_quick, "field 'btnExitQuick'", Button.class);
    btnExitQuickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQuickMode = Utils.findRequiredViewAsType(source, R.id.ll_quick_mode, "field 'llQuickMode'", LinearLayout.class);
    target.exitQuickviewLayout = Utils.findRequiredViewAsType(source, R.id.exit_quickview_layout, "field 'exitQuickviewLayout'", ConstraintLayout.class);
    target.displaynowLayout = Utils.findRequiredViewAsType(source, R.id.displaynow_layout, "field 'displaynowLayout'", ConstraintLayout.class);
    // The field name and the id differ: llResume is bound from ll_resume1, so renaming either side
    // must keep this mapping.
    target.llResume = Utils.findRequiredViewAsType(source, R.id.ll_resume1, "field 'llResume'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.control_bar_image_new, "field 'control_bar_image_new' and method 'onViewClicked'");
    target.control_bar_image_new = Utils.castView(view, R.id.control_bar_image_new, "field 'control_bar_image_new'", LinearLayout.class);
    controlBarImageNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Several controls use ids ending in 1 (btn_frame_prev1, btn_frame_playpause1,
    // btn_frame_next1, btn_info1), and the layout must define these ids.
    view = Utils.findRequiredView(source, R.id.btn_frame_prev1, "field 'btnFramePrev' and method 'onViewClicked'");
    target.btnFramePrev = Utils.castView(view, R.id.btn_frame_prev1, "field 'btnFramePrev'", LinearLayout.class);
    btnFramePrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn_frame_playpause1 and btn_frame_playpause1_layout each get their own listener, and
    // onViewClicked receives whichever view was tapped.
    view = Utils.findRequiredView(source, R.id.btn_frame_playpause1, "field 'btnFramePlaypause' and method 'onViewClicked'");
    target.btnFramePlaypause = Utils.castView(view, R.id.btn_frame_playpause1, "field 'btnFramePlaypause'", ImageView.class);
    btnFramePlaypauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout' and method 'onViewClicked'");
    target.btn_frame_playpause1_layout = Utils.castView(view, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout'", LinearLayout.class);
    btnFramePlaypause1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_next1, "field 'btnFrameNext' and method 'onViewClicked'");
    target.btnFrameNext = Utils.castView(view, R.id.btn_frame_next1, "field 'btnFrameNext'", LinearLayout.class);
    btnFrameNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info1, "field 'btnInfo' and method 'onViewClicked'");
    target.btnInfo = Utils.castView(view, R.id.btn_info1, "field 'btnInfo'", LinearLayout.class);
    btnInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomButtonBar = Utils.findRequiredViewAsType(source, R.id.bottom_button_bar, "field 'bottomButtonBar'", LinearLayout.class);
    target.favoritesHelp = Utils.findRequiredViewAsType(source, R.id.favorites_help, "field 'favoritesHelp'", ImageView.class);
    // btn_back_light is bound for clicks only, so btnBackLightView is its sole stored reference.
    view = Utils.findRequiredView(source, R.id.btn_back_light, "method 'onViewClicked'");
    btnBackLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteActivity target = this.target;
    // A second unbind call throws here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPelsaraMode = null;
    target.btnExitQuick = null;
    target.llQuickMode = null;
    target.exitQuickviewLayout = null;
    target.displaynowLayout = null;
    target.llResume = null;
    target.control_bar_image_new = null;
    target.btnFramePrev = null;
    target.btnFramePlaypause = null;
    target.btn_frame_playpause1_layout = null;
    target.btnFrameNext = null;
    target.btnInfo = null;
    target.bottomButtonBar = null;
    target.favoritesHelp = null;

    // Removing the listeners releases the anonymous listener objects that capture target.
    btnExitQuickView.setOnClickListener(null);
    btnExitQuickView = null;
    controlBarImageNewView.setOnClickListener(null);
    controlBarImageNewView = null;
    btnFramePrevView.setOnClickListener(null);
    btnFramePrevView = null;
    btnFramePlaypauseView.setOnClickListener(null);
    btnFramePlaypauseView = null;
    btnFramePlaypause1LayoutView.setOnClickListener(null);
    btnFramePlaypause1LayoutView = null;
    btnFrameNextView.setOnClickListener(null);
    btnFrameNextView = null;
    btnInfoView.setOnClickListener(null);
    btnInfoView = null;
    btnBackLightView.setOnClickListener(null);
    btnBackLightView = null;
  }
}
