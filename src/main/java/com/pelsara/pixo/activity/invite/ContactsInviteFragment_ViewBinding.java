/*
 * Wires a ContactsInviteFragment to its inflated layout. The constructor looks up the list, title,
 * search field and cancel image by id and stores them on the fragment. It also routes taps on the
 * cancel image to the fragment's onViewClicked. unbind undoes all of this and may run only once.
 */
package com.pelsara.pixo.activity.invite;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class ContactsInviteFragment_ViewBinding implements Unbinder {
  private ContactsInviteFragment target;

  /**
   * Holds the cancel image so that unbind can detach the click listener it was given.
   */
  private View view7f0a01e7;

  public ContactsInviteFragment_ViewBinding(final ContactsInviteFragment target, View source) {
    this.target = target;

    View view;
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    view7f0a01e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ContactsInviteFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.txtTitle = null;
    target.edtSearch = null;
    target.imgCancel = null;

    // Dropping the listener releases the anonymous listener's reference to the fragment.
    view7f0a01e7.setOnClickListener(null);
    view7f0a01e7 = null;
  }
}
