/*
 * Connects the views of a LikeActivity screen to that activity's fields and routes clicks on eight
 * views to its onViewClicked(View). Each required id is found under a root view and cast to the
 * field's type. Clickable views are also saved in private fields, and each gets a debounced
 * listener that forwards the clicked view. unbind() clears the fields and detaches those
 * listeners. It can run only once per binding.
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

public class LikeActivity_ViewBinding implements Unbinder {
  private LikeActivity target;

  /**
   * The views that received listeners are kept only here, so unbind() can reach them. One of them,
   * the back button, has no matching field on the target.
   */
  private View clickExitQuick;

  private View clickFrameNext;

  private View clickFramePlaypauseLayout;

  private View clickFramePrev;

  private View clickControlBarImageNew;

  private View clickFramePlaypause;

  private View clickInfo;

  private View clickBackLight;

  /**
   * The lookup root is the window's decor view, so setContentView must have run before this
   * constructor.
   */
  public LikeActivity_ViewBinding(LikeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LikeActivity_ViewBinding(final LikeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is absent or has the wrong view
    // type. The description string names the field in the message.
    target.bottomButtonBar = Utils.findRequiredViewAsType(source, R.id.bottom_button_bar, "field 'bottomButtonBar'", LinearLayout.class);
    target.llPelsaraMode = Utils.findRequiredViewAsType(source, R.id.ll_pelsara_mode, "field 'llPelsaraMode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_quick, "field 'btnExitQuick' and method 'onViewClicked'");
    target.btnExitQuick = Utils.castView(view, R.id.btn_exit_quick, "field 'btnExitQuick'", Button.class);
    clickExitQuick = view;
    // The debouncing listener drops repeat clicks until the first one is handled and re-enabling
    // has been posted to the main thread. The anonymous class captures target, so it keeps the
    // activity reachable from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQuickMode = Utils.findRequiredViewAsType(source, R.id.ll_quick_mode, "field 'llQuickMode'", LinearLayout.class);
    target.exitQuickviewLayout = Utils.findRequiredViewAsType(source, R.id.exit_quickview_layout, "field 'exitQuickviewLayout'", ConstraintLayout.class);
    target.displaynowLayout = Utils.findRequiredViewAsType(source, R.id.displaynow_layout, "field 'displaynowLayout'", ConstraintLayout.class);
    target.llResume = Utils.findRequiredViewAsType(source, R.id.ll_resume1, "field 'llResume'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.control_bar_image_new, "field 'control_bar_image_new' and method 'onViewClicked'");
    target.control_bar_image_new = Utils.castView(view, R.id.control_bar_image_new, "field 'control_bar_image_new'", LinearLayout.class);
    clickControlBarImageNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_prev1, "field 'btnFramePrev' and method 'onViewClicked'");
    target.btnFramePrev = Utils.castView(view, R.id.btn_frame_prev1, "field 'btnFramePrev'", LinearLayout.class);
    clickFramePrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The play/pause image and its enclosing layout each get a listener, so either can arrive at
    // onViewClicked as the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_frame_playpause1, "field 'btnFramePlaypause' and method 'onViewClicked'");
    target.btnFramePlaypause = Utils.castView(view, R.id.btn_frame_playpause1, "field 'btnFramePlaypause'", ImageView.class);
    clickFramePlaypause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout' and method 'onViewClicked'");
    target.btn_frame_playpause1_layout = Utils.castView(view, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout'", LinearLayout.class);
    clickFramePlaypauseLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_next1, "field 'btnFrameNext' and method 'onViewClicked'");
    target.btnFrameNext = Utils.castView(view, R.id.btn_frame_next1, "field 'btnFrameNext'", LinearLayout.class);
    clickFrameNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view is stored in btnInfo1, so unbind() clears that name.
    view = Utils.findRequiredView(source, R.id.btn_info1, "field 'btnInfo1' and method 'onViewClicked'");
    target.btnInfo1 = Utils.castView(view, R.id.btn_info1, "field 'btnInfo1'", LinearLayout.class);
    clickInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description mentions only the method. The view is found and given a listener, but no
    // target field receives it.
    view = Utils.findRequiredView(source, R.id.btn_back_light, "method 'onViewClicked'");
    clickBackLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before the other cleanup means a repeated call finds null and throws.
    LikeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the thirteen fields the constructor set. There is no field for the back button to
    // clear.
    target.bottomButtonBar = null;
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
    target.btnInfo1 = null;

    // Each listener is detached so the view stops referencing the activity through the captured
    // target. All eight click fields are non-null, because the constructor assigns them or throws.
    clickExitQuick.setOnClickListener(null);
    clickExitQuick = null;
    clickControlBarImageNew.setOnClickListener(null);
    clickControlBarImageNew = null;
    clickFramePrev.setOnClickListener(null);
    clickFramePrev = null;
    clickFramePlaypause.setOnClickListener(null);
    clickFramePlaypause = null;
    clickFramePlaypauseLayout.setOnClickListener(null);
    clickFramePlaypauseLayout = null;
    clickFrameNext.setOnClickListener(null);
    clickFrameNext = null;
    clickInfo.setOnClickListener(null);
    clickInfo = null;
    clickBackLight.setOnClickListener(null);
    clickBackLight = null;
  }
}
