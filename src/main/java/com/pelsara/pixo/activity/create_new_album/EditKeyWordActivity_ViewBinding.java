/*
 * Finds EditKeyWordActivity's six bound views under a root view, assigns them to the activity's
 * fields, and connects the back, cancel and next views to the activity's onViewClicked through
 * debouncing listeners. Those three clickable views are also held privately so unbind can remove
 * their listeners after clearing the activity's fields; a second unbind throws
 * IllegalStateException.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;

public class EditKeyWordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to reject a repeat call.
   */
  private EditKeyWordActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View view7f0a0090;

  private View view7f0a0099;

  private View view7f0a01b2;

  public EditKeyWordActivity_ViewBinding(EditKeyWordActivity target) {
    // The decor view is the search root, so the layout must already be set; EditKeyWordActivity
    // sets it just before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public EditKeyWordActivity_ViewBinding(final EditKeyWordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view7f0a0090 = view;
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
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    // frmNext acts as the save button, so its clicks reach the frm_next case in onViewClicked.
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
    EditKeyWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnCancel = null;
    target.edtSearch = null;
    target.flowlayout = null;
    target.txtConfirm = null;
    target.frmNext = null;

    // Detaching the listeners keeps the views from holding the activity through them once unbound.
    view7f0a0090.setOnClickListener(null);
    view7f0a0090 = null;
    view7f0a0099.setOnClickListener(null);
    view7f0a0099 = null;
    view7f0a01b2.setOnClickListener(null);
    view7f0a01b2 = null;
  }
}
