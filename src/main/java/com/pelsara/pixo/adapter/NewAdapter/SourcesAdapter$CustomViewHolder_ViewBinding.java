/*
 * Binds the icon, title, two layouts, swipe layout and connect switch of a
 * SourcesAdapter.CustomViewHolder to the views in a row, and clears them again. The constructor
 * fills every field by id and required type. unbind sets them all to null and works only once for
 * each binding.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SourcesAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private SourcesAdapter.CustomViewHolder target;

  public SourcesAdapter$CustomViewHolder_ViewBinding(SourcesAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.llDisconnect = Utils.findRequiredViewAsType(source, R.id.ll_disconnect, "field 'llDisconnect'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    // A missing id or a view of another type, such as a swipelayout that is not a SwipeLayout,
    // makes this lookup throw an exception naming the field.
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipelayout, "field 'swipelayout'", SwipeLayout.class);
    target.switchConnect = Utils.findRequiredViewAsType(source, R.id.switch_connect, "field 'switchConnect'", SwitchMaterial.class);
  }

  @Override
  public void unbind() {
    SourcesAdapter.CustomViewHolder target = this.target;
    // After the first unbind the target is null, so any later call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtTitle = null;
    target.llDisconnect = null;
    target.llMain = null;
    target.swipelayout = null;
    target.switchConnect = null;
  }
}
