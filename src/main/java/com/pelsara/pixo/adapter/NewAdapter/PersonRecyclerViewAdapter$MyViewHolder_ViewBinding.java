/*
 * Looks up the six views of an album list row under a source view and assigns them to a
 * PersonRecyclerViewAdapter.MyViewHolder. unbind sets them back to null and throws if called
 * twice. A missing id or a wrong view type fails at bind time with a message naming the field.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PersonRecyclerViewAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private PersonRecyclerViewAdapter.MyViewHolder target;

  @UiThread
  public PersonRecyclerViewAdapter$MyViewHolder_ViewBinding(PersonRecyclerViewAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", ImageView.class);
    // albumBtnPlay is cast to ImageButton while addUserBtn is a plain ImageView, and the holder's
    // field types must match these casts.
    target.albumBtnPlay = Utils.findRequiredViewAsType(source, R.id.album_btn_play, "field 'albumBtnPlay'", ImageButton.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.albumStatus = Utils.findRequiredViewAsType(source, R.id.album_status, "field 'albumStatus'", TextView.class);
    target.addUserBtn = Utils.findRequiredViewAsType(source, R.id.add_user_btn, "field 'addUserBtn'", ImageView.class);
    target.listItemTvName = Utils.findRequiredViewAsType(source, R.id.list_item_tv_name, "field 'listItemTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonRecyclerViewAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent.
    this.target = null;

    target.albumImage = null;
    target.albumBtnPlay = null;
    target.albumTitle = null;
    target.albumStatus = null;
    target.addUserBtn = null;
    target.listItemTvName = null;
  }
}
