/*
 * Finds the circular icon and the title text of one source row inside the source view and assigns
 * them to the holder. Unbind nulls both fields and the kept holder; a second call throws.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreateAlbumSelectSourceAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private CreateAlbumSelectSourceAdapter.CustomViewHolder target;

  @UiThread
  public CreateAlbumSelectSourceAdapter$CustomViewHolder_ViewBinding(
      CreateAlbumSelectSourceAdapter.CustomViewHolder target, View source) {
    // Kept so that unbind clears the same holder.
    this.target = target;

    // The field imgIcon is bound to the id img_thumbnail. A missing view or a wrong type throws,
    // with the quoted field name in the message.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgIcon'", CircleImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAlbumSelectSourceAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.imgIcon = null;
    target.txtTitle = null;
  }
}
