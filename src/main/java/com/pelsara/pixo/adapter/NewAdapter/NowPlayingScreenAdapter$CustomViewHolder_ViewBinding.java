/*
 * Finds the four row views of a NowPlayingScreenAdapter.CustomViewHolder by id in the inflated
 * item layout and stores them in the holder's fields, then clears those fields again when unbind
 * is called.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class NowPlayingScreenAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private NowPlayingScreenAdapter.CustomViewHolder target;

  public NowPlayingScreenAdapter$CustomViewHolder_ViewBinding(NowPlayingScreenAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is by id plus expected class; the quoted field name is only the label
    // ButterKnife uses in the exception it throws when a view is missing or has another type.
    target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", ImageView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.albumOwner = Utils.findRequiredViewAsType(source, R.id.txt_album_owner, "field 'albumOwner'", TextView.class);
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    NowPlayingScreenAdapter.CustomViewHolder target = this.target;
    // Unbinding is single-use: the first call nulls this.target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumImage = null;
    target.albumTitle = null;
    target.albumOwner = null;
    target.imgCancel = null;
  }
}
