/*
 * Wires UpgradeSubscriptionsActivity to its layout. The back and purchase views become fields with
 * debounced listeners calling onViewClicked, and the more-info, title and time-period texts are
 * bound as fields only. unbind releases both sets, once.
 */
package com.pelsara.pixo.activity.subscribe;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

/**
 * Binds the views of UpgradeSubscriptionsActivity by id and sends back and purchase clicks to
 * target.onViewClicked.
 */
public class UpgradeSubscriptionsActivity_ViewBinding implements Unbinder {
  private UpgradeSubscriptionsActivity target;

  /**
   * Back view, kept so unbind can detach its listener; the next field holds the purchase view for
   * the same reason.
   */
  private View view2131362063;

  private View view2131362470;

  public UpgradeSubscriptionsActivity_ViewBinding(UpgradeSubscriptionsActivity target) {
    // Must follow setContentView, as lookups start at the decor view and throw on a missing id.
    this(target, target.getWindow().getDecorView());
  }

  public UpgradeSubscriptionsActivity_ViewBinding(final UpgradeSubscriptionsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view2131362063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtMoreInfo = Utils.findRequiredViewAsType(source, R.id.txt_more_info, "field 'txtMoreInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_purchase, "field 'btnPurchase' and method 'onViewClicked'");
    // Typed as a plain Button; a view here that is not a Button makes the cast throw.
    target.btnPurchase = Utils.castView(view, R.id.btn_purchase, "field 'btnPurchase'", Button.class);
    view2131362470 = view;
    // A tap on purchase right after another is dropped by debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTimePeriod = Utils.findRequiredViewAsType(source, R.id.txt_time_period, "field 'txtTimePeriod'", TextView.class);
  }

  @Override
  public void unbind() {
    UpgradeSubscriptionsActivity target = this.target;
    // Target is nulled below, so only the first call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtMoreInfo = null;
    target.btnPurchase = null;
    target.txtTitle = null;
    target.txtTimePeriod = null;

    // Removing the listeners releases the activity, which each listener holds through the
    // constructor parameter.
    view2131362063.setOnClickListener(null);
    view2131362063 = null;
    view2131362470.setOnClickListener(null);
    view2131362470 = null;
  }
}
