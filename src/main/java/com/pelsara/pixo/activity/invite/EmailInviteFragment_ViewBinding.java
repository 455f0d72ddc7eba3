/*
 * Wires an EmailInviteFragment to its inflated layout. The constructor looks up each of eight
 * views by id, assigns it to the matching fragment field, and routes taps on the invite button to
 * the fragment's onViewClicked. ButterKnife's required lookups throw if a view is absent or of the
 * wrong type. unbind clears every field and the button listener, and a second call throws because
 * target is already null.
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

public class EmailInviteFragment_ViewBinding implements Unbinder {
  private EmailInviteFragment target;

  /**
   * Keeps the invite button so that unbind can remove its listener after the fragment fields are
   * cleared.
   */
  private View view7f0a00b4;

  public EmailInviteFragment_ViewBinding(final EmailInviteFragment target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.flow = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flow'", FlowLayout.class);
    target.txtInstruction = Utils.findRequiredViewAsType(source, R.id.txt_instruction, "field 'txtInstruction'", TextView.class);
    target.imgInvite = Utils.findRequiredViewAsType(source, R.id.img_invite, "field 'imgInvite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onViewClicked'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", Button.class);
    view7f0a00b4 = view;
    // ButterKnife's debouncing listener ignores a tap that follows another too closely, so a quick
    // double tap starts one invite pass, not two.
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
    EmailInviteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imgSearch = null;
    target.edtSearch = null;
    target.flow = null;
    target.txtInstruction = null;
    target.imgInvite = null;
    target.btnInvite = null;
    target.imgCancel = null;

    view7f0a00b4.setOnClickListener(null);
    view7f0a00b4 = null;
  }
}
