/*
 * Connects a member row's views to its holder: the constructor looks up the avatar, title,
 * description and two container layouts by id and stores them. unbind drops the holder and nulls
 * each of the five fields.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InvitePixoDbAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private InvitePixoDbAdapter.CustomViewHolder target;

  /**
   * Each lookup fails straight away if the layout lacks the id or holds a view of another type.
   * The description strings name the field in that failure.
   */
  public InvitePixoDbAdapter$CustomViewHolder_ViewBinding(InvitePixoDbAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", CircleImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    // The llMain field is bound to the ll_main1 id, not to a view named ll_main.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main1, "field 'llMain'", LinearLayout.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InvitePixoDbAdapter.CustomViewHolder target = this.target;
    // Calling unbind a second time throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.llMain = null;
    target.ll_item = null;
  }
}
