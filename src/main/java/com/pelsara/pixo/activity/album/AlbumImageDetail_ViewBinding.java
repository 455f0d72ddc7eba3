/*
 * Binds the album image detail activity's views to its fields through ButterKnife's Unbinder
 * contract. The constructor finds each required id in the source view, casts it and assigns it on
 * the target. Five of those views get a debouncing listener that calls target.onViewClicked with
 * the clicked view. unbind clears the target, nulls the sixteen fields and detaches those five
 * listeners, and it throws if called a second time.
 */
package com.pelsara.pixo.activity.album;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AlbumImageDetail_ViewBinding implements Unbinder {
  private AlbumImageDetail target;

  /**
   * Remembered so unbind can detach this view's listener. The four View fields below do the same
   * for their own views.
   */
  private View btnCancelView;

  private View ivPreviousView;

  private View ivNextView;

  private View imgDeleteView;

  private View imgBookMarkView;

  public AlbumImageDetail_ViewBinding(AlbumImageDetail target) {
    // Uses the decor view, so the activity's content view must already be set, or the first lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  public AlbumImageDetail_ViewBinding(final AlbumImageDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field and method, if
    // btn_cancel is absent. castView throws if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageButton.class);
    btnCancelView = view;
    // The listener holds target until unbind removes it. All five listeners forward to one
    // handler, which has to distinguish them by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onViewClicked'");
    target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.albumOwner = Utils.findRequiredViewAsType(source, R.id.album_owner, "field 'albumOwner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onViewClicked'");
    target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgSend and btn_displaynow are bound without listeners here, so this class does not route
    // their clicks to onViewClicked.
    target.imgSend = Utils.findRequiredViewAsType(source, R.id.img_send, "field 'imgSend'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_book_mark, "field 'imgBookMark' and method 'onViewClicked'");
    target.imgBookMark = Utils.castView(view, R.id.img_book_mark, "field 'imgBookMark'", ImageView.class);
    imgBookMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.albumDescription = Utils.findRequiredViewAsType(source, R.id.album_description, "field 'albumDescription'", TextView.class);
    target.txtOwnerCreator = Utils.findRequiredViewAsType(source, R.id.txt_owner_creator, "field 'txtOwnerCreator'", TextView.class);
    target.btn_displaynow = Utils.findRequiredViewAsType(source, R.id.btn_displaynow, "field 'btn_displaynow'", Button.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'mProgress'", ProgressBar.class);
    target.frmProgress = Utils.findRequiredViewAsType(source, R.id.frm_progress, "field 'frmProgress'", FrameLayout.class);
    target.txtUpload = Utils.findRequiredViewAsType(source, R.id.txt_upload, "field 'txtUpload'", TextView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the fields makes a second unbind call throw instead of touching
    // the fields again.
    AlbumImageDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.viewpager = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.userImage = null;
    target.albumOwner = null;
    target.imgDelete = null;
    target.imgSend = null;
    target.imgBookMark = null;
    target.albumDescription = null;
    target.txtOwnerCreator = null;
    target.btn_displaynow = null;
    target.mProgress = null;
    target.frmProgress = null;
    target.txtUpload = null;
    target.albumTitle = null;

    // Detaching the listeners drops the references from these views back to the activity, since
    // each listener captured target.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    imgBookMarkView.setOnClickListener(null);
    imgBookMarkView = null;
  }
}
