/*
 * Finds the image and count views of a SelectImageAdapter.CustomViewHolder by id and stores them
 * in its fields; unbind clears them.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class SelectImageAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private SelectImageAdapter.CustomViewHolder target;

  public SelectImageAdapter$CustomViewHolder_ViewBinding(SelectImageAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    // A missing view or one of the wrong class makes this lookup throw, with the quoted field name
    // in the message.
    target.ivAlbumContentImage = Utils.findRequiredViewAsType(source, R.id.iv_album_content_image, "field 'ivAlbumContentImage'", ImageView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectImageAdapter.CustomViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlbumContentImage = null;
    target.txtCount = null;
  }
}
