/*
 * Wires OnboardingSubscriptionActivity to its layout. The one-plan, three-plan and close views
 * become fields with debounced listeners that all call onViewClicked, and the more-info text is
 * bound without a listener. unbind reverses this, once.
 */
package com.pelsara.pixo.activity.subscribe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.pelsara.pixo.R;

/**
 * Binds the plan buttons of OnboardingSubscriptionActivity by id and sends close and both plan
 * clicks to target.onViewClicked.
 */
public class OnboardingSubscriptionActivity_ViewBinding implements Unbinder {
  private OnboardingSubscriptionActivity target;

  /**
   * Held so unbind can remove the one-plan listener; the next two fields do the same for
   * three-plan and close.
   */
  private View view2131362369;

  private View view2131362370;

  private View view2131362283;

  public OnboardingSubscriptionActivity_ViewBinding(OnboardingSubscriptionActivity target) {
    // Uses the decor view as root, so call it only after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public OnboardingSubscriptionActivity_ViewBinding(final OnboardingSubscriptionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_one_tv, "field 'btnOneTv' and method 'onViewClicked'");
    // Throws if the view under btn_one_tv is not a MaterialButton.
    target.btnOneTv = Utils.castView(view, R.id.btn_one_tv, "field 'btnOneTv'", MaterialButton.class);
    view2131362369 = view;
    // Each listener captures the final target parameter, and debouncing drops a tap that comes
    // right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_three_tv, "field 'btnThreeTv' and method 'onViewClicked'");
    target.btnThreeTv = Utils.castView(view, R.id.btn_three_tv, "field 'btnThreeTv'", MaterialButton.class);
    view2131362370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    // Unlike the plan buttons, close must be an ImageView for this cast to pass.
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    view2131362283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtMoreInfo = Utils.findRequiredViewAsType(source, R.id.txt_more_info, "field 'txtMoreInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingSubscriptionActivity target = this.target;
    // Bindings can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOneTv = null;
    target.btnThreeTv = null;
    target.btnClose = null;
    target.txtMoreInfo = null;

    // Detaching the listeners is what frees the activity from the views, since the listeners do
    // not read the nulled field.
    view2131362369.setOnClickListener(null);
    view2131362369 = null;
    view2131362370.setOnClickListener(null);
    view2131362370 = null;
    view2131362283.setOnClickListener(null);
    view2131362283 = null;
  }
}
