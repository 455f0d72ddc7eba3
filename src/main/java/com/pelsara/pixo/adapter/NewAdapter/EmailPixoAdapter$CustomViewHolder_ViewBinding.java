/*
 * Looks up the seven views of one email invite row under a source view and stores them in an
 * EmailPixoAdapter.CustomViewHolder, and unbind sets them back to null. Each lookup fails if the
 * id is absent or the view has another type. unbind clears the target reference first, so a second
 * call throws.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class EmailPixoAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind and serves as the already-cleared marker.
   */
  private EmailPixoAdapter.CustomViewHolder target;

  @UiThread
  public EmailPixoAdapter$CustomViewHolder_ViewBinding(EmailPixoAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", CircleImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.llResend = Utils.findRequiredViewAsType(source, R.id.ll_resend, "field 'llResend'", LinearLayout.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    // The adapter turns swiping off on this SwipeLayout each time it binds a row.
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipelayout, "field 'swipelayout'", SwipeLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailPixoAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumbnail = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.llResend = null;
    target.llDelete = null;
    target.swipelayout = null;
    target.llMain = null;
  }
}
