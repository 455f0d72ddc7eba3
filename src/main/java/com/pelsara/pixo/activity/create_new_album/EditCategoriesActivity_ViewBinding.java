/*
 * Looks up the activity's views by id when constructed, stores them in the activity's fields, and
 * routes clicks on three of them to the activity's onViewClicked; unbind undoes both. Each
 * required view is found in the source view and cast to its field's type. The three clickable
 * views are also kept here so that unbind can detach their listeners. unbind works once; a second
 * call throws.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;

public class EditCategoriesActivity_ViewBinding implements Unbinder {
  private EditCategoriesActivity target;

  private View btnBackView;

  private View btnCancelView;

  private View frmNextView;

  public EditCategoriesActivity_ViewBinding(EditCategoriesActivity target) {
    // With no source given, lookups run against the window's decor view, so any view in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EditCategoriesActivity_ViewBinding(final EditCategoriesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // All three listeners call the same onViewClicked, which tells the buttons apart by the view
    // it receives.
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
    // These two views get no listener, so no reference to them is kept for unbind.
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
    EditCategoriesActivity target = this.target;
    // Because target is nulled first, a repeated unbind fails here instead of touching fields that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnCancel = null;
    target.flowlayout = null;
    target.txtConfirm = null;
    target.frmNext = null;

    // Removing the listeners also drops their hold on the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    frmNextView.setOnClickListener(null);
    frmNextView = null;
  }
}
