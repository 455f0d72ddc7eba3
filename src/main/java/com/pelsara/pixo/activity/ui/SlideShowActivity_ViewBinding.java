/*
 * Binds the back button of SlideShowActivity to its btnBackLight field and forwards debounced
 * clicks to the activity's no-argument onViewClicked(). unbind() clears the field and detaches the
 * listener. It throws if called a second time.
 */
package com.pelsara.pixo.activity.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class SlideShowActivity_ViewBinding implements Unbinder {
  private SlideShowActivity target;

  private View clickBackLight;

  public SlideShowActivity_ViewBinding(SlideShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SlideShowActivity_ViewBinding(final SlideShowActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if btn_back_light is missing from the layout or is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.btn_back_light, "field 'btnBackLight' and method 'onViewClicked'");
    target.btnBackLight = Utils.castView(view, R.id.btn_back_light, "field 'btnBackLight'", ImageView.class);
    clickBackLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view because this is the only bound click source.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SlideShowActivity target = this.target;
    // Clearing target first makes a repeated unbind() fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackLight = null;

    clickBackLight.setOnClickListener(null);
    clickBackLight = null;
  }
}
