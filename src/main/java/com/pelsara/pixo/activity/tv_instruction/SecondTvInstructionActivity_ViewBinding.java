/*
 * Connects SecondTvInstructionActivity's back, cancel and next views to its fields and sends all
 * their clicks to its onViewClicked through debouncing listeners. Each view is also kept here so
 * that unbind can remove its listener after the activity's fields are cleared. unbind works only
 * once, and a second call throws.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.google.android.material.button.MaterialButton;

public class SecondTvInstructionActivity_ViewBinding implements Unbinder {
  private SecondTvInstructionActivity target;

  /**
   * These references survive unbind's clearing of the activity fields and are used afterwards to
   * detach the listeners.
   */
  private View btnBackView;

  private View btnCancelView;

  private View btnNextView;

  public SecondTvInstructionActivity_ViewBinding(SecondTvInstructionActivity target) {
    // Searches from the decor view, so setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  public SecondTvInstructionActivity_ViewBinding(final SecondTvInstructionActivity target,
      View source) {
    this.target = target;

    View view;
    // Views are bound in order: back, cancel, next. A missing id throws at that point, so views
    // after it are never bound.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler switches on the view id, so all three views need distinct ids.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", MaterialButton.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SecondTvInstructionActivity target = this.target;
    // Clearing target first makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnCancel = null;
    target.btnNext = null;

    // Dropping each listener releases its reference to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
