/*
 * Wires a ValueAddOneActivity to its views through ButterKnife. The constructor finds the number
 * text, the arrow image and the parent layout, stores them in the activity's fields, and sends
 * debounced clicks on the first two to onViewClicked. unbind reverses this and may run only once
 * per binding.
 */
package com.pelsara.pixo.activity.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class ValueAddOneActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards; unbind checks this to detect a second call.
   */
  private ValueAddOneActivity target;

  private View view7f0a0485;

  private View view7f0a0068;

  /**
   * The window's decor view is the search root, so setContentView must already have run or the
   * required lookups throw.
   */
  public ValueAddOneActivity_ViewBinding(ValueAddOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValueAddOneActivity_ViewBinding(final ValueAddOneActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click source, so it is cast for the field and also kept in
    // view7f0a0485, which lets unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.txt_numbers, "field 'txtNumbers' and method 'onViewClicked'");
    target.txtNumbers = Utils.castView(view, R.id.txt_numbers, "field 'txtNumbers'", TextView.class);
    view7f0a0485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_7a, "field 'arrow' and method 'onViewClicked'");
    target.arrow = Utils.castView(view, R.id.arrow_7a, "field 'arrow'", ImageView.class);
    view7f0a0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llParent gets no listener, so unbind only has to clear the field.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ValueAddOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNumbers = null;
    target.arrow = null;
    target.llParent = null;

    view7f0a0485.setOnClickListener(null);
    view7f0a0485 = null;
    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
  }
}
