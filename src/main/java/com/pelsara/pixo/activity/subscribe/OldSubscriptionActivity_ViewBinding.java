/*
 * Looks up the views of OldSubscriptionActivity by id, stores them in the activity's fields, and
 * routes clicks on five buttons to the activity's onViewClicked with the clicked view. The
 * constructor must run after the activity's layout is set, because every lookup is required and
 * fails if an id is missing. unbind reverses this work once: it clears the activity's fields,
 * removes the click listeners and drops its own references, and a second call throws.
 */
package com.pelsara.pixo.activity.subscribe;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class OldSubscriptionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private OldSubscriptionActivity target;

  /**
   * This field and the next four keep each clickable view, so unbind can remove its listener after
   * the activity's own fields have been cleared.
   */
  private View view7f0a007d;

  private View view7f0a0086;

  private View view7f0a00af;

  private View view7f0a00be;

  private View view7f0a00b9;

  public OldSubscriptionActivity_ViewBinding(OldSubscriptionActivity target) {
    // Binds against the window's decor view, so the whole activity view hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  public OldSubscriptionActivity_ViewBinding(final OldSubscriptionActivity target, View source) {
    this.target = target;

    View view;
    // The text names the field and the method, and it appears in the error thrown if the view is
    // absent.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view7f0a007d = view;
    // DebouncingOnClickListener ignores a click that arrives right after another handled click, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
    view7f0a0086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_one_tv, "field 'btnOneTv' and method 'onViewClicked'");
    target.btnOneTv = Utils.castView(view, R.id.btn_one_tv, "field 'btnOneTv'", Button.class);
    view7f0a00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_three_tv, "field 'btnThreeTv' and method 'onViewClicked'");
    target.btnThreeTv = Utils.castView(view, R.id.btn_three_tv, "field 'btnThreeTv'", Button.class);
    view7f0a00be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_six_tv, "field 'btnSixTv' and method 'onViewClicked'");
    target.btnSixTv = Utils.castView(view, R.id.btn_six_tv, "field 'btnSixTv'", Button.class);
    view7f0a00b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views get no click listener, so unbind only nulls their fields.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.txtMoreInfo = Utils.findRequiredViewAsType(source, R.id.txt_more_info, "field 'txtMoreInfo'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    OldSubscriptionActivity target = this.target;
    // Checked first so that a repeated unbind fails instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnCancel = null;
    target.btnOneTv = null;
    target.btnThreeTv = null;
    target.btnSixTv = null;
    target.rcv = null;
    target.txtMoreInfo = null;
    target.txtDesc = null;

    // Listeners are removed through the saved views, not through the activity's fields, which are
    // already null at this point.
    view7f0a007d.setOnClickListener(null);
    view7f0a007d = null;
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
    view7f0a00be.setOnClickListener(null);
    view7f0a00be = null;
    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
  }
}
