/*
 * Binds the name text and check image of a TvsListAdapter.CustomViewHolder to views in the row and
 * clears them on unbind. Each lookup throws if the id is missing or has another view type.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class TvsListAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private TvsListAdapter.CustomViewHolder target;

  public TvsListAdapter$CustomViewHolder_ViewBinding(TvsListAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.txtTvName = Utils.findRequiredViewAsType(source, R.id.txt_tv_name, "field 'txtTvName'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    TvsListAdapter.CustomViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTvName = null;
    target.imgCheck = null;
  }
}
