/*
 * Finds the image, title and status views of a PeopleDetailAdapter.CustomViewHolder by id and
 * stores them in its fields; unbind nulls them again.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PeopleDetailAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private PeopleDetailAdapter.CustomViewHolder target;

  public PeopleDetailAdapter$CustomViewHolder_ViewBinding(PeopleDetailAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    // Each field needs a view with the given id and class in the layout, or binding throws and
    // names the field.
    target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", ImageView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.albumStatus = Utils.findRequiredViewAsType(source, R.id.album_status, "field 'albumStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    PeopleDetailAdapter.CustomViewHolder target = this.target;
    // unbind is single-use: the target is nulled before the fields are cleared, so a repeated call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumImage = null;
    target.albumTitle = null;
    target.albumStatus = null;
  }
}
