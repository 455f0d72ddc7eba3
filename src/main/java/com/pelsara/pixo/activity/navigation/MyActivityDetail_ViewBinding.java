/*
 * Binds views from a MyActivityDetail layout to the activity's fields and sends clicks on six of
 * them to its single onViewClicked handler. The constructor looks up each id under a root view and
 * casts it to the field's type. For each clickable view it also keeps the view in a field here, so
 * unbind can later remove that listener. unbind clears the activity's fields and those listeners
 * and can run once per binding; a second call throws.
 */
package com.pelsara.pixo.activity.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyActivityDetail_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; that null is how a repeated unbind is detected.
   */
  private MyActivityDetail target;

  /**
   * These six fields keep the clicked views only so unbind can detach their listeners; the
   * constructor sets each once and unbind sets each to null.
   */
  private View cancelClick;
  private View ivPreviousClick;
  private View ivNextClick;
  private View bookMarkClick;
  private View viewLaterClick;
  private View playNowClick;

  public MyActivityDetail_ViewBinding(MyActivityDetail target) {
    // Uses the window's decor view as the search root, so every id must already be in the
    // activity's content, which means after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MyActivityDetail_ViewBinding(final MyActivityDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception quoting this field-and-method description if btn_cancel
    // is not under source, and castView does the same if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageButton.class);
    cancelClick = view;
    // All six listeners forward to the same onViewClicked, which must tell the controls apart by
    // the id of the view passed in. The debouncing wrapper drops a click that arrives before the
    // main thread has handled the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept in this class.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPrevious' and method 'onViewClicked'");
    target.ivPrevious = Utils.castView(view, R.id.iv_previous, "field 'ivPrevious'", ImageView.class);
    ivPreviousClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    ivNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.albumOwner = Utils.findRequiredViewAsType(source, R.id.album_owner, "field 'albumOwner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_book_mark, "field 'imgBookMark' and method 'onViewClicked'");
    target.imgBookMark = Utils.castView(view, R.id.img_book_mark, "field 'imgBookMark'", ImageView.class);
    bookMarkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.albumDescription = Utils.findRequiredViewAsType(source, R.id.album_description, "field 'albumDescription'", TextView.class);
    target.tvCreatorType = Utils.findRequiredViewAsType(source, R.id.tvCreatorType, "field 'tvCreatorType'", TextView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_view_later, "field 'btnViewLater' and method 'onViewClicked'");
    target.btnViewLater = Utils.castView(view, R.id.txt_view_later, "field 'btnViewLater'", Button.class);
    viewLaterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_play_now, "field 'btnPlayNow' and method 'onViewClicked'");
    target.btnPlayNow = Utils.castView(view, R.id.txt_play_now, "field 'btnPlayNow'", Button.class);
    playNowClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dailiesDescription = Utils.findRequiredViewAsType(source, R.id.dailies_description, "field 'dailiesDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field before anything else makes a second unbind call
    // throw instead of clearing again.
    MyActivityDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.viewpager = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.userImage = null;
    target.albumOwner = null;
    target.imgBookMark = null;
    target.albumDescription = null;
    target.tvCreatorType = null;
    target.albumTitle = null;
    target.imgCover = null;
    target.btnViewLater = null;
    target.btnPlayNow = null;
    target.dailiesDescription = null;

    // Listeners are removed through the views kept here, because the activity's own fields were
    // cleared just above.
    cancelClick.setOnClickListener(null);
    cancelClick = null;
    ivPreviousClick.setOnClickListener(null);
    ivPreviousClick = null;
    ivNextClick.setOnClickListener(null);
    ivNextClick = null;
    bookMarkClick.setOnClickListener(null);
    bookMarkClick = null;
    viewLaterClick.setOnClickListener(null);
    viewLaterClick = null;
    playNowClick.setOnClickListener(null);
    playNowClick = null;
  }
}
