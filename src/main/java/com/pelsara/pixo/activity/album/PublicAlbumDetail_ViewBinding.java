/*
 * Connects a PublicAlbumDetail screen to its inflated layout. The constructor looks up each view
 * by resource id, stores it in the screen's fields, and attaches click listeners: five image views
 * go to onViewClicked and seven controls go to onViewClicked1. The views that got listeners are
 * also kept in this object's own fields, because unbind needs them to detach those listeners after
 * the screen's fields are cleared. The constructor runs once and unbind once; a second unbind
 * throws. Every lookup is required, so a layout lacking any of these ids fails at construction
 * rather than later with a null field.
 */
package com.pelsara.pixo.activity.album;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.pelsara.pixo.view.PictureContainer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class PublicAlbumDetail_ViewBinding implements Unbinder {
  /**
   * Screen whose fields are filled. Unbind sets it to null, and that null is also the marker that
   * bindings were already cleared.
   */
  private PublicAlbumDetail target;

  /**
   * Views that received a click listener, one per clickable id. They are kept only so unbind can
   * call setOnClickListener(null) on them, since the screen's own fields are nulled first and
   * these become the only remaining handles.
   */
  private View imgPlayClick;
  private View imgDownloadClick;
  private View imgShareClick;
  private View imgFav2Click;
  private View imgFavClick;
  private View btnExitQuickClick;
  private View controlBarImageNewClick;
  private View btnFramePrev1Click;
  private View btnFramePlaypause1Click;
  private View btnFramePlaypause1LayoutClick;
  private View btnFrameNext1Click;
  private View btnInfo1Click;

  /**
   * Binds against the whole window by using the decor view as the search root, so every id below
   * must be somewhere in the activity's content.
   */
  public PublicAlbumDetail_ViewBinding(PublicAlbumDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root searched for every id. The final target is captured by each
   * anonymous listener so clicks reach the screen's handlers.
   */
  public PublicAlbumDetail_ViewBinding(final PublicAlbumDetail target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is first found as a plain View, then cast, then
    // stored and given a listener.
    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error message.
    target.albumDetailsBackground = Utils.findRequiredViewAsType(source, R.id.album_details_background, "field 'albumDetailsBackground'", ImageView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.albumTimestamp = Utils.findRequiredViewAsType(source, R.id.album_timestamp, "field 'albumTimestamp'", TextView.class);
    // The description names both the field and the handler method, so a missing view's error shows
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'onViewClicked'");
    // castView checks the found view against ImageView and reports the id and field if the type
    // does not match.
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    // Kept for unbind; without it the listener below could not be removed once target.imgPlay is
    // nulled.
    imgPlayClick = view;
    // The debouncing listener filters rapid repeat taps before calling doClick. doClick passes the
    // clicked view on, so onViewClicked must tell the five image views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same find, cast, store and listen sequence as above; download, share and both favourite
    // views all share the onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.img_download, "field 'imgDownload' and method 'onViewClicked'");
    target.imgDownload = Utils.castView(view, R.id.img_download, "field 'imgDownload'", ImageView.class);
    imgDownloadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    imgShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fav2, "field 'imgFav2' and method 'onViewClicked'");
    target.imgFav2 = Utils.castView(view, R.id.img_fav2, "field 'imgFav2'", ImageView.class);
    imgFav2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fav, "field 'imgFav' and method 'onViewClicked'");
    target.imgFav = Utils.castView(view, R.id.img_fav, "field 'imgFav'", ImageView.class);
    imgFavClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views from here to the exit button are bound without listeners.
    target.albumHeroPage = Utils.findRequiredViewAsType(source, R.id.album_hero_page, "field 'albumHeroPage'", FrameLayout.class);
    target.backgroundBuffer = Utils.findRequiredViewAsType(source, R.id.background_buffer, "field 'backgroundBuffer'", LinearLayout.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.txtOwnerCreator = Utils.findRequiredViewAsType(source, R.id.txt_owner_creator, "field 'txtOwnerCreator'", TextView.class);
    target.albumOwner = Utils.findRequiredViewAsType(source, R.id.album_owner, "field 'albumOwner'", TextView.class);
    target.albumDescription = Utils.findRequiredViewAsType(source, R.id.album_description, "field 'albumDescription'", TextView.class);
    target.pictureContainer = Utils.findRequiredViewAsType(source, R.id.picture_container, "field 'pictureContainer'", PictureContainer.class);
    target.bottomBuffer = Utils.findRequiredViewAsType(source, R.id.bottom_buffer, "field 'bottomBuffer'", LinearLayout.class);
    target.txtFavCount = Utils.findRequiredViewAsType(source, R.id.txt_fav_count, "field 'txtFavCount'", TextView.class);
    target.llPelsaraMode = Utils.findRequiredViewAsType(source, R.id.ll_pelsara_mode, "field 'llPelsaraMode'", LinearLayout.class);
    // From here the quick-mode and frame controls send clicks to onViewClicked1 instead, so that
    // handler must distinguish its seven views by id.
    view = Utils.findRequiredView(source, R.id.btn_exit_quick, "field 'btnExitQuick' and method 'onViewClicked1'");
    target.btnExitQuick = Utils.castView(view, R.id.btn_exit_quick, "field 'btnExitQuick'", Button.class);
    btnExitQuickClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    target.llQuickMode = Utils.findRequiredViewAsType(source, R.id.ll_quick_mode, "field 'llQuickMode'", LinearLayout.class);
    target.exitQuickviewLayout = Utils.findRequiredViewAsType(source, R.id.exit_quickview_layout, "field 'exitQuickviewLayout'", ConstraintLayout.class);
    target.displaynowLayout = Utils.findRequiredViewAsType(source, R.id.displaynow_layout, "field 'displaynowLayout'", ConstraintLayout.class);
    target.llResume1 = Utils.findRequiredViewAsType(source, R.id.ll_resume1, "field 'llResume1'", LinearLayout.class);
    // The field name keeps its underscore spelling, and the error text repeats it exactly.
    view = Utils.findRequiredView(source, R.id.control_bar_image_new, "field 'control_bar_image_new' and method 'onViewClicked1'");
    target.control_bar_image_new = Utils.castView(view, R.id.control_bar_image_new, "field 'control_bar_image_new'", LinearLayout.class);
    controlBarImageNewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_prev1, "field 'btnFramePrev1' and method 'onViewClicked1'");
    target.btnFramePrev1 = Utils.castView(view, R.id.btn_frame_prev1, "field 'btnFramePrev1'", LinearLayout.class);
    btnFramePrev1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    // Both the play/pause image and its wrapping layout are clickable and both go to
    // onViewClicked1, so the handler can receive either id for play/pause.
    view = Utils.findRequiredView(source, R.id.btn_frame_playpause1, "field 'btnFramePlaypause1' and method 'onViewClicked1'");
    target.btnFramePlaypause1 = Utils.castView(view, R.id.btn_frame_playpause1, "field 'btnFramePlaypause1'", ImageView.class);
    btnFramePlaypause1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout' and method 'onViewClicked1'");
    target.btn_frame_playpause1_layout = Utils.castView(view, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout'", LinearLayout.class);
    btnFramePlaypause1LayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_next1, "field 'btnFrameNext1' and method 'onViewClicked1'");
    target.btnFrameNext1 = Utils.castView(view, R.id.btn_frame_next1, "field 'btnFrameNext1'", LinearLayout.class);
    btnFrameNext1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info1, "field 'btnInfo1' and method 'onViewClicked1'");
    target.btnInfo1 = Utils.castView(view, R.id.btn_info1, "field 'btnInfo1'", LinearLayout.class);
    btnInfo1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked1(p0);
      }
    });
    // The remaining views, btnBackDark included, get no click binding here.
    target.bottomButtonBar = Utils.findRequiredViewAsType(source, R.id.bottom_button_bar, "field 'bottomButtonBar'", LinearLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.darkActionBar = Utils.findRequiredViewAsType(source, R.id.dark_action_bar, "field 'darkActionBar'", FrameLayout.class);
    target.btnBackDark = Utils.findRequiredViewAsType(source, R.id.btn_back_dark, "field 'btnBackDark'", ImageView.class);
    target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The ids here differ from the field names: nestedScrollView comes from
    // public_album_nested_scroll and back_to_top from back_to_top_public.
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.public_album_nested_scroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.back_to_top = Utils.findRequiredViewAsType(source, R.id.back_to_top_public, "field 'back_to_top'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the rest of the method can still
    // reach the screen.
    PublicAlbumDetail target = this.target;
    // A second unbind finds null here and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the screen so it holds no views after unbinding.
    target.albumDetailsBackground = null;
    target.albumTitle = null;
    target.albumTimestamp = null;
    target.imgPlay = null;
    target.imgDownload = null;
    target.imgShare = null;
    target.imgFav2 = null;
    target.imgFav = null;
    target.albumHeroPage = null;
    target.backgroundBuffer = null;
    target.userImage = null;
    target.txtOwnerCreator = null;
    target.albumOwner = null;
    target.albumDescription = null;
    target.pictureContainer = null;
    target.bottomBuffer = null;
    target.txtFavCount = null;
    target.llPelsaraMode = null;
    target.btnExitQuick = null;
    target.llQuickMode = null;
    target.exitQuickviewLayout = null;
    target.displaynowLayout = null;
    target.llResume1 = null;
    target.control_bar_image_new = null;
    target.btnFramePrev1 = null;
    target.btnFramePlaypause1 = null;
    target.btn_frame_playpause1_layout = null;
    target.btnFrameNext1 = null;
    target.btnInfo1 = null;
    target.bottomButtonBar = null;
    target.appBar = null;
    target.darkActionBar = null;
    target.btnBackDark = null;
    target.toolbarLayout = null;
    target.toolbar = null;
    target.nestedScrollView = null;
    target.back_to_top = null;

    // Detaching each listener drops the anonymous objects that hold the screen, and the stored
    // view is then released; all twelve clickable views are handled this way.
    imgPlayClick.setOnClickListener(null);
    imgPlayClick = null;
    imgDownloadClick.setOnClickListener(null);
    imgDownloadClick = null;
    imgShareClick.setOnClickListener(null);
    imgShareClick = null;
    imgFav2Click.setOnClickListener(null);
    imgFav2Click = null;
    imgFavClick.setOnClickListener(null);
    imgFavClick = null;
    btnExitQuickClick.setOnClickListener(null);
    btnExitQuickClick = null;
    controlBarImageNewClick.setOnClickListener(null);
    controlBarImageNewClick = null;
    btnFramePrev1Click.setOnClickListener(null);
    btnFramePrev1Click = null;
    btnFramePlaypause1Click.setOnClickListener(null);
    btnFramePlaypause1Click = null;
    btnFramePlaypause1LayoutClick.setOnClickListener(null);
    btnFramePlaypause1LayoutClick = null;
    btnFrameNext1Click.setOnClickListener(null);
    btnFrameNext1Click = null;
    btnInfo1Click.setOnClickListener(null);
    btnInfo1Click = null;
  }
}
