/*
 * Wires ManageSubscriptionsActivity to its layout. The constructor finds each required view by id,
 * stores it in the activity's fields and hooks debounced clicks to onViewClicked, and unbind
 * undoes all of it, once. The views with listeners are also held here, because unbind still needs
 * them after the activity's fields are nulled.
 */
package com.pelsara.pixo.activity.subscribe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.pelsara.pixo.R;

/**
 * Binds the plan details and buttons of ManageSubscriptionsActivity by id. Back and manage
 * subscription go to target.onViewClicked, which switches on the view id.
 */
public class ManageSubscriptionsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ManageSubscriptionsActivity target;

  /**
   * Manage-subscription view, kept so unbind can detach its listener.
   */
  private View view2131362334;

  private View view2131362063;

  public ManageSubscriptionsActivity_ViewBinding(ManageSubscriptionsActivity target) {
    // Searches from the window's decor view, so it must run after setContentView or every required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ManageSubscriptionsActivity_ViewBinding(final ManageSubscriptionsActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a field only; it gets no click listener here.
    target.btnUpdateSubscription = Utils.findRequiredViewAsType(source, R.id.btn_update_subscription, "field 'btnUpdateSubscription'", MaterialButton.class);
    // The description string ends up in the exception thrown when this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_manage_subscription, "field 'btnManageSubscription' and method 'onViewClicked'");
    target.btnManageSubscription = Utils.castView(view, R.id.btn_manage_subscription, "field 'btnManageSubscription'", MaterialButton.class);
    view2131362334 = view;
    // Debouncing drops a click that arrives right after another, so a double tap calls
    // onViewClicked once. The listener holds the constructor's target, not the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.productDesc = Utils.findRequiredViewAsType(source, R.id.product_desc, "field 'productDesc'", TextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
    target.renewalDesc = Utils.findRequiredViewAsType(source, R.id.renewal_desc, "field 'renewalDesc'", TextView.class);
    target.subscriberDesc = Utils.findRequiredViewAsType(source, R.id.subscriber_desc, "field 'subscriberDesc'", TextView.class);
    target.scrollViewProductList = Utils.findRequiredViewAsType(source, R.id.sv_product_list, "field 'scrollViewProductList'", ScrollView.class);
    target.fakeProductList = Utils.findRequiredViewAsType(source, R.id.fake_product_list, "field 'fakeProductList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view2131362063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManageSubscriptionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpdateSubscription = null;
    target.btnManageSubscription = null;
    target.productDesc = null;
    target.productPrice = null;
    target.renewalDesc = null;
    target.subscriberDesc = null;
    target.scrollViewProductList = null;
    target.fakeProductList = null;

    // Removing the listeners breaks the views' hold on the activity. Nulling the field alone would
    // not, since each listener captured the target parameter.
    view2131362334.setOnClickListener(null);
    view2131362334 = null;
    view2131362063.setOnClickListener(null);
    view2131362063 = null;
  }
}
