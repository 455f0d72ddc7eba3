/*
 * Binds ValueAddThreeActivity's explore button through ButterKnife. It stores the button in
 * btnExplore and forwards its debounced clicks to onViewClicked. unbind clears the field and the
 * listener, and throws if it is called a second time.
 */
package com.pelsara.pixo.activity.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.google.android.material.button.MaterialButton;

public class ValueAddThreeActivity_ViewBinding implements Unbinder {
  private ValueAddThreeActivity target;

  private View view7f0a00a4;

  /**
   * Searches the window's decor view, so the activity's content view must already be set or the
   * required lookup throws.
   */
  public ValueAddThreeActivity_ViewBinding(ValueAddThreeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ValueAddThreeActivity_ViewBinding(final ValueAddThreeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_explore, "field 'btnExplore' and method 'onViewClicked'");
    target.btnExplore = Utils.castView(view, R.id.btn_explore, "field 'btnExplore'", MaterialButton.class);
    // Kept so that unbind can detach the click listener.
    view7f0a00a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ValueAddThreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExplore = null;

    view7f0a00a4.setOnClickListener(null);
    view7f0a00a4 = null;
  }
}
