/*
 * Binds the views of a NowPlayingScreenActivity layout into the activity's fields and sends clicks
 * on nine of them to the activity's single onViewClicked(View) handler. The constructor finds each
 * view by id under a root view, casts it to the field's type and assigns it. The clickable views
 * are also kept in private fields here so their listeners can be removed later. unbind reverses
 * all of it: it nulls every bound field on the activity, detaches the listeners and drops the kept
 * views. A second call to unbind throws because the target reference is already cleared.
 */
package com.pelsara.pixo.activity.frame;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class NowPlayingScreenActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set by the constructor and nulled by unbind, which
   * is how a repeated unbind is detected.
   */
  private NowPlayingScreenActivity target;

  /**
   * This and the eight fields below hold clickable views only so that unbind can remove their
   * listeners. They are never read for anything else.
   */
  private View imgCancelClickTarget;

  private View control_bar_image_newClickTarget;

  private View btnFramePlaypauseClickTarget;

  private View btn_frame_playpause1_layoutClickTarget;

  private View btnFrameNextClickTarget;

  private View btnInfoClickTarget;

  private View llNoDataClickTarget;

  private View btnExitQuickClickTarget;

  private View btnFramePrev1ClickTarget;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set. Otherwise the required-view lookups below throw.
   */
  public NowPlayingScreenActivity_ViewBinding(NowPlayingScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. Each required lookup throws if its id is absent or
   * the view has the wrong class, so a layout change that drops or retypes one of these ids fails
   * at bind time.
   */
  public NowPlayingScreenActivity_ViewBinding(final NowPlayingScreenActivity target, View source) {
    this.target = target;

    View view;
    // The description string only names the field and handler in the exception message when the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    // castView checks that the view is an ImageView before assigning it, and throws with the field
    // description on a mismatch.
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    imgCancelClickTarget = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. Every
    // clickable view forwards the clicked view itself, so onViewClicked must tell the nine sources
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks use findRequiredViewAsType, which does the lookup and the cast in
    // one call and keeps no reference here.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'albumTitle'", TextView.class);
    target.rcvPlayingAlbum = Utils.findRequiredViewAsType(source, R.id.rcv_playing_album, "field 'rcvPlayingAlbum'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.control_bar_image_new, "field 'control_bar_image_new' and method 'onViewClicked'");
    target.control_bar_image_new = Utils.castView(view, R.id.control_bar_image_new, "field 'control_bar_image_new'", LinearLayout.class);
    control_bar_image_newClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name btnFramePlaypause and the id btn_frame_playpause1 differ. The binding follows
    // the id, so renaming the field alone does not change which view is bound.
    view = Utils.findRequiredView(source, R.id.btn_frame_playpause1, "field 'btnFramePlaypause' and method 'onViewClicked'");
    target.btnFramePlaypause = Utils.castView(view, R.id.btn_frame_playpause1, "field 'btnFramePlaypause'", ImageView.class);
    btnFramePlaypauseClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both btn_frame_playpause1 and btn_frame_playpause1_layout get listeners. A click on either
    // one reaches onViewClicked with its own id.
    view = Utils.findRequiredView(source, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout' and method 'onViewClicked'");
    target.btn_frame_playpause1_layout = Utils.castView(view, R.id.btn_frame_playpause1_layout, "field 'btn_frame_playpause1_layout'", LinearLayout.class);
    btn_frame_playpause1_layoutClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_frame_next1, "field 'btnFrameNext' and method 'onViewClicked'");
    target.btnFrameNext = Utils.castView(view, R.id.btn_frame_next1, "field 'btnFrameNext'", LinearLayout.class);
    btnFrameNextClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info1, "field 'btnInfo' and method 'onViewClicked'");
    target.btnInfo = Utils.castView(view, R.id.btn_info1, "field 'btnInfo'", LinearLayout.class);
    btnInfoClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomButtonBar = Utils.findRequiredViewAsType(source, R.id.bottom_button_bar, "field 'bottomButtonBar'", LinearLayout.class);
    target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", ImageView.class);
    target.albumMode = Utils.findRequiredViewAsType(source, R.id.album_mode, "field 'albumMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_noData, "field 'llNoData' and method 'onViewClicked'");
    target.llNoData = Utils.castView(view, R.id.ll_noData, "field 'llNoData'", LinearLayout.class);
    llNoDataClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llResume = Utils.findRequiredViewAsType(source, R.id.ll_resume1, "field 'llResume'", LinearLayout.class);
    target.nowPlayingLabel = Utils.findRequiredViewAsType(source, R.id.now_playing_label, "field 'nowPlayingLabel'", TextView.class);
    target.blackMask = Utils.findRequiredViewAsType(source, R.id.black_mask, "field 'blackMask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_exit_quick, "field 'btnExitQuick' and method 'onViewClicked'");
    target.btnExitQuick = Utils.castView(view, R.id.btn_exit_quick, "field 'btnExitQuick'", Button.class);
    btnExitQuickClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llQuickMode = Utils.findRequiredViewAsType(source, R.id.ll_quick_mode, "field 'llQuickMode'", LinearLayout.class);
    target.exitQuickviewLayout = Utils.findRequiredViewAsType(source, R.id.exit_quickview_layout, "field 'exitQuickviewLayout'", ConstraintLayout.class);
    target.displaynowLayout = Utils.findRequiredViewAsType(source, R.id.displaynow_layout, "field 'displaynowLayout'", ConstraintLayout.class);
    target.llPelsaraMode = Utils.findRequiredViewAsType(source, R.id.ll_pelsara_mode, "field 'llPelsaraMode'", LinearLayout.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", NestedScrollView.class);
    // This is the last binding. Adding a clickable view needs a matching kept-view field and a
    // matching release step in unbind.
    view = Utils.findRequiredView(source, R.id.btn_frame_prev1, "field 'btnFramePrev1' and method 'onViewClicked'");
    target.btnFramePrev1 = Utils.castView(view, R.id.btn_frame_prev1, "field 'btnFramePrev1'", LinearLayout.class);
    btnFramePrev1ClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local first, so the field can be nulled before the activity's fields
    // are cleared.
    NowPlayingScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds these views after unbind. Any later
    // access to them in the activity throws a NullPointerException.
    target.imgCancel = null;
    target.tvName = null;
    target.albumTitle = null;
    target.rcvPlayingAlbum = null;
    target.control_bar_image_new = null;
    target.btnFramePlaypause = null;
    target.btn_frame_playpause1_layout = null;
    target.btnFrameNext = null;
    target.btnInfo = null;
    target.bottomButtonBar = null;
    target.albumImage = null;
    target.albumMode = null;
    target.llNoData = null;
    target.llResume = null;
    target.nowPlayingLabel = null;
    target.blackMask = null;
    target.btnExitQuick = null;
    target.llQuickMode = null;
    target.exitQuickviewLayout = null;
    target.displaynowLayout = null;
    target.llPelsaraMode = null;
    target.llParent = null;
    target.btnFramePrev1 = null;

    // The anonymous listeners capture the target activity. Removing them from the views breaks
    // that reference, and nulling the kept fields releases the views themselves.
    imgCancelClickTarget.setOnClickListener(null);
    imgCancelClickTarget = null;
    control_bar_image_newClickTarget.setOnClickListener(null);
    control_bar_image_newClickTarget = null;
    btnFramePlaypauseClickTarget.setOnClickListener(null);
    btnFramePlaypauseClickTarget = null;
    btn_frame_playpause1_layoutClickTarget.setOnClickListener(null);
    btn_frame_playpause1_layoutClickTarget = null;
    btnFrameNextClickTarget.setOnClickListener(null);
    btnFrameNextClickTarget = null;
    btnInfoClickTarget.setOnClickListener(null);
    btnInfoClickTarget = null;
    llNoDataClickTarget.setOnClickListener(null);
    llNoDataClickTarget = null;
    btnExitQuickClickTarget.setOnClickListener(null);
    btnExitQuickClickTarget = null;
    btnFramePrev1ClickTarget.setOnClickListener(null);
    btnFramePrev1ClickTarget = null;
  }
}
