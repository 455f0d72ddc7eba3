/*
 * Binds the album-details activity's views to its fields and wires its click handling through
 * ButterKnife's Unbinder contract. The constructor looks up each required id in the source view,
 * casts it to the field's declared type and assigns it on the target. Six of those views also get
 * a debouncing listener that forwards to target.onViewClicked. unbind reverses all of this once:
 * it drops the target, nulls every bound field and detaches the six listeners. So the binding must
 * be built after the layout is inflated, and unbind may be called at most once.
 */
package com.pelsara.pixo.activity.album;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.pelsara.pixo.view.PictureContainer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class AlbumDetailsNew_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private AlbumDetailsNew target;

  /**
   * Kept only so unbind can remove the click listener from this view. The five View fields below
   * do the same for their own views.
   */
  private View btnExitQuickView;

  private View controlBarImageNewView;

  private View btnFramePrev1View;

  private View btnFrameNext1View;

  private View btnFramePlaypause1LayoutView;

  private View btnInfo1View;

  /**
   * Searches the whole window through its decor view, so the activity's content view must already
   * be set; otherwise the first required lookup fails.
   */
  public AlbumDetailsNew_ViewBinding(AlbumDetailsNew target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the view has a
   * different type, and the quoted description appears in the message. A layout change that drops
   * or retypes any of these ids therefore fails here, rather than later as a null field.
   */
  public AlbumDetailsNew_ViewBinding(final AlbumDetailsNew target, View source) {
    this.target = target;

    target.clAlbumDetails = Utils.findRequiredViewAsType(source, R.id.cl_album_details, "field 'clAlbumDetails'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.imgDownload = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'imgDownload'", ImageView.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.shareWithSection = Utils.findRequiredViewAsType(source, R.id.share_with_section, "field 'shareWithSection'", LinearLayout.class);
    target.txtMember = Utils.findRequiredViewAsType(source, R.id.txt_member, "field 'txtMember'", TextView.class);
    target.rcvManager = Utils.findRequiredViewAsType(source, R.id.rcv_manager, "field 'rcvManager'", RecyclerView.class);
    // The field name differs from the id here: playBtn is bound to img_play.
    target.playBtn = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'playBtn'", ImageView.class);
    target.txtThisAlbum = Utils.findRequiredViewAsType(source, R.id.txt_this_album, "field 'txtThisAlbum'", TextView.class);
    target.txtOwnerCreator = Utils.findRequiredViewAsType(source, R.id.txt_owner_creator, "field 'txtOwnerCreator'", TextView.class);
    target.txtAlbumDesc = Utils.findRequiredViewAsType(source, R.id.txt_album_desc, "field 'txtAlbumDesc'", TextView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.pictureContainer = Utils.findRequiredViewAsType(source, R.id.picture_container, "field 'pictureContainer'", PictureContainer.class);
    target.bottomBuffer = Utils.findRequiredViewAsType(source, R.id.bottom_buffer, "field 'bottomBuffer'", LinearLayout.class);
    target.albumDetailsScroll = Utils.findRequiredViewAsType(source, R.id.album_details_scroll, "field 'albumDetailsScroll'", RelativeLayout.class);
    target.llAlbumDetails = Utils.findRequiredViewAsType(source, R.id.ll_album_details, "field 'llAlbumDetails'", LinearLayout.class);
    target.btnBackDark = Utils.findRequiredViewAsType(source, R.id.btn_back_dark, "field 'btnBackDark'", ImageView.class);
    target.darkActionBar = Utils.findRequiredViewAsType(source, R.id.dark_action_bar, "field 'darkActionBar'", FrameLayout.class);
    target.llPelsaraMode = Utils.findRequiredViewAsType(source, R.id.ll_pelsara_mode, "field 'llPelsaraMode'", LinearLayout.class);
    // Reused for each clickable view: it is found once, cast into the target's field, remembered
    // for unbind, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_exit_quick, "field 'btnExitQuick' and method 'onViewClicked'");
    target.btnExitQuick = Utils.castView(view, R.id.btn_exit_quick, "field 'btnExitQuick'", Button.class);
    btnExitQuickView = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind removes the listener. Every clickable view in this class forwards to the same
    // onViewClicked and passes itself, so the handler has to tell the views apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQuickMode = Utils.findRequiredViewAsType(source, R.id.ll_quick_mode, "field 'llQuickMode'", LinearLayout.class);
    target.exitQuickviewLayout = Utils.findRequiredViewAsType(source, R.id.exit_quickview_layout, "field 'exitQuickviewLayout'", ConstraintLayout.class);
    target.displaynowLayout = Utils.findRequiredViewAsType(source, R.id.displaynow_layout, "field 'displaynowLayout'", ConstraintLayout.class);
    target.llResume1 = Utils.findRequiredViewAsType(source, R.id.ll_resume1, "field 'llResume1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.control_bar_image_new, "field 'control_bar_image_new' and method 'onViewClicked'");
    target.control_bar_image_new = Utils.castView(view, R.id.control_bar_image_new, "field 'control_bar_image_new'", LinearLayout.class);
    controlBarImageNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_prev1, "field 'btnFramePrev1' and method 'onViewClicked'");
    target.btnFramePrev1 = Utils.castView(view, R.id.btn_frame_prev1, "field 'btnFramePrev1'", LinearLayout.class);
    btnFramePrev1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener. Play/pause taps reach onViewClicked through the
    // btn_frame_playpause1_layout view bound below, not through this image.
    target.btnFramePlaypause1 = Utils.findRequiredViewAsType(source, R.id.btn_frame_playpause1, "field 'btnFramePlaypause1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_frame_next1, "field 'btnFrameNext1' and method 'onViewClicked'");
    target.btnFrameNext1 = Utils.castView(view, R.id.btn_frame_next1, "field 'btnFrameNext1'", LinearLayout.class);
    btnFrameNext1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout' and method 'onViewClicked'");
    target.btn_frame_playpause1_layout = Utils.castView(view, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout'", LinearLayout.class);
    btnFramePlaypause1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info1, "field 'btnInfo1' and method 'onViewClicked'");
    target.btnInfo1 = Utils.castView(view, R.id.btn_info1, "field 'btnInfo1'", LinearLayout.class);
    btnInfo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomButtonBar = Utils.findRequiredViewAsType(source, R.id.bottom_button_bar, "field 'bottomButtonBar'", LinearLayout.class);
    target.btnPublish = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'btnPublish'", MaterialButton.class);
    target.play_progress = Utils.findRequiredViewAsType(source, R.id.play_progress, "field 'play_progress'", ProgressBar.class);
    target.back_to_top = Utils.findRequiredViewAsType(source, R.id.back_to_top, "field 'back_to_top'", ImageView.class);
    // Field names again differ from ids: mProgress is circularProgressbar, progressDialog is the
    // frm_progress FrameLayout, and progressText is txt_upload.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'mProgress'", ProgressBar.class);
    target.progressDialog = Utils.findRequiredViewAsType(source, R.id.frm_progress, "field 'progressDialog'", FrameLayout.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.txt_upload, "field 'progressText'", TextView.class);
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txtCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field. The nulling below still works
    // through the local, while any repeat call sees null and throws.
    AlbumDetailsNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbinding. Code that
    // touches these fields afterwards gets null.
    target.clAlbumDetails = null;
    target.toolbar = null;
    target.toolbarLayout = null;
    target.appBar = null;
    target.imgDownload = null;
    target.imgEdit = null;
    target.userImage = null;
    target.shareWithSection = null;
    target.txtMember = null;
    target.rcvManager = null;
    target.playBtn = null;
    target.txtThisAlbum = null;
    target.txtOwnerCreator = null;
    target.txtAlbumDesc = null;
    target.albumTitle = null;
    target.pictureContainer = null;
    target.bottomBuffer = null;
    target.albumDetailsScroll = null;
    target.llAlbumDetails = null;
    target.btnBackDark = null;
    target.darkActionBar = null;
    target.llPelsaraMode = null;
    target.btnExitQuick = null;
    target.llQuickMode = null;
    target.exitQuickviewLayout = null;
    target.displaynowLayout = null;
    target.llResume1 = null;
    target.control_bar_image_new = null;
    target.btnFramePrev1 = null;
    target.btnFramePlaypause1 = null;
    target.btnFrameNext1 = null;
    target.btn_frame_playpause1_layout = null;
    target.btnInfo1 = null;
    target.bottomButtonBar = null;
    target.btnPublish = null;
    target.play_progress = null;
    target.back_to_top = null;
    target.mProgress = null;
    target.progressDialog = null;
    target.progressText = null;
    target.txtCancel = null;

    // Removing the listeners breaks the chain from view to listener to activity. These six are the
    // only views this binding gave listeners, which is why only they are stored in fields.
    btnExitQuickView.setOnClickListener(null);
    btnExitQuickView = null;
    controlBarImageNewView.setOnClickListener(null);
    controlBarImageNewView = null;
    btnFramePrev1View.setOnClickListener(null);
    btnFramePrev1View = null;
    btnFrameNext1View.setOnClickListener(null);
    btnFrameNext1View = null;
    btnFramePlaypause1LayoutView.setOnClickListener(null);
    btnFramePlaypause1LayoutView = null;
    btnInfo1View.setOnClickListener(null);
    btnInfo1View = null;
  }
}
