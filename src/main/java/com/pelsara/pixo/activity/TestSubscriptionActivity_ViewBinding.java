/*
 * Assigns the four view fields of TestSubscriptionActivity from its layout and clears them in
 * unbind; no click listeners are set, so unbind only nulls fields.
 */
package com.pelsara.pixo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class TestSubscriptionActivity_ViewBinding implements Unbinder {
  private TestSubscriptionActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  public TestSubscriptionActivity_ViewBinding(TestSubscriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of another type fails here with a message
   * naming the field.
   */
  public TestSubscriptionActivity_ViewBinding(TestSubscriptionActivity target, View source) {
    this.target = target;

    target.txtSubFreeTrial = Utils.findRequiredViewAsType(source, R.id.txt_sub_free_trial, "field 'txtSubFreeTrial'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    TestSubscriptionActivity target = this.target;
    // Only the first unbind does the clearing; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSubFreeTrial = null;
    target.btnBack = null;
    target.rcv = null;
    target.txtDesc = null;
  }
}
