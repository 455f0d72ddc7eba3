/*
 * Binds each view field of a SharedAlbumAdapter.CustomViewHolder to its child view in a row and
 * later clears those fields. The constructor looks up each view by resource id and expected type.
 * unbind reverses this and may run only once for each instance.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class SharedAlbumAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private SharedAlbumAdapter.CustomViewHolder target;

  public SharedAlbumAdapter$CustomViewHolder_ViewBinding(SharedAlbumAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the layout and the field types must stay in step.
    target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", ImageView.class);
    target.albumBtnPlay = Utils.findRequiredViewAsType(source, R.id.album_btn_play, "field 'albumBtnPlay'", ImageButton.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.albumStatus = Utils.findRequiredViewAsType(source, R.id.album_status, "field 'albumStatus'", TextView.class);
    target.addUserBtn = Utils.findRequiredViewAsType(source, R.id.goto_details_btn, "field 'addUserBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    SharedAlbumAdapter.CustomViewHolder target = this.target;
    // A second call finds target null and throws, so each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumImage = null;
    target.albumBtnPlay = null;
    target.albumTitle = null;
    target.albumStatus = null;
    target.addUserBtn = null;
  }
}
