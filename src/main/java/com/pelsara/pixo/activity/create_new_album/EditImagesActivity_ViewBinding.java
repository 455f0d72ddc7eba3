/*
 * Looks up the edit-images screen's views under a root view, stores them in EditImagesActivity's
 * fields, and sends clicks on eight of them to the activity's one onViewClicked(View) method. Each
 * clickable view is also kept in one of the private view fields, because unbind needs it later to
 * detach the listener. Construction has to come after the activity's layout is in place, since
 * every lookup is a required one that fails when the id is absent. unbind reverses this work once:
 * it nulls the activity's fields, removes the listeners, and throws if called again.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class EditImagesActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private EditImagesActivity target;

  /**
   * These view fields are written once in the constructor and read only by unbind, which uses them
   * to remove the click listeners.
   */
  private View view7f0a0093;

  private View view7f0a01eb;

  private View view7f0a0203;

  private View view7f0a01e4;

  private View view7f0a01e7;

  private View view7f0a01fd;

  private View view7f0a01b5;

  private View view7f0a049c;

  /**
   * Binds against the window's decor view, so the whole view tree of the activity is searched.
   */
  public EditImagesActivity_ViewBinding(EditImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditImagesActivity_ViewBinding(final EditImagesActivity target, View source) {
    this.target = target;

    // Reused for every clickable view: each is looked up, cast to the field's type, saved in a
    // private field and given a listener, in that order.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageView.class);
    view7f0a0093 = view;
    // The debouncing listener drops a click that comes before a previously posted re-enable runs
    // on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method, so onViewClicked has to tell the views apart
        // by the id of the view it receives.
        target.onViewClicked(p0);
      }
    });
    // Views without a click binding are looked up and cast in one step, and no private reference
    // is kept because there is no listener to remove later.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_optiom, "field 'imgOptiom' and method 'onViewClicked'");
    target.imgOptiom = Utils.castView(view, R.id.img_optiom, "field 'imgOptiom'", ImageView.class);
    view7f0a01fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtCameraRoll = Utils.findRequiredViewAsType(source, R.id.txt_camera_roll, "field 'txtCameraRoll'", TextView.class);
    target.txtSources = Utils.findRequiredViewAsType(source, R.id.txt_sources, "field 'txtSources'", TextView.class);
    target.rcvPhotos = Utils.findRequiredViewAsType(source, R.id.rcv_photos, "field 'rcvPhotos'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    view7f0a01eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    view7f0a0203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
    view7f0a01e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frmBottom = Utils.findRequiredViewAsType(source, R.id.frm_bottom, "field 'frmBottom'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    view7f0a01e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_selected, "field 'frmSelected' and method 'onViewClicked'");
    target.frmSelected = Utils.castView(view, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);
    view7f0a01b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressInternet = Utils.findRequiredViewAsType(source, R.id.progress_internet, "field 'progressInternet'", ProgressBar.class);
    target.txtUploadTitle = Utils.findRequiredViewAsType(source, R.id.txt_upload_title, "field 'txtUploadTitle'", TextView.class);
    target.frmBottomUpload = Utils.findRequiredViewAsType(source, R.id.frm_bottom_upload, "field 'frmBottomUpload'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_select, "field 'txtSelect' and method 'onViewClicked'");
    target.txtSelect = Utils.castView(view, R.id.txt_select, "field 'txtSelect'", TextView.class);
    view7f0a049c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditImagesActivity target = this.target;
    // A second unbind on the same binding fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs after unbind must
    // not use them.
    target.btnBackSecondary = null;
    target.txtTitle = null;
    target.imgOptiom = null;
    target.txtCameraRoll = null;
    target.txtSources = null;
    target.rcvPhotos = null;
    target.imgDelete = null;
    target.imgShare = null;
    target.imgAdd = null;
    target.frmBottom = null;
    target.imgCancel = null;
    target.txtConfirm = null;
    target.frmSelected = null;
    target.progressInternet = null;
    target.txtUploadTitle = null;
    target.frmBottomUpload = null;
    target.txtSelect = null;

    // Removing each listener drops the views' references to the anonymous listeners, which in turn
    // hold the activity.
    view7f0a0093.setOnClickListener(null);
    view7f0a0093 = null;
    view7f0a01fd.setOnClickListener(null);
    view7f0a01fd = null;
    view7f0a01eb.setOnClickListener(null);
    view7f0a01eb = null;
    view7f0a0203.setOnClickListener(null);
    view7f0a0203 = null;
    view7f0a01e4.setOnClickListener(null);
    view7f0a01e4 = null;
    view7f0a01e7.setOnClickListener(null);
    view7f0a01e7 = null;
    view7f0a01b5.setOnClickListener(null);
    view7f0a01b5 = null;
    view7f0a049c.setOnClickListener(null);
    view7f0a049c = null;
  }
}
