/*
 * Connects the display mode holder's thumbnail, border frame and title fields to their views by
 * id, and clears them on unbind. The lookups all run when the holder is built, and unbind may be
 * called once only: a second call finds target null and throws IllegalStateException.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class DisplayModeLayoutAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private DisplayModeLayoutAdapter.CustomViewHolder target;

  public DisplayModeLayoutAdapter$CustomViewHolder_ViewBinding(
      DisplayModeLayoutAdapter.CustomViewHolder target, View source) {
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.frameBox = Utils.findRequiredViewAsType(source, R.id.frame_box, "field 'frameBox'", FrameLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DisplayModeLayoutAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.frameBox = null;
    target.txtTitle = null;
  }
}
