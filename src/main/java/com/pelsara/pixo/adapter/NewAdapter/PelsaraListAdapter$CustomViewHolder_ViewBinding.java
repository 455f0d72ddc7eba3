/*
 * Connects PelsaraListAdapter.CustomViewHolder to its row. The constructor keeps the holder and
 * sets its view fields. unbind later drops the holder reference before nulling those fields. The
 * string passed with each lookup names the field and appears in the exception message when a
 * lookup fails.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the five row views of PelsaraListAdapter.CustomViewHolder by id. The thumbnail must be a
 * CircleImageView. A missing view or a wrong type throws.
 */
public class PelsaraListAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private PelsaraListAdapter.CustomViewHolder target;

  public PelsaraListAdapter$CustomViewHolder_ViewBinding(PelsaraListAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", CircleImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PelsaraListAdapter.CustomViewHolder target = this.target;
    // A holder can be unbound only once; a repeat call finds target null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.imgCheck = null;
    target.llItem = null;
  }
}
