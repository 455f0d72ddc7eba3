/*
 * Fills the five view fields of an AlbumListAdapter.CustomViewHolder from a row view and clears
 * them again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws if the
 * id is absent from the layout or the view has another type. The quoted field name appears in that
 * error.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class AlbumListAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private AlbumListAdapter.CustomViewHolder target;

  public AlbumListAdapter$CustomViewHolder_ViewBinding(AlbumListAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlbumListAdapter.CustomViewHolder target = this.target;
    // unbind may run only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.imgCheck = null;
    target.llItem = null;
  }
}
