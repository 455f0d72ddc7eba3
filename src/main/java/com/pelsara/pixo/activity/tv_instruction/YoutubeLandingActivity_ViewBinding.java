/*
 * Connects YoutubeLandingActivity's layout to the activity. The constructor looks up the title
 * text and seven image views by id and stores them in the activity's fields. It also attaches a
 * debouncing click listener to eight views, and each listener forwards the tap to the activity's
 * single onViewClicked(View) handler. The private View fields keep the clickable views so that
 * unbind can later detach their listeners. Every id must already exist in the view tree when
 * binding runs, and unbind may succeed only once.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class YoutubeLandingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the bindings as already released.
   */
  private YoutubeLandingActivity target;

  private View btnCancelView;

  private View btnVideoView;

  private View imgInstaView;

  private View imgFbView;

  private View imgTwiterView;

  private View imgLinkdinView;

  private View imgYoutubeView;

  private View frmSelectedView;

  public YoutubeLandingActivity_ViewBinding(YoutubeLandingActivity target) {
    // Uses the window's decor view as the search root, so every id below may sit anywhere in the
    // activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  public YoutubeLandingActivity_ViewBinding(final YoutubeLandingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: if the id is missing or the view is not a TextView, the library throws at
    // bind time instead of leaving the field null.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
    btnCancelView = view;
    // The debouncing listener drops repeated taps that arrive before the first one is handled. It
    // passes the clicked view on so the activity can tell which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "field 'btnVideo' and method 'onViewClicked'");
    target.btnVideo = Utils.castView(view, R.id.btn_video, "field 'btnVideo'", ImageView.class);
    btnVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_insta, "field 'imgInsta' and method 'onViewClicked'");
    target.imgInsta = Utils.castView(view, R.id.img_insta, "field 'imgInsta'", ImageView.class);
    imgInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fb, "field 'imgFb' and method 'onViewClicked'");
    target.imgFb = Utils.castView(view, R.id.img_fb, "field 'imgFb'", ImageView.class);
    imgFbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_twiter, "field 'imgTwiter' and method 'onViewClicked'");
    target.imgTwiter = Utils.castView(view, R.id.img_twiter, "field 'imgTwiter'", ImageView.class);
    imgTwiterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_linkdin, "field 'imgLinkdin' and method 'onViewClicked'");
    target.imgLinkdin = Utils.castView(view, R.id.img_linkdin, "field 'imgLinkdin'", ImageView.class);
    imgLinkdinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_youtube, "field 'imgYoutube' and method 'onViewClicked'");
    target.imgYoutube = Utils.castView(view, R.id.img_youtube, "field 'imgYoutube'", ImageView.class);
    imgYoutubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // frm_selected gets a click handler but no activity field, so frmSelectedView is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.frm_selected, "method 'onViewClicked'");
    frmSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YoutubeLandingActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.btnCancel = null;
    target.btnVideo = null;
    target.imgInsta = null;
    target.imgFb = null;
    target.imgTwiter = null;
    target.imgLinkdin = null;
    target.imgYoutube = null;

    // Removing each listener drops the anonymous listener objects, which capture target, so the
    // views no longer reach the activity through them.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnVideoView.setOnClickListener(null);
    btnVideoView = null;
    imgInstaView.setOnClickListener(null);
    imgInstaView = null;
    imgFbView.setOnClickListener(null);
    imgFbView = null;
    imgTwiterView.setOnClickListener(null);
    imgTwiterView = null;
    imgLinkdinView.setOnClickListener(null);
    imgLinkdinView = null;
    imgYoutubeView.setOnClickListener(null);
    imgYoutubeView = null;
    frmSelectedView.setOnClickListener(null);
    frmSelectedView = null;
  }
}
