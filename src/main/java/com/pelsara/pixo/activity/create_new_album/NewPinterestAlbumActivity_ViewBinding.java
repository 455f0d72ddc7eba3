/*
 * Wires the views of a NewPinterestAlbumActivity layout into that activity's fields with
 * ButterKnife, and undoes that wiring later. The constructor finds each view by resource id under
 * a root view, casts it to the field's type and stores it on the activity. Four of those views
 * also get a click listener that forwards to the activity's onViewClicked. unbind may run at most
 * once after construction: it clears every field the constructor set and detaches the four
 * listeners.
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

public class NewPinterestAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private NewPinterestAlbumActivity target;

  /**
   * The four clickable views are kept here, untyped, only so unbind can remove their listeners
   * afterwards.
   */
  private View btnBackSecondaryClick;
  private View txtInviteClick;
  private View imgEditClick;
  private View frmSelectedClick;

  /**
   * Searches under the window's decor view, so the activity's content view must already be set or
   * the first required lookup throws.
   */
  public NewPinterestAlbumActivity_ViewBinding(NewPinterestAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException when the id is absent under source or the view has
   * another type; any fields and listeners assigned before the failing line stay in place.
   */
  public NewPinterestAlbumActivity_ViewBinding(final NewPinterestAlbumActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    btnBackSecondaryClick = view;
    // The anonymous listener holds target, so the view keeps the activity reachable until unbind
    // removes it; all four listeners call the same onViewClicked and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler need no separate reference, so lookup and cast are done in one
    // call.
    target.txtAlbumnName = Utils.findRequiredViewAsType(source, R.id.txt_albumn_name, "field 'txtAlbumnName'", EditText.class);
    target.txtAlbumDesc = Utils.findRequiredViewAsType(source, R.id.txt_album_desc, "field 'txtAlbumDesc'", EditText.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.imgSource = Utils.findRequiredViewAsType(source, R.id.img_source, "field 'imgSource'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_invite, "field 'txtInvite' and method 'onViewClicked'");
    target.txtInvite = Utils.castView(view, R.id.txt_invite, "field 'txtInvite'", TextView.class);
    txtInviteClick = view;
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
    imgEditClick = view;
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
    frmSelectedClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivAlbum5 and frmFive are bound before ivAlbum4; the order only decides which missing view is
    // reported first.
    target.ivAlbum1 = Utils.findRequiredViewAsType(source, R.id.iv_album_1, "field 'ivAlbum1'", ImageView.class);
    target.ivAlbum2 = Utils.findRequiredViewAsType(source, R.id.iv_album_2, "field 'ivAlbum2'", ImageView.class);
    target.ivAlbum3 = Utils.findRequiredViewAsType(source, R.id.iv_album_3, "field 'ivAlbum3'", ImageView.class);
    target.ivAlbum5 = Utils.findRequiredViewAsType(source, R.id.iv_album_5, "field 'ivAlbum5'", ImageView.class);
    target.frmFive = Utils.findRequiredViewAsType(source, R.id.frm_five, "field 'frmFive'", FrameLayout.class);
    target.ivAlbum4 = Utils.findRequiredViewAsType(source, R.id.iv_album_4, "field 'ivAlbum4'", ImageView.class);
    target.txtMoreCount = Utils.findRequiredViewAsType(source, R.id.txt_more_count, "field 'txtMoreCount'", TextView.class);
    target.imgShadow = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'imgShadow'", ImageView.class);
    target.rcvManager = Utils.findRequiredViewAsType(source, R.id.rcv_manager, "field 'rcvManager'", RecyclerView.class);
    target.llInvitePeople = Utils.findRequiredViewAsType(source, R.id.ll_invite_people, "field 'llInvitePeople'", LinearLayout.class);
    target.progressInternet = Utils.findRequiredViewAsType(source, R.id.progress_internet, "field 'progressInternet'", ProgressBar.class);
    target.txtUploadTitle = Utils.findRequiredViewAsType(source, R.id.txt_upload_title, "field 'txtUploadTitle'", TextView.class);
    target.txtHide = Utils.findRequiredViewAsType(source, R.id.txt_hide, "field 'txtHide'", TextView.class);
    target.frmBottomUpload = Utils.findRequiredViewAsType(source, R.id.frm_bottom_upload, "field 'frmBottomUpload'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field before anything else makes any later unbind
    // call fail at once with IllegalStateException.
    NewPinterestAlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field means the activity holds none of these views after unbind.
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
    target.llInvitePeople = null;
    target.progressInternet = null;
    target.txtUploadTitle = null;
    target.txtHide = null;
    target.frmBottomUpload = null;

    // Listeners are removed as well as the references because each listener captures the activity,
    // and a view that outlives this binding would otherwise keep it reachable.
    btnBackSecondaryClick.setOnClickListener(null);
    btnBackSecondaryClick = null;
    txtInviteClick.setOnClickListener(null);
    txtInviteClick = null;
    imgEditClick.setOnClickListener(null);
    imgEditClick = null;
    frmSelectedClick.setOnClickListener(null);
    frmSelectedClick = null;
  }
}
