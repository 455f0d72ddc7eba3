/*
 * Finds the avatar view of a SettingManagerAdapter.CustomViewHolder by id and stores it in the
 * holder; unbind clears it once.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingManagerAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private SettingManagerAdapter.CustomViewHolder target;

  public SettingManagerAdapter$CustomViewHolder_ViewBinding(SettingManagerAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    // The view must be a CircleImageView, or the lookup throws with "field 'imgThumbnail'" in its
    // message.
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    SettingManagerAdapter.CustomViewHolder target = this.target;
    // Calling unbind twice throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
  }
}
