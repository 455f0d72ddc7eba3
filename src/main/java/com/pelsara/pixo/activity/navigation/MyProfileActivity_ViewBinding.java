/*
 * Binds MyProfileActivity's eleven @BindView fields to views from its layout. Clicks on the back,
 * notification, edit and both interest views go to its onViewClicked. The constructor finds each
 * id under the root and casts it, and it keeps the five clickable views so unbind can drop their
 * listeners. A missing id or a view of the wrong type throws while binding. unbind can run once;
 * it clears the fields first, then the listeners.
 */
package com.pelsara.pixo.activity.navigation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MyProfileActivity target;

  private View backSecondaryClick;
  private View notificationClick;
  private View editClick;
  private View rcvInterestsClick;
  private View myInterestsClick;

  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // The decor view is the search root, so this form only finds the views once the content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageView.class);
    backSecondaryClick = view;
    // A click that arrives before the main thread has handled the previous one is dropped. The id
    // of the view passed on tells onViewClicked which control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_notification, "field 'imgNotification' and method 'onViewClicked'");
    target.imgNotification = Utils.castView(view, R.id.img_notification, "field 'imgNotification'", ImageView.class);
    notificationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_edit, "field 'imgEdit' and method 'onViewClicked'");
    target.imgEdit = Utils.castView(view, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    editClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // imgUser, the three text views, rcv and llProfile get no listener, so no reference to them is
    // kept here.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtFollowers = Utils.findRequiredViewAsType(source, R.id.txt_followers, "field 'txtFollowers'", TextView.class);
    target.txtFollowing = Utils.findRequiredViewAsType(source, R.id.txt_following, "field 'txtFollowing'", TextView.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.llProfile = Utils.findRequiredViewAsType(source, R.id.ll_profile, "field 'llProfile'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rcv_interests, "field 'rcvInterests' and method 'onViewClicked'");
    target.rcvInterests = Utils.castView(view, R.id.rcv_interests, "field 'rcvInterests'", RecyclerView.class);
    rcvInterestsClick = view;
    // A click on the interests RecyclerView and on its surrounding LinearLayout both reach
    // onViewClicked, which opens the interests screen for either id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_interests, "field 'llMyInterests' and method 'onViewClicked'");
    target.llMyInterests = Utils.castView(view, R.id.ll_my_interests, "field 'llMyInterests'", LinearLayout.class);
    myInterestsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.imgNotification = null;
    target.imgEdit = null;
    target.imgUser = null;
    target.txtName = null;
    target.txtFollowers = null;
    target.txtFollowing = null;
    target.rcv = null;
    target.llProfile = null;
    target.rcvInterests = null;
    target.llMyInterests = null;

    // Listeners are cleared through the views kept here, because the activity's fields are already
    // null at this point.
    backSecondaryClick.setOnClickListener(null);
    backSecondaryClick = null;
    notificationClick.setOnClickListener(null);
    notificationClick = null;
    editClick.setOnClickListener(null);
    editClick = null;
    rcvInterestsClick.setOnClickListener(null);
    rcvInterestsClick = null;
    myInterestsClick.setOnClickListener(null);
    myInterestsClick = null;
  }
}
