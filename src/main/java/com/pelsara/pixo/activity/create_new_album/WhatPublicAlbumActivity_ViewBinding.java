/*
 * Connects WhatPublicAlbumActivity's layout to its fields. It looks up the back button, the
 * confirm text and the confirm frame, and sends clicks on the back button and the frame to the
 * activity's onViewClicked. unbind reverses all of this once, clearing the fields and listeners.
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

public class WhatPublicAlbumActivity_ViewBinding implements Unbinder {
  private WhatPublicAlbumActivity target;

  /**
   * The raw clickable views are kept so unbind can detach their listeners after the activity's
   * fields have been nulled.
   */
  private View btnBackView;
  private View frmConfirmView;

  public WhatPublicAlbumActivity_ViewBinding(WhatPublicAlbumActivity target) {
    // Uses the window's decor view as the search root, so this constructor only finds views after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public WhatPublicAlbumActivity_ViewBinding(final WhatPublicAlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // method, so that error points at what failed to bind.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap on back or confirm
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_confirm, "field 'frmConfirm' and method 'onViewClicked'");
    target.frmConfirm = Utils.castView(view, R.id.frm_confirm, "field 'frmConfirm'", FrameLayout.class);
    frmConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WhatPublicAlbumActivity target = this.target;
    // A second unbind throws instead of silently running again, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtConfirm = null;
    target.frmConfirm = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    frmConfirmView.setOnClickListener(null);
    frmConfirmView = null;
  }
}
