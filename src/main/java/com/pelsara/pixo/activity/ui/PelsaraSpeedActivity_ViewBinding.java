/*
 * Binds PelsaraSpeedActivity's back button. The constructor finds btn_back_light as an ImageView,
 * stores it in btnBackLight and attaches a debouncing listener that calls the activity's
 * parameterless onViewClicked(). unbind clears the field and the listener, and it may succeed only
 * once.
 */
package com.pelsara.pixo.activity.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PelsaraSpeedActivity_ViewBinding implements Unbinder {
  private PelsaraSpeedActivity target;

  private View btnBackLightView;

  public PelsaraSpeedActivity_ViewBinding(PelsaraSpeedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PelsaraSpeedActivity_ViewBinding(final PelsaraSpeedActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_light, "field 'btnBackLight' and method 'onViewClicked'");
    target.btnBackLight = Utils.castView(view, R.id.btn_back_light, "field 'btnBackLight'", ImageView.class);
    btnBackLightView = view;
    // The listener drops the clicked view and calls the handler with no argument, matching the
    // activity's parameterless onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PelsaraSpeedActivity target = this.target;
    // Throws on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackLight = null;

    btnBackLightView.setOnClickListener(null);
    btnBackLightView = null;
  }
}
