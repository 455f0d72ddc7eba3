/*
 * Connects the album image view holder's six view fields to views in its item layout by id, and
 * clears them again on unbind. The constructor does all the lookups at once, so a missing id fails
 * as soon as the holder is built, not later when a field is read.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class CreateSourceAlbumImageAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private CreateSourceAlbumImageAdapter.CustomViewHolder target;

  public CreateSourceAlbumImageAdapter$CustomViewHolder_ViewBinding(
      CreateSourceAlbumImageAdapter.CustomViewHolder target, View source) {
    this.target = target;

    // Each typed lookup also checks the view's class, so the layout must keep these ids on an
    // ImageView, TextView or FrameLayout as declared.
    target.ivAlbumContentImage = Utils.findRequiredViewAsType(source, R.id.iv_album_content_image, "field 'ivAlbumContentImage'", ImageView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.imgShadow = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'imgShadow'", ImageView.class);
    target.frmFirst = Utils.findRequiredViewAsType(source, R.id.frm_first, "field 'frmFirst'", FrameLayout.class);
    // The two ring views are fetched untyped because their holder fields are plain View.
    target.txtRingWhite = Utils.findRequiredView(source, R.id.txt_ring_white, "field 'txtRingWhite'");
    target.txtRingGray = Utils.findRequiredView(source, R.id.txt_ring_gray, "field 'txtRingGray'");
  }

  @Override
  public void unbind() {
    CreateSourceAlbumImageAdapter.CustomViewHolder target = this.target;
    // Unbind works once: the first call nulls target, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlbumContentImage = null;
    target.txtCount = null;
    target.imgShadow = null;
    target.frmFirst = null;
    target.txtRingWhite = null;
    target.txtRingGray = null;
  }
}
