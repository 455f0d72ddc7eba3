/*
 * Connects a PixoInviteFragment to its inflated layout. The constructor looks up each view by id,
 * casts it to the field's type and stores it on the fragment. It also routes clicks on the txt_add
 * and img_cancel views to the fragment's onViewClicked through debounced listeners. unbind
 * reverses this by clearing the fragment's view fields and detaching both listeners, and it may
 * run only once per binding.
 */
package com.pelsara.pixo.activity.invite;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PixoInviteFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PixoInviteFragment target;

  /**
   * Kept apart from target.txtAdd so unbind can still detach the listener after the fragment's
   * fields are cleared.
   */
  private View txtAddClickView;

  private View imgCancelClickView;

  public PixoInviteFragment_ViewBinding(PixoInviteFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has the wrong type,
    // so a layout missing one of these views fails here.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.txtPeopleSelected = Utils.findRequiredViewAsType(source, R.id.txt_people_selected, "field 'txtPeopleSelected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_add, "field 'txtAdd' and method 'onViewClicked'");
    target.txtAdd = Utils.castView(view, R.id.txt_add, "field 'txtAdd'", TextView.class);
    txtAddClickView = view;
    // A click arriving before the previous one is dispatched is dropped; both views share one
    // handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frmSelected = Utils.findRequiredViewAsType(source, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    imgCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", Button.class);
    target.friendsExplanation = Utils.findRequiredViewAsType(source, R.id.friends_explanation, "field 'friendsExplanation'", ImageView.class);
  }

  @Override
  public void unbind() {
    PixoInviteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.edtSearch = null;
    target.txtPeopleSelected = null;
    target.txtAdd = null;
    target.frmSelected = null;
    target.imgCancel = null;
    target.txtTitle = null;
    target.btnSelect = null;
    target.friendsExplanation = null;

    // Detaching the listeners drops their references to the fragment.
    txtAddClickView.setOnClickListener(null);
    txtAddClickView = null;
    imgCancelClickView.setOnClickListener(null);
    imgCancelClickView = null;
  }
}
