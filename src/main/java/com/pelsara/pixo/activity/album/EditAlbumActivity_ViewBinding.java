/*
 * Connects an EditAlbumActivity's layout to the activity's view fields and sends taps on eleven of
 * those views to the activity's single onViewClicked handler. The constructor runs once, looking
 * up each view by its R.id in a root view and assigning it, typed, to the matching field on the
 * target. Views that take clicks are also kept in this object's own fields, so their listeners can
 * still be found after the target's fields are cleared. unbind reverses the work: it nulls the
 * target's fields, then detaches and drops each stored listener view, and it may run only once per
 * binding.
 */
package com.pelsara.pixo.activity.album;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class EditAlbumActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; unbind sets it to null, and that null is the only sign
   * that unbinding has already happened.
   */
  private EditAlbumActivity target;

  /**
   * This and the other *View fields keep the clickable views so unbind can remove their listeners
   * without reading the target's fields, which unbind has already nulled by then.
   */
  private View btnBackSecondaryView;

  private View txtSharedEditView;

  private View txtImageEditView;

  private View frmMakeAlbumPublicView;

  private View txtDeleteView;

  private View txtSharedInviteView;

  private View frmMakeAlbumPrivateView;

  private View txtCategoriesEditView;

  private View txtKeywordsEditView;

  private View txtNameEditView;

  private View txtEdtDescView;

  /**
   * Uses the window's decor view as the search root, so every lookup covers the whole activity
   * window; the window must already have its content set or the required lookups fail.
   */
  public EditAlbumActivity_ViewBinding(EditAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an exception that quotes the description string if the id is
   * missing or the view has the wrong type, so a layout change that drops or retypes one of these
   * views breaks construction.
   */
  public EditAlbumActivity_ViewBinding(final EditAlbumActivity target, View source) {
    this.target = target;

    // Reused as a scratch reference for each clickable view, one after another.
    View view;
    // Finding the view and casting it are separate steps here so the same untyped View can both
    // fill the field and receive the click listener.
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageView.class);
    btnBackSecondaryView = view;
    // ButterKnife's debouncing listener accepts one click and then ignores further clicks on any
    // debounced view until the next frame, so a fast double tap gives only one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same handler, so onViewClicked has to tell the taps apart
        // by v.getId().
        target.onViewClicked(v);
      }
    });
    // The name and description EditTexts only get bound; they get no listener, so there is nothing
    // to remove for them in unbind.
    target.txtAlbumnName = Utils.findRequiredViewAsType(source, R.id.txt_albumn_name, "field 'txtAlbumnName'", EditText.class);
    target.txtAlbumDesc = Utils.findRequiredViewAsType(source, R.id.txt_album_desc, "field 'txtAlbumDesc'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_shared_edit, "field 'txtSharedEdit' and method 'onViewClicked'");
    target.txtSharedEdit = Utils.castView(view, R.id.txt_shared_edit, "field 'txtSharedEdit'", TextView.class);
    txtSharedEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rcvManager = Utils.findRequiredViewAsType(source, R.id.rcv_manager, "field 'rcvManager'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_image_edit, "field 'txtImageEdit' and method 'onViewClicked'");
    target.txtImageEdit = Utils.castView(view, R.id.txt_image_edit, "field 'txtImageEdit'", TextView.class);
    txtImageEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtCameraRoll = Utils.findRequiredViewAsType(source, R.id.txt_camera_roll, "field 'txtCameraRoll'", TextView.class);
    // Five image slots, bound in order from iv_album_1 to iv_album_5; they are all required, like
    // the frame, shadow and count views after them.
    target.ivAlbum1 = Utils.findRequiredViewAsType(source, R.id.iv_album_1, "field 'ivAlbum1'", ImageView.class);
    target.ivAlbum2 = Utils.findRequiredViewAsType(source, R.id.iv_album_2, "field 'ivAlbum2'", ImageView.class);
    target.ivAlbum3 = Utils.findRequiredViewAsType(source, R.id.iv_album_3, "field 'ivAlbum3'", ImageView.class);
    target.ivAlbum4 = Utils.findRequiredViewAsType(source, R.id.iv_album_4, "field 'ivAlbum4'", ImageView.class);
    target.ivAlbum5 = Utils.findRequiredViewAsType(source, R.id.iv_album_5, "field 'ivAlbum5'", ImageView.class);
    target.imgShadow = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'imgShadow'", ImageView.class);
    target.txtMoreCount = Utils.findRequiredViewAsType(source, R.id.txt_more_count, "field 'txtMoreCount'", TextView.class);
    target.frmFive = Utils.findRequiredViewAsType(source, R.id.frm_five, "field 'frmFive'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.frm_make_album_public, "field 'frmMakeAlbumPublic' and method 'onViewClicked'");
    target.frmMakeAlbumPublic = Utils.castView(view, R.id.frm_make_album_public, "field 'frmMakeAlbumPublic'", FrameLayout.class);
    frmMakeAlbumPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_delete, "field 'txtDelete' and method 'onViewClicked'");
    target.txtDelete = Utils.castView(view, R.id.txt_delete, "field 'txtDelete'", TextView.class);
    txtDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_shared_invite, "field 'txtSharedInvite' and method 'onViewClicked'");
    target.txtSharedInvite = Utils.castView(view, R.id.txt_shared_invite, "field 'txtSharedInvite'", TextView.class);
    txtSharedInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.frm_make_album_private, "field 'frmMakeAlbumPrivate' and method 'onViewClicked'");
    target.frmMakeAlbumPrivate = Utils.castView(view, R.id.frm_make_album_private, "field 'frmMakeAlbumPrivate'", FrameLayout.class);
    frmMakeAlbumPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llSharedWith = Utils.findRequiredViewAsType(source, R.id.ll_shared_with, "field 'llSharedWith'", LinearLayout.class);
    target.flShareWithManager = Utils.findRequiredViewAsType(source, R.id.fl_share_with_manager, "field 'flShareWithManager'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_categories_edit, "field 'txtCategoriesEdit' and method 'onViewClicked'");
    target.txtCategoriesEdit = Utils.castView(view, R.id.txt_categories_edit, "field 'txtCategoriesEdit'", TextView.class);
    txtCategoriesEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCategories = Utils.findRequiredViewAsType(source, R.id.ll_categories, "field 'llCategories'", LinearLayout.class);
    target.rcvCategories = Utils.findRequiredViewAsType(source, R.id.rcv_categories, "field 'rcvCategories'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_keywords_edit, "field 'txtKeywordsEdit' and method 'onViewClicked'");
    target.txtKeywordsEdit = Utils.castView(view, R.id.txt_keywords_edit, "field 'txtKeywordsEdit'", TextView.class);
    txtKeywordsEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llKeywords = Utils.findRequiredViewAsType(source, R.id.ll_keywords, "field 'llKeywords'", LinearLayout.class);
    target.rcvKeywords = Utils.findRequiredViewAsType(source, R.id.rcv_keywords, "field 'rcvKeywords'", RecyclerView.class);
    target.txtThisAlbum = Utils.findRequiredViewAsType(source, R.id.txt_this_album, "field 'txtThisAlbum'", TextView.class);
    target.txtImageTitle = Utils.findRequiredViewAsType(source, R.id.txt_image_title, "field 'txtImageTitle'", TextView.class);
    target.txtEmptyKeyword = Utils.findRequiredViewAsType(source, R.id.txt_empty_keyword, "field 'txtEmptyKeyword'", TextView.class);
    target.txtEmptyCategory = Utils.findRequiredViewAsType(source, R.id.txt_empty_category, "field 'txtEmptyCategory'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.txtAlbumnNameCount = Utils.findRequiredViewAsType(source, R.id.txt_albumn_name_count, "field 'txtAlbumnNameCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_name_edit, "field 'txtNameEdit' and method 'onViewClicked'");
    target.txtNameEdit = Utils.castView(view, R.id.txt_name_edit, "field 'txtNameEdit'", TextView.class);
    txtNameEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_edt_desc, "field 'txtEdtDesc' and method 'onViewClicked'");
    target.txtEdtDesc = Utils.castView(view, R.id.txt_edt_desc, "field 'txtEdtDesc'", TextView.class);
    txtEdtDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llImages = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'llImages'", LinearLayout.class);
    target.txtInstaTag = Utils.findRequiredViewAsType(source, R.id.txt_insta_tag, "field 'txtInstaTag'", TextView.class);
  }

  /**
   * Clears the target reference first, then the activity's view fields, then the listeners, so the
   * views and their click closures no longer keep the activity alive.
   */
  @Override
  public void unbind() {
    EditAlbumActivity target = this.target;
    // A second call finds target null and throws, because each binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.txtAlbumnName = null;
    target.txtAlbumDesc = null;
    target.txtSharedEdit = null;
    target.rcvManager = null;
    target.txtImageEdit = null;
    target.txtCameraRoll = null;
    target.ivAlbum1 = null;
    target.ivAlbum2 = null;
    target.ivAlbum3 = null;
    target.ivAlbum4 = null;
    target.ivAlbum5 = null;
    target.imgShadow = null;
    target.txtMoreCount = null;
    target.frmFive = null;
    target.frmMakeAlbumPublic = null;
    target.txtDelete = null;
    target.txtDate = null;
    target.txtSharedInvite = null;
    target.frmMakeAlbumPrivate = null;
    target.llSharedWith = null;
    target.flShareWithManager = null;
    target.txtCategoriesEdit = null;
    target.llCategories = null;
    target.rcvCategories = null;
    target.txtKeywordsEdit = null;
    target.llKeywords = null;
    target.rcvKeywords = null;
    target.txtThisAlbum = null;
    target.txtImageTitle = null;
    target.txtEmptyKeyword = null;
    target.txtEmptyCategory = null;
    target.txtCount = null;
    target.txtAlbumnNameCount = null;
    target.txtNameEdit = null;
    target.txtEdtDesc = null;
    target.llImages = null;
    target.txtInstaTag = null;

    // Each listener captured the final target, so a detached view would still point at the
    // activity unless its listener is cleared here.
    btnBackSecondaryView.setOnClickListener(null);
    btnBackSecondaryView = null;
    txtSharedEditView.setOnClickListener(null);
    txtSharedEditView = null;
    txtImageEditView.setOnClickListener(null);
    txtImageEditView = null;
    frmMakeAlbumPublicView.setOnClickListener(null);
    frmMakeAlbumPublicView = null;
    txtDeleteView.setOnClickListener(null);
    txtDeleteView = null;
    txtSharedInviteView.setOnClickListener(null);
    txtSharedInviteView = null;
    frmMakeAlbumPrivateView.setOnClickListener(null);
    frmMakeAlbumPrivateView = null;
    txtCategoriesEditView.setOnClickListener(null);
    txtCategoriesEditView = null;
    txtKeywordsEditView.setOnClickListener(null);
    txtKeywordsEditView = null;
    txtNameEditView.setOnClickListener(null);
    txtNameEditView = null;
    txtEdtDescView.setOnClickListener(null);
    txtEdtDescView = null;
  }
}
