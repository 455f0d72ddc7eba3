/*
 * Binds AlbumsListActivity's annotated view fields and its click handler to views found under a
 * root view, which by default is the window's decor view. Each required lookup fails with the
 * quoted field description if the id is missing or the view has the wrong type. The two clickable
 * views get debouncing listeners that forward to onViewClicked, and both views are kept so unbind
 * can detach those listeners. unbind nulls every bound field and listener; a second call throws
 * IllegalStateException.
 */
package com.pelsara.pixo.activity.share_extension;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class AlbumsListActivity_ViewBinding implements Unbinder {
  private AlbumsListActivity target;

  private View viewSource;

  private View viewSource1;

  public AlbumsListActivity_ViewBinding(AlbumsListActivity target) {
    // Using the decor view as the root searches the activity's whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public AlbumsListActivity_ViewBinding(final AlbumsListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    // Kept so unbind can detach the listener after the field itself has been nulled.
    viewSource = view;
    // Rapid repeat clicks are filtered; the click then goes to onViewClicked, which switches on
    // the view id to choose back or upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rcvTv = Utils.findRequiredViewAsType(source, R.id.rcv_tv, "field 'rcvTv'", RecyclerView.class);
    target.txtPeopleSelected = Utils.findRequiredViewAsType(source, R.id.txt_people_selected, "field 'txtPeopleSelected'", TextView.class);
    target.txtSend = Utils.findRequiredViewAsType(source, R.id.txt_send, "field 'txtSend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_selected, "field 'frmSelected' and method 'onViewClicked'");
    target.frmSelected = Utils.castView(view, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.circularProgressbar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'circularProgressbar'", ProgressBar.class);
    target.progressInternet = Utils.findRequiredViewAsType(source, R.id.progress_internet, "field 'progressInternet'", ProgressBar.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.txtUpload = Utils.findRequiredViewAsType(source, R.id.txt_upload, "field 'txtUpload'", TextView.class);
    target.frmProgress = Utils.findRequiredViewAsType(source, R.id.frm_progress, "field 'frmProgress'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AlbumsListActivity target = this.target;
    // A null target means unbind already ran, so clearing the bindings twice is reported rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.txtTitle = null;
    target.rcvTv = null;
    target.txtPeopleSelected = null;
    target.txtSend = null;
    target.frmSelected = null;
    target.imgSearch = null;
    target.edtSearch = null;
    target.llSearch = null;
    target.circularProgressbar = null;
    target.progressInternet = null;
    target.tv = null;
    target.txtUpload = null;
    target.frmProgress = null;

    // Detaching the listeners drops their references to the activity through the forwarding
    // callbacks.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
  }
}
