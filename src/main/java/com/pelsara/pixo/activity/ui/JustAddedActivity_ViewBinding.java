/*
 * Puts the views of a JustAddedActivity screen into that activity's fields and sends clicks on
 * eight of them to its onViewClicked(View) method. The constructor looks up each id under one root
 * view and casts the result to the field's type. For clickable views it also keeps the view in a
 * private field and attaches a debounced listener. unbind() reverses this. Build the binding once,
 * after the layout is set, and call unbind() at most once, because a second call throws.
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

public class JustAddedActivity_ViewBinding implements Unbinder {
  private JustAddedActivity target;

  /**
   * Each click field keeps a view that received a listener, so unbind() can detach it later. All
   * eight are set in the constructor.
   */
  private View clickExitQuick;

  private View clickControlBarImageNew;

  private View clickFramePrev;

  private View clickFramePlaypause;

  private View clickFramePlaypauseLayout;

  private View clickFrameNext;

  private View clickInfo;

  private View clickBackLight;

  /**
   * The window's decor view is the search root, so the activity's content view must already be set
   * or the first lookup throws.
   */
  public JustAddedActivity_ViewBinding(JustAddedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JustAddedActivity_ViewBinding(final JustAddedActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // a LinearLayout. The message names the field from the description string. Binding stops at
    // the first failure.
    target.llPelsaraMode = Utils.findRequiredViewAsType(source, R.id.ll_pelsara_mode, "field 'llPelsaraMode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_quick, "field 'btnExitQuick' and method 'onViewClicked'");
    target.btnExitQuick = Utils.castView(view, R.id.btn_exit_quick, "field 'btnExitQuick'", Button.class);
    clickExitQuick = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one is handled
    // and re-enabling has been posted to the main thread, so a fast double tap reaches
    // onViewClicked once. The listener captures the final target, which is why unbind() removes
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the clicked view, because all eight listeners call the same method.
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
    // The play/pause image and its surrounding layout are bound separately, each with its own
    // listener, so a tap on either one calls onViewClicked with that exact view.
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
    view = Utils.findRequiredView(source, R.id.btn_info1, "field 'btnInfo' and method 'onViewClicked'");
    target.btnInfo = Utils.castView(view, R.id.btn_info1, "field 'btnInfo'", LinearLayout.class);
    clickInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bottomButtonBar is bound as a field only and gets no listener.
    target.bottomButtonBar = Utils.findRequiredViewAsType(source, R.id.bottom_button_bar, "field 'bottomButtonBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back_light, "field 'btnBackLight' and method 'onViewClicked'");
    target.btnBackLight = Utils.castView(view, R.id.btn_back_light, "field 'btnBackLight'", ImageView.class);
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
    // The target is copied to a local and the field is cleared first. A second call then sees null
    // and throws instead of clearing everything again.
    JustAddedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field the constructor assigned, so the activity stops holding these views after
    // unbinding.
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
    target.btnBackLight = null;

    // Removing each listener drops the view's reference to the activity through the captured
    // target. None of these fields can be null here, because a constructor that fails partway
    // throws before the object exists.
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
