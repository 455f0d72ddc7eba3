/*
 * Finds the avatar and title views of a PeopleAdapter.CustomViewHolder by id and stores them in
 * its fields; unbind clears them and works only once.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PeopleAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private PeopleAdapter.CustomViewHolder target;

  public PeopleAdapter$CustomViewHolder_ViewBinding(PeopleAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    // The avatar must be a CircleImageView; a view of another type, or none at all, makes the
    // lookup throw.
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", CircleImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PeopleAdapter.CustomViewHolder target = this.target;
    // A second unbind throws because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.txtTitle = null;
  }
}
