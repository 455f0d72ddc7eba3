/*
 * Finds the four views of one album folder row inside the source view and assigns them to the
 * matching holder fields. It keeps the holder so that unbind can later set those same fields back
 * to null. Unbind may run only once; a second call finds no holder and throws.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class CreateAlbumFolderAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private CreateAlbumFolderAdapter.CustomViewHolder target;

  @UiThread
  public CreateAlbumFolderAdapter$CustomViewHolder_ViewBinding(
      CreateAlbumFolderAdapter.CustomViewHolder target, View source) {
    // Stored so that unbind reaches the same holder that these lookups filled in.
    this.target = target;

    // findRequiredViewAsType casts the found view to the given class and throws if the id is
    // absent, naming the field from the quoted string in the message.
    target.ivAlbumContentImage = Utils.findRequiredViewAsType(source, R.id.iv_album_content_image, "field 'ivAlbumContentImage'", ImageView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.albumStatus = Utils.findRequiredViewAsType(source, R.id.album_status, "field 'albumStatus'", TextView.class);
    target.txtSelected = Utils.findRequiredViewAsType(source, R.id.txt_selected, "field 'txtSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAlbumFolderAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind hits the null check above and
    // throws instead of clearing twice.
    this.target = null;

    target.ivAlbumContentImage = null;
    target.albumTitle = null;
    target.albumStatus = null;
    target.txtSelected = null;
  }
}
