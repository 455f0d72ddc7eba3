/*
 * Binds AnnounceNewChannelActivity's views by id. btn_announce and frm_done get debouncing
 * listeners that forward to onViewClicked. btn_back and txt_confirm are only assigned to fields.
 * unbind clears the fields and detaches the two listeners.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class AnnounceNewChannelActivity_ViewBinding implements Unbinder {
  private AnnounceNewChannelActivity target;

  private View view7f0a008f;

  private View view7f0a01ac;

  /**
   * Searches from the window's decor view, so the activity binds after setContentView.
   */
  public AnnounceNewChannelActivity_ViewBinding(AnnounceNewChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnnounceNewChannelActivity_ViewBinding(final AnnounceNewChannelActivity target,
      View source) {
    this.target = target;

    View view;
    // btn_back is bound without a listener, because it is not in the activity's @OnClick list, so
    // tapping it here triggers nothing.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_announce, "field 'btnAnnounce' and method 'onViewClicked'");
    target.btnAnnounce = Utils.castView(view, R.id.btn_announce, "field 'btnAnnounce'", ImageView.class);
    view7f0a008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_done, "field 'frmDone' and method 'onViewClicked'");
    target.frmDone = Utils.castView(view, R.id.frm_done, "field 'frmDone'", FrameLayout.class);
    view7f0a01ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AnnounceNewChannelActivity target = this.target;
    // Only one unbind is allowed; target is cleared on the first call, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtConfirm = null;
    target.btnAnnounce = null;
    target.frmDone = null;

    view7f0a008f.setOnClickListener(null);
    view7f0a008f = null;
    view7f0a01ac.setOnClickListener(null);
    view7f0a01ac = null;
  }
}
