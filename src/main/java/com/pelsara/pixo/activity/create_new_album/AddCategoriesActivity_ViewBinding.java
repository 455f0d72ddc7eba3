/*
 * Wires AddCategoriesActivity's views into its fields by id and routes clicks on back, cancel and
 * next to its single onViewClicked handler. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may run only once.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;

public class AddCategoriesActivity_ViewBinding implements Unbinder {
  private AddCategoriesActivity target;

  private View btnBackView;

  private View btnCancelView;

  private View frmNextView;

  @UiThread
  public AddCategoriesActivity_ViewBinding(AddCategoriesActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCategoriesActivity_ViewBinding(final AddCategoriesActivity target, View source) {
    this.target = target;

    View view;
    // The description strings only feed the error raised when a required view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // Debouncing listeners drop rapid repeat clicks, so one tap can't fire onViewClicked twice in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageButton.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The flow layout and confirm text only get their fields set here; clicks on them are handled
    // elsewhere.
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_next, "field 'frmNext' and method 'onViewClicked'");
    target.frmNext = Utils.castView(view, R.id.frm_next, "field 'frmNext'", FrameLayout.class);
    frmNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddCategoriesActivity target = this.target;
    // A second unbind throws instead of silently passing, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnCancel = null;
    target.flowlayout = null;
    target.txtConfirm = null;
    target.frmNext = null;

    // The three views are kept so their listeners can be detached here, which stops late clicks
    // from reaching a finished activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    frmNextView.setOnClickListener(null);
    frmNextView = null;
  }
}
