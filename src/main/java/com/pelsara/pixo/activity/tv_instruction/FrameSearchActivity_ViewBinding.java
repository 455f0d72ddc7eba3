/*
 * Looks up the five views that FrameSearchActivity uses and stores them in its fields, and unbind
 * clears those fields once; a second unbind throws. No click listeners are attached here, because
 * the activity sets the listeners on its buttons itself for each state.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.google.android.material.button.MaterialButton;

public class FrameSearchActivity_ViewBinding implements Unbinder {
  private FrameSearchActivity target;

  public FrameSearchActivity_ViewBinding(FrameSearchActivity target) {
    // The lookups start from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FrameSearchActivity_ViewBinding(FrameSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the given class.
    target.topLineText = Utils.findRequiredViewAsType(source, R.id.txt_top_line, "field 'topLineText'", TextView.class);
    target.pinText = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'pinText'", TextView.class);
    target.tvNotFoundView = Utils.findRequiredViewAsType(source, R.id.ll_tv_not_found, "field 'tvNotFoundView'", LinearLayout.class);
    target.topButton = Utils.findRequiredViewAsType(source, R.id.btn_top, "field 'topButton'", MaterialButton.class);
    target.bottomButton = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'bottomButton'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    FrameSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLineText = null;
    target.pinText = null;
    target.tvNotFoundView = null;
    target.topButton = null;
    target.bottomButton = null;
  }
}
