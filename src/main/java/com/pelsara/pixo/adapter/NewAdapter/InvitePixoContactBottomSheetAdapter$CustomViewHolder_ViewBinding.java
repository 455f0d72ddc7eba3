/*
 * Connects the bottom-sheet contact row's views to its holder: the constructor looks up the phone
 * text view and check image by id and stores them in the holder's fields. unbind later clears
 * those fields so the holder no longer points at the views.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class InvitePixoContactBottomSheetAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private InvitePixoContactBottomSheetAdapter.CustomViewHolder target;

  /**
   * Each lookup fails at once if the layout has no view with that id or the view is of another
   * type, so a layout change shows up when the holder is built rather than when it is first drawn.
   */
  public InvitePixoContactBottomSheetAdapter$CustomViewHolder_ViewBinding(
      InvitePixoContactBottomSheetAdapter.CustomViewHolder target, View source) {
    this.target = target;

    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
  }

  @Override
  public void unbind() {
    InvitePixoContactBottomSheetAdapter.CustomViewHolder target = this.target;
    // A second call to unbind finds target already null and throws, so the bindings can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPhone = null;
    target.imgCheck = null;
  }
}
