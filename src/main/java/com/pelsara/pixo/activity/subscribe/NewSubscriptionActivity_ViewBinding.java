/*
 * Wires NewSubscriptionActivity to its layout. The back, one-plan and three-plan views become
 * fields, and each gets a debounced listener that calls onViewClicked; the more-info text is bound
 * as a field only. unbind clears the fields and listeners and may run just once.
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
 * Binds the plan buttons of NewSubscriptionActivity by id and sends back and both plan clicks
 * to target.onViewClicked.
 */
public class NewSubscriptionActivity_ViewBinding implements Unbinder {
  private NewSubscriptionActivity target;

  /**
   * These three fields keep the clickable views so unbind can detach their listeners.
   */
  private View view2131362063;

  private View view2131362369;

  private View view2131362370;

  public NewSubscriptionActivity_ViewBinding(NewSubscriptionActivity target) {
    // Looks up views from the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public NewSubscriptionActivity_ViewBinding(final NewSubscriptionActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws with this description in the message, naming both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    // Throws if the view found is not an ImageView.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view2131362063 = view;
    // The debouncing listener drops a tap that closely follows another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_one_tv, "field 'btnOneTv' and method 'onViewClicked'");
    target.btnOneTv = Utils.castView(view, R.id.btn_one_tv, "field 'btnOneTv'", MaterialButton.class);
    view2131362369 = view;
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
    target.txtMoreInfo = Utils.findRequiredViewAsType(source, R.id.txt_more_info, "field 'txtMoreInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    NewSubscriptionActivity target = this.target;
    // A second call fails fast because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnOneTv = null;
    target.btnThreeTv = null;
    target.txtMoreInfo = null;

    // The listeners reference the activity through the constructor's parameter, so they must be
    // removed here to let it be collected.
    view2131362063.setOnClickListener(null);
    view2131362063 = null;
    view2131362369.setOnClickListener(null);
    view2131362369 = null;
    view2131362370.setOnClickListener(null);
    view2131362370 = null;
  }
}
