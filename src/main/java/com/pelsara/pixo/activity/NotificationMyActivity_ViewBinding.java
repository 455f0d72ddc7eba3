/*
 * Connects NotificationMyActivity's fields to views in its layout and routes back-button taps to
 * onViewClicked; unbind reverses this so the activity and the button no longer reference each
 * other. Each view is looked up as required, so a layout lacking an id fails during construction
 * rather than later.
 */
package com.pelsara.pixo.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class NotificationMyActivity_ViewBinding implements Unbinder {
  private NotificationMyActivity target;

  /**
   * Keeps the back button so unbind can remove the click listener set on it.
   */
  private View view2131361939;

  public NotificationMyActivity_ViewBinding(NotificationMyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationMyActivity_ViewBinding(final NotificationMyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageView.class);
    view2131361939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationMyActivity target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.rcv = null;

    view2131361939.setOnClickListener(null);
    view2131361939 = null;
  }
}
