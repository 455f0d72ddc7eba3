/*
 * Connects NewAlbumActivity to its layout. The constructor finds each view by id under a root
 * view, casts it to the field's type and stores it on the activity. Three views (txtInvite,
 * imgEdit, frmSelected) also get click listeners that forward to the activity's onViewClicked, and
 * those three are kept in fields here so unbind can detach their listeners. Binding must happen
 * after the activity's content view is set. unbind is the matching teardown: it clears every field
 * the constructor set, and the binder can't be used again afterwards.
 */
package com.pelsara.pixo.activity.create_new_album;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class NewAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, and that null is how a second
   * unbind is detected.
   */
  private NewAlbumActivity target;

  /**
   * Click-wired views are held here only so unbind can remove their listeners; views without
   * listeners need no reference in the binder.
   */
  private View txtInviteView;

  private View imgEditView;

  private View frmSelectedView;

  /**
   * Uses the window's decor view as the search root, so any id in the whole activity window can be
   * found; the content view must already be set or every lookup fails.
   */
  public NewAlbumActivity_ViewBinding(NewAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewAlbumActivity_ViewBinding(final NewAlbumActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup raises an error naming the quoted field if the id is not found under
    // source or the view is not of the requested type, so the layout must contain every id bound
    // here.
    target.btnBackSecondary = Utils.findRequiredViewAsType(source, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    target.txtAlbumnName = Utils.findRequiredViewAsType(source, R.id.txt_albumn_name, "field 'txtAlbumnName'", EditText.class);
    target.txtAlbumDesc = Utils.findRequiredViewAsType(source, R.id.txt_album_desc, "field 'txtAlbumDesc'", EditText.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.imgSource = Utils.findRequiredViewAsType(source, R.id.img_source, "field 'imgSource'", ImageView.class);
    // A click-wired view is fetched once, cast for the field, kept for unbind and then given a
    // listener; the description names the method too because this one lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.txt_invite, "field 'txtInvite' and method 'onViewClicked'");
    target.txtInvite = Utils.castView(view, R.id.txt_invite, "field 'txtInvite'", TextView.class);
    txtInviteView = view;
    // The debouncing listener drops rapid repeat clicks; all three wired views share
    // onViewClicked, which must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", CircleImageView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'imgEdit' and method 'onViewClicked'");
    target.imgEdit = Utils.castView(view, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    imgEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtCameraRoll = Utils.findRequiredViewAsType(source, R.id.txt_camera_roll, "field 'txtCameraRoll'", TextView.class);
    target.rcvImages = Utils.findRequiredViewAsType(source, R.id.rcv_images, "field 'rcvImages'", RecyclerView.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_selected, "field 'frmSelected' and method 'onViewClicked'");
    target.frmSelected = Utils.castView(view, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);
    frmSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAlbum1 = Utils.findRequiredViewAsType(source, R.id.iv_album_1, "field 'ivAlbum1'", ImageView.class);
    target.ivAlbum2 = Utils.findRequiredViewAsType(source, R.id.iv_album_2, "field 'ivAlbum2'", ImageView.class);
    target.ivAlbum3 = Utils.findRequiredViewAsType(source, R.id.iv_album_3, "field 'ivAlbum3'", ImageView.class);
    target.ivAlbum5 = Utils.findRequiredViewAsType(source, R.id.iv_album_5, "field 'ivAlbum5'", ImageView.class);
    target.frmFive = Utils.findRequiredViewAsType(source, R.id.frm_five, "field 'frmFive'", FrameLayout.class);
    target.ivAlbum4 = Utils.findRequiredViewAsType(source, R.id.iv_album_4, "field 'ivAlbum4'", ImageView.class);
    target.txtMoreCount = Utils.findRequiredViewAsType(source, R.id.txt_more_count, "field 'txtMoreCount'", TextView.class);
    target.imgShadow = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'imgShadow'", ImageView.class);
    target.rcvManager = Utils.findRequiredViewAsType(source, R.id.rcv_manager, "field 'rcvManager'", RecyclerView.class);
    target.newAlbumTitle = Utils.findRequiredViewAsType(source, R.id.new_album_title, "field 'newAlbumTitle'", TextView.class);
    target.llInvitePeople = Utils.findRequiredViewAsType(source, R.id.ll_invite_people, "field 'llInvitePeople'", LinearLayout.class);
    target.progressInternet = Utils.findRequiredViewAsType(source, R.id.progress_internet, "field 'progressInternet'", ProgressBar.class);
    target.txtUploadTitle = Utils.findRequiredViewAsType(source, R.id.txt_upload_title, "field 'txtUploadTitle'", TextView.class);
    target.txtHide = Utils.findRequiredViewAsType(source, R.id.txt_hide, "field 'txtHide'", TextView.class);
    target.frmBottomUpload = Utils.findRequiredViewAsType(source, R.id.frm_bottom_upload, "field 'frmBottomUpload'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    NewAlbumActivity target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so from here on any further unbind call throws.
    this.target = null;

    target.btnBackSecondary = null;
    target.txtAlbumnName = null;
    target.txtAlbumDesc = null;
    target.txtCount = null;
    target.imgSource = null;
    target.txtInvite = null;
    target.imgThumbnail = null;
    target.txtDesc = null;
    target.imgEdit = null;
    target.txtCameraRoll = null;
    target.rcvImages = null;
    target.txtConfirm = null;
    target.frmSelected = null;
    target.ivAlbum1 = null;
    target.ivAlbum2 = null;
    target.ivAlbum3 = null;
    target.ivAlbum5 = null;
    target.frmFive = null;
    target.ivAlbum4 = null;
    target.txtMoreCount = null;
    target.imgShadow = null;
    target.rcvManager = null;
    target.newAlbumTitle = null;
    target.llInvitePeople = null;
    target.progressInternet = null;
    target.txtUploadTitle = null;
    target.txtHide = null;
    target.frmBottomUpload = null;

    // Removing the listeners also drops the anonymous listener classes' captured reference to the
    // activity through target.
    txtInviteView.setOnClickListener(null);
    txtInviteView = null;
    imgEditView.setOnClickListener(null);
    imgEditView = null;
    frmSelectedView.setOnClickListener(null);
    frmSelectedView = null;
  }
}
