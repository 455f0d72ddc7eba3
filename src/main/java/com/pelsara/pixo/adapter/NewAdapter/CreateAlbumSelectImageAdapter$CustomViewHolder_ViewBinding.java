/*
 * Finds the image, count text, shadow and frame views of one picture cell inside the source view
 * and assigns them to the matching holder fields. It keeps the holder for unbind, which nulls
 * those fields and clears the reference. A second unbind call throws.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class CreateAlbumSelectImageAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private CreateAlbumSelectImageAdapter.CustomViewHolder target;

  @UiThread
  public CreateAlbumSelectImageAdapter$CustomViewHolder_ViewBinding(
      CreateAlbumSelectImageAdapter.CustomViewHolder target, View source) {
    // Stored so that unbind can null the same holder's fields later.
    this.target = target;

    // Each lookup casts to the given class and throws if the id is missing, putting the quoted
    // field name in the message.
    target.ivAlbumContentImage = Utils.findRequiredViewAsType(source, R.id.iv_album_content_image, "field 'ivAlbumContentImage'", ImageView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.imgShadow = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'imgShadow'", ImageView.class);
    target.frmFirst = Utils.findRequiredViewAsType(source, R.id.frm_first, "field 'frmFirst'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAlbumSelectImageAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a repeated unbind fails at the null check above.
    this.target = null;

    target.ivAlbumContentImage = null;
    target.txtCount = null;
    target.imgShadow = null;
    target.frmFirst = null;
  }
}
