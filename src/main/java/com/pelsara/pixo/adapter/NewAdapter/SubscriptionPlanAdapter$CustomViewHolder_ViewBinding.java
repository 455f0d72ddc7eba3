/*
 * Binds the title, period note and purchase button of a SubscriptionPlanAdapter.CustomViewHolder
 * to views in the row, and clears them on unbind. Each lookup requires the id to exist with the
 * declared type.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class SubscriptionPlanAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private SubscriptionPlanAdapter.CustomViewHolder target;

  public SubscriptionPlanAdapter$CustomViewHolder_ViewBinding(
      SubscriptionPlanAdapter.CustomViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtTimePeriod = Utils.findRequiredViewAsType(source, R.id.txt_time_period, "field 'txtTimePeriod'", TextView.class);
    target.btnPurchase = Utils.findRequiredViewAsType(source, R.id.btn_purchase, "field 'btnPurchase'", Button.class);
  }

  @Override
  public void unbind() {
    SubscriptionPlanAdapter.CustomViewHolder target = this.target;
    // Once target is nulled, a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTimePeriod = null;
    target.btnPurchase = null;
  }
}
