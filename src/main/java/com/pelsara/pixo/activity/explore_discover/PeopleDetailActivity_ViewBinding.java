/*
 * Connects PeopleDetailActivity's annotated fields to views found under a root view, and routes
 * clicks on the back button and on the follow label to its onViewClicked. unbind undoes both
 * steps.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PeopleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PeopleDetailActivity target;

  private View btnBackSecondaryView;

  private View txtFollowUnfollowView;

  @UiThread
  public PeopleDetailActivity_ViewBinding(PeopleDetailActivity target) {
    // With no root given, views are looked up in the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeopleDetailActivity_ViewBinding(final PeopleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and its message names the field and the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    btnBackSecondaryView = view;
    // The debouncing listener drops further clicks until the main thread has handled the accepted
    // one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", CircleImageView.class);
    target.txtFollowers = Utils.findRequiredViewAsType(source, R.id.txt_followers, "field 'txtFollowers'", TextView.class);
    target.txtFollowing = Utils.findRequiredViewAsType(source, R.id.txt_following, "field 'txtFollowing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_follow_unfollow, "field 'txtFollowUnfollow' and method 'onViewClicked'");
    target.txtFollowUnfollow = Utils.castView(view, R.id.txt_follow_unfollow, "field 'txtFollowUnfollow'", TextView.class);
    txtFollowUnfollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PeopleDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise clear fields on a target already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.txtTitle = null;
    target.rcv = null;
    target.userImage = null;
    target.txtFollowers = null;
    target.txtFollowing = null;
    target.txtFollowUnfollow = null;

    // Removing the listeners stops the views from dispatching to the target after unbinding.
    btnBackSecondaryView.setOnClickListener(null);
    btnBackSecondaryView = null;
    txtFollowUnfollowView.setOnClickListener(null);
    txtFollowUnfollowView = null;
  }
}
