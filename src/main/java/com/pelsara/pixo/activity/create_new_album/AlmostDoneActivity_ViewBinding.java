/*
 * Binds AlmostDoneActivity's views by id. The constructor finds each required view, stores it in
 * the activity's field, and gives btn_back, btn_cancel and frm_next a debouncing listener that
 * forwards to onViewClicked. unbind undoes all of this, using the kept view references to detach
 * the listeners.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class AlmostDoneActivity_ViewBinding implements Unbinder {
  private AlmostDoneActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View view7f0a0090;

  private View view7f0a0099;

  private View view7f0a01b2;

  /**
   * Searches from the window's decor view, so the layout must already be set; the activity binds
   * right after setContentView.
   */
  public AlmostDoneActivity_ViewBinding(AlmostDoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlmostDoneActivity_ViewBinding(final AlmostDoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the message names the field and the
    // click method.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view7f0a0090 = view;
    // DebouncingOnClickListener drops taps that follow too quickly, so a double tap cannot call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageButton.class);
    view7f0a0099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views have no click handler, so the lookup and the cast are done in one call.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    target.termsText = Utils.findRequiredViewAsType(source, R.id.termsText, "field 'termsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_next, "field 'frmNext' and method 'onViewClicked'");
    target.frmNext = Utils.castView(view, R.id.frm_next, "field 'frmNext'", FrameLayout.class);
    view7f0a01b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AlmostDoneActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnCancel = null;
    target.checkbox = null;
    target.txtConfirm = null;
    target.termsText = null;
    target.frmNext = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbind.
    view7f0a0090.setOnClickListener(null);
    view7f0a0090 = null;
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
    view7f0a01b2.setOnClickListener(null);
    view7f0a01b2 = null;
  }
}
