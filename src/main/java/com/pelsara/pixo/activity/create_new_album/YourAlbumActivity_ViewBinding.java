/*
 * Binds YourAlbumActivity's fourteen view fields from its layout and attaches click listeners to
 * the five action layouts: play now, publish, done, replace and invite. Each of those listeners
 * forwards to onViewClicked, which switches on the view id. unbind clears the fields and detaches
 * the listeners, and may run only once.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class YourAlbumActivity_ViewBinding implements Unbinder {
  private YourAlbumActivity target;

  /**
   * Only the five clickable views are kept, because unbind needs them to detach listeners after
   * the activity's fields are nulled. Display-only views need no such handle.
   */
  private View llPlayNowView;
  private View llPublishAsChannelView;
  private View llDoneView;
  private View llReplacePlayingView;
  private View llInvitePeopleView;

  public YourAlbumActivity_ViewBinding(YourAlbumActivity target) {
    // Searches from the window's decor view, so the activity must already have called
    // setContentView or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public YourAlbumActivity_ViewBinding(final YourAlbumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view is not of
    // the given class. The string names the field for that error.
    target.ivAlbumContentImage = Utils.findRequiredViewAsType(source, R.id.iv_album_content_image, "field 'ivAlbumContentImage'", ImageView.class);
    target.imgShadow = Utils.findRequiredViewAsType(source, R.id.img_shadow, "field 'imgShadow'", ImageView.class);
    target.txtAlbumnName = Utils.findRequiredViewAsType(source, R.id.txt_albumn_name, "field 'txtAlbumnName'", TextView.class);
    target.txtPlayOn = Utils.findRequiredViewAsType(source, R.id.txt_play_on, "field 'txtPlayOn'", TextView.class);
    target.txtTvName = Utils.findRequiredViewAsType(source, R.id.txt_tv_name, "field 'txtTvName'", TextView.class);
    // Clickable views are found as plain View first and then cast. The same object is stored in
    // the field and kept for listener removal, so both refer to one view.
    view = Utils.findRequiredView(source, R.id.ll_play_now, "field 'llPlayNow' and method 'onViewClicked'");
    target.llPlayNow = Utils.castView(view, R.id.ll_play_now, "field 'llPlayNow'", LinearLayout.class);
    llPlayNowView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps. This matters for actions like play
    // now and replace, which start network calls and navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_as_channel, "field 'llPublishAsChannel' and method 'onViewClicked'");
    target.llPublishAsChannel = Utils.castView(view, R.id.ll_publish_as_channel, "field 'llPublishAsChannel'", LinearLayout.class);
    llPublishAsChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_done, "field 'llDone' and method 'onViewClicked'");
    target.llDone = Utils.castView(view, R.id.ll_done, "field 'llDone'", LinearLayout.class);
    llDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_replace_playing, "field 'llReplacePlaying' and method 'onViewClicked'");
    target.llReplacePlaying = Utils.castView(view, R.id.ll_replace_playing, "field 'llReplacePlaying'", LinearLayout.class);
    llReplacePlayingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two texts are changed in onCreate when no TV is connected, so they must be bound
    // before onCreate returns.
    target.txtTvAdd = Utils.findRequiredViewAsType(source, R.id.txt_tv_add, "field 'txtTvAdd'", TextView.class);
    target.txtTvNameAdd = Utils.findRequiredViewAsType(source, R.id.txt_tv_name_add, "field 'txtTvNameAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_invite_people, "field 'llInvitePeople' and method 'onViewClicked'");
    target.llInvitePeople = Utils.castView(view, R.id.ll_invite_people, "field 'llInvitePeople'", LinearLayout.class);
    llInvitePeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound last. onCreate relabels them for first-time users and for later visits, which relies
    // on binding having completed.
    target.inviteText1 = Utils.findRequiredViewAsType(source, R.id.invite_text1, "field 'inviteText1'", TextView.class);
    target.inviteText2 = Utils.findRequiredViewAsType(source, R.id.invite_text2, "field 'inviteText2'", TextView.class);
  }

  @Override
  public void unbind() {
    YourAlbumActivity target = this.target;
    // Nulling target first turns a second unbind into an IllegalStateException instead of a
    // NullPointerException partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlbumContentImage = null;
    target.imgShadow = null;
    target.txtAlbumnName = null;
    target.txtPlayOn = null;
    target.txtTvName = null;
    target.llPlayNow = null;
    target.llPublishAsChannel = null;
    target.llDone = null;
    target.llReplacePlaying = null;
    target.txtTvAdd = null;
    target.txtTvNameAdd = null;
    target.llInvitePeople = null;
    target.inviteText1 = null;
    target.inviteText2 = null;

    // The listener closures capture the activity, so detaching them lets the activity be collected
    // even if a view outlives it.
    llPlayNowView.setOnClickListener(null);
    llPlayNowView = null;
    llPublishAsChannelView.setOnClickListener(null);
    llPublishAsChannelView = null;
    llDoneView.setOnClickListener(null);
    llDoneView = null;
    llReplacePlayingView.setOnClickListener(null);
    llReplacePlayingView = null;
    llInvitePeopleView.setOnClickListener(null);
    llInvitePeopleView = null;
  }
}
