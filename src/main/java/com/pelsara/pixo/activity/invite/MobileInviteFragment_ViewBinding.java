/*
 * Wires a MobileInviteFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to its widget type and stores it in the fragment's fields. It also gives the
 * invite button a click handler that forwards to the fragment's onViewClicked(). unbind() reverses
 * this by nulling every bound field and detaching that listener.
 */
package com.pelsara.pixo.activity.invite;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;

public class MobileInviteFragment_ViewBinding implements Unbinder {
  private MobileInviteFragment target;

  /**
   * Kept apart from the fragment's btnInvite field so unbind() can still detach the listener after
   * the target is released.
   */
  private View btnInviteView;

  public MobileInviteFragment_ViewBinding(final MobileInviteFragment target, View source) {
    this.target = target;

    View view;
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtInstruction = Utils.findRequiredViewAsType(source, R.id.txt_instruction, "field 'txtInstruction'", TextView.class);
    target.flow = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flow'", FlowLayout.class);
    target.imgInvite = Utils.findRequiredViewAsType(source, R.id.img_invite, "field 'imgInvite'", ImageView.class);
    // Looked up as a plain View first because it feeds both the btnInvite field and the click
    // binding, so a missing id fails with a message naming both.
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onViewClicked'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", Button.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    MobileInviteFragment target = this.target;
    // Only one unbind() per binding works; target is nulled on the first call, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgSearch = null;
    target.edtSearch = null;
    target.txtTitle = null;
    target.txtInstruction = null;
    target.flow = null;
    target.imgInvite = null;
    target.btnInvite = null;
    target.imgCancel = null;

    btnInviteView.setOnClickListener(null);
    btnInviteView = null;
  }
}
