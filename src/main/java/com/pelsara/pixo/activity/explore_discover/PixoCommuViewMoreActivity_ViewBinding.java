/*
 * Connects PixoCommuViewMoreActivity's annotated fields to the views of its layout and sends
 * back-button clicks to onViewClicked through a debouncing click listener. unbind reverses this by
 * clearing the fields and the click listener, and it may run once per binding.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PixoCommuViewMoreActivity_ViewBinding implements Unbinder {
  private PixoCommuViewMoreActivity target;

  private View btnBackLightView;

  public PixoCommuViewMoreActivity_ViewBinding(PixoCommuViewMoreActivity target) {
    // Looks views up in the window's decor view, so the activity's content view has to be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public PixoCommuViewMoreActivity_ViewBinding(final PixoCommuViewMoreActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here, and the message names the field and
    // method.
    view = Utils.findRequiredView(source, R.id.btn_back_light, "field 'btnBackLight' and method 'onViewClicked'");
    target.btnBackLight = Utils.castView(view, R.id.btn_back_light, "field 'btnBackLight'", ImageView.class);
    btnBackLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.bottomButtonBar = Utils.findRequiredViewAsType(source, R.id.bottom_button_bar, "field 'bottomButtonBar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PixoCommuViewMoreActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackLight = null;
    target.tvTitle = null;
    target.rvList = null;
    target.bottomButtonBar = null;

    btnBackLightView.setOnClickListener(null);
    btnBackLightView = null;
  }
}
