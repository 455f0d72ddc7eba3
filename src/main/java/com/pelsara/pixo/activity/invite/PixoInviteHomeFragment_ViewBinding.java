/*
 * Connects a PixoInviteHomeFragment to its inflated layout. The constructor looks up each view by
 * id, casts it to its field type and stores it on the fragment. It also routes clicks on the
 * cancel icon, the select button and the send button to the fragment's onViewClicked through
 * debounced listeners. unbind clears every bound field and detaches the three listeners, and it
 * may run only once per binding.
 */
package com.pelsara.pixo.activity.invite;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PixoInviteHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind can be detected.
   */
  private PixoInviteHomeFragment target;

  /**
   * The three click views are held here as well as on the fragment, so unbind can still detach
   * their listeners after the fragment's fields are cleared.
   */
  private View imgCancelClickView;

  private View btnSelectClickView;

  private View btnSendInviteClickView;

  public PixoInviteHomeFragment_ViewBinding(PixoInviteHomeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws at once, so the layout must contain all
    // eight bound views.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.txtPeopleSelected = Utils.findRequiredViewAsType(source, R.id.txt_people_selected, "field 'txtPeopleSelected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    imgCancelClickView = view;
    // Repeated clicks that arrive before the previous one is dispatched are dropped; all three
    // views share onViewClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select, "field 'btnSelect' and method 'onViewClicked'");
    target.btnSelect = Utils.castView(view, R.id.btn_select, "field 'btnSelect'", Button.class);
    btnSelectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.friendsExplanation = Utils.findRequiredViewAsType(source, R.id.friends_explanation, "field 'friendsExplanation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_invite, "field 'btnSendInvite' and method 'onViewClicked'");
    target.btnSendInvite = Utils.castView(view, R.id.btn_send_invite, "field 'btnSendInvite'", Button.class);
    btnSendInviteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PixoInviteHomeFragment target = this.target;
    // Throws if unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.edtSearch = null;
    target.txtPeopleSelected = null;
    target.imgCancel = null;
    target.txtTitle = null;
    target.btnSelect = null;
    target.friendsExplanation = null;
    target.btnSendInvite = null;

    // Removing the listeners drops their hold on the fragment.
    imgCancelClickView.setOnClickListener(null);
    imgCancelClickView = null;
    btnSelectClickView.setOnClickListener(null);
    btnSelectClickView = null;
    btnSendInviteClickView.setOnClickListener(null);
    btnSendInviteClickView = null;
  }
}
