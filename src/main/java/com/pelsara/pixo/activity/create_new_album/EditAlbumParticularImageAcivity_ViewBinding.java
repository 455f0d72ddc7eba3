/*
 * Connects the image activity's views to its fields and routes taps on five of them to
 * onViewClicked. The constructor looks up each view under a root view and stores it in the
 * activity. For the clickable views it also keeps a reference here, so that unbind can clear both
 * the fields and the listeners. Unbind must be called at most once, since a second call throws.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class EditAlbumParticularImageAcivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses its null value to detect a repeated call.
   */
  private EditAlbumParticularImageAcivity target;

  /**
   * Each of these five fields keeps a clickable view so that unbind can detach its listener after
   * the activity's fields are cleared.
   */
  private View view7f0a01eb;

  private View view7f0a0203;

  private View view7f0a01e7;

  private View view7f0a045b;

  private View view7f0a01b5;

  public EditAlbumParticularImageAcivity_ViewBinding(EditAlbumParticularImageAcivity target) {
    // The activity form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EditAlbumParticularImageAcivity_ViewBinding(final EditAlbumParticularImageAcivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method when the id is
    // missing from the layout. castView throws likewise when the view has another type.
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    view7f0a01eb = view;
    // DebouncingOnClickListener shares one enabled flag among all its instances and re-enables it
    // on the next main-thread pass. A second tap on any bound view within that window is dropped.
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
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    view7f0a01e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in a single call and are not kept here.
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'ivAlbum'", ImageView.class);
    target.txtAlbumnName = Utils.findRequiredViewAsType(source, R.id.txt_albumn_name, "field 'txtAlbumnName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_edit, "field 'txtEdit' and method 'onViewClicked'");
    target.txtEdit = Utils.castView(view, R.id.txt_edit, "field 'txtEdit'", TextView.class);
    view7f0a045b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtAlbumDesc = Utils.findRequiredViewAsType(source, R.id.edt_album_desc, "field 'edtAlbumDesc'", EditText.class);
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
    target.txtOwnerName = Utils.findRequiredViewAsType(source, R.id.txt_owner_name, "field 'txtOwnerName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
  }

  @Override
  public void unbind() {
    EditAlbumParticularImageAcivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above instead of running
    // again.
    this.target = null;

    target.imgDelete = null;
    target.imgShare = null;
    target.imgCancel = null;
    target.ivAlbum = null;
    target.txtAlbumnName = null;
    target.txtEdit = null;
    target.edtAlbumDesc = null;
    target.txtConfirm = null;
    target.frmSelected = null;
    target.txtOwnerName = null;
    target.txtDate = null;

    // Removing the listeners also drops their references to the activity.
    view7f0a01eb.setOnClickListener(null);
    view7f0a01eb = null;
    view7f0a0203.setOnClickListener(null);
    view7f0a0203 = null;
    view7f0a01e7.setOnClickListener(null);
    view7f0a01e7 = null;
    view7f0a045b.setOnClickListener(null);
    view7f0a045b = null;
    view7f0a01b5.setOnClickListener(null);
    view7f0a01b5 = null;
  }
}
