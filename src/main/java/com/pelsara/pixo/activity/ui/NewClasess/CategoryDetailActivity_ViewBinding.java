/*
 * Binds the bottom button bar and the back button from the layout to the activity's fields and
 * routes back-button clicks to onViewClicked through a debouncing listener; unbind clears those
 * fields and the listener.
 */
package com.pelsara.pixo.activity.ui.NewClasess;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class CategoryDetailActivity_ViewBinding implements Unbinder {
  private CategoryDetailActivity target;

  private View btnBackLightView;

  /**
   * Uses the window's decor view as the root in which the views are looked up.
   */
  public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategoryDetailActivity_ViewBinding(final CategoryDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout, naming the field in its
    // message.
    target.bottomButtonBar = Utils.findRequiredViewAsType(source, R.id.bottom_button_bar, "field 'bottomButtonBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back_light, "field 'btnBackLight' and method 'onViewClicked'");
    target.btnBackLight = Utils.castView(view, R.id.btn_back_light, "field 'btnBackLight'", ImageView.class);
    btnBackLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryDetailActivity target = this.target;
    // The target is cleared first, so a second unbind call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomButtonBar = null;
    target.btnBackLight = null;

    btnBackLightView.setOnClickListener(null);
    btnBackLightView = null;
  }
}
