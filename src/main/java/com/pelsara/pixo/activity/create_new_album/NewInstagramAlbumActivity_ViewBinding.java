/*
 * Binds the activity's view fields and click handlers to its layout, and undoes that binding. The
 * one-argument constructor searches the window's decor view. The two-argument constructor looks up
 * each required view by id, casts it, and stores it in the target's field. For the three clickable
 * views it also keeps the view and attaches a debouncing listener that forwards to onViewClicked.
 * unbind nulls every field and detaches the listeners, and throws if called a second time.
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

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewInstagramAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private NewInstagramAlbumActivity target;

  /**
   * Kept separately so unbind can still detach the listener after the target's field has been
   * nulled.
   */
  private View viewBtnBackSecondary;

  private View viewFrmSelected;

  private View viewFrmBottomUpload;

  @UiThread
  public NewInstagramAlbumActivity_ViewBinding(NewInstagramAlbumActivity target) {
    // The decor view is the root of the whole window, so views anywhere in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewInstagramAlbumActivity_ViewBinding(final NewInstagramAlbumActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is not found the lookup fails, and the error message uses this text to name the
    // missing field and method.
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    viewBtnBackSecondary = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds the view and casts it to the field's type in one step; a missing view or wrong type
    // fails with the field name.
    target.txtAlbumnName = Utils.findRequiredViewAsType(source, R.id.txt_albumn_name, "field 'txtAlbumnName'", EditText.class);
    target.txtAlbumDesc = Utils.findRequiredViewAsType(source, R.id.txt_album_desc, "field 'txtAlbumDesc'", EditText.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.imgSource = Utils.findRequiredViewAsType(source, R.id.img_source, "field 'imgSource'", ImageView.class);
    target.txtInvite = Utils.findRequiredViewAsType(source, R.id.txt_invite, "field 'txtInvite'", TextView.class);
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", CircleImageView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.llInvitePeople = Utils.findRequiredViewAsType(source, R.id.ll_invite_people, "field 'llInvitePeople'", LinearLayout.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_selected, "field 'frmSelected' and method 'onViewClicked'");
    target.frmSelected = Utils.castView(view, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);
    viewFrmSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressInternet = Utils.findRequiredViewAsType(source, R.id.progress_internet, "field 'progressInternet'", ProgressBar.class);
    target.txtUploadTitle = Utils.findRequiredViewAsType(source, R.id.txt_upload_title, "field 'txtUploadTitle'", TextView.class);
    target.txtHide = Utils.findRequiredViewAsType(source, R.id.txt_hide, "field 'txtHide'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_bottom_upload, "field 'frmBottomUpload' and method 'onViewClicked'");
    target.frmBottomUpload = Utils.castView(view, R.id.frm_bottom_upload, "field 'frmBottomUpload'", FrameLayout.class);
    viewFrmBottomUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewInstagramAlbumActivity target = this.target;
    // Each binding can be cleared only once; a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released; any later use of a field in the activity then
    // throws a NullPointerException.
    target.btnBackSecondary = null;
    target.txtAlbumnName = null;
    target.txtAlbumDesc = null;
    target.txtCount = null;
    target.imgSource = null;
    target.txtInvite = null;
    target.imgThumbnail = null;
    target.txtDesc = null;
    target.llInvitePeople = null;
    target.txtConfirm = null;
    target.frmSelected = null;
    target.progressInternet = null;
    target.txtUploadTitle = null;
    target.txtHide = null;
    target.frmBottomUpload = null;

    // Detaching the listeners removes the views' references to the target through the forwarding
    // click handlers.
    viewBtnBackSecondary.setOnClickListener(null);
    viewBtnBackSecondary = null;
    viewFrmSelected.setOnClickListener(null);
    viewFrmSelected = null;
    viewFrmBottomUpload.setOnClickListener(null);
    viewFrmBottomUpload = null;
  }
}
