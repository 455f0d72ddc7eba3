/*
 * Connects the invite holder's avatar, title, description and row layout fields to their views by
 * id, and clears them on unbind. The row field llMain is looked up under the id ll_main1. Lookups
 * run when the holder is built, and a second unbind throws IllegalStateException.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InvitePixoAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private InvitePixoAdapter.CustomViewHolder target;

  public InvitePixoAdapter$CustomViewHolder_ViewBinding(InvitePixoAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", CircleImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main1, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvitePixoAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.llMain = null;
  }
}
