/*
 * Connects InviteActivity to its layout views. The constructor looks up the back button, tab
 * layout and pager by id, stores them in the activity's fields and sends back-button clicks to
 * onViewClicked. unbind undoes this once by clearing those fields and removing the click listener.
 */
package com.pelsara.pixo.activity.invite;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.google.android.material.tabs.TabLayout;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View view7f0a0093;

  /**
   * Searches for the views from the activity window's decor view.
   */
  public InviteActivity_ViewBinding(InviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this field-and-method description when the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    // Kept so that unbind can remove the listener from this same button.
    view7f0a0093 = view;
    // A debouncing listener ignores a click that follows another too closely, so a quick double
    // tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tabLayoutChat = Utils.findRequiredViewAsType(source, R.id.tabLayout_chat, "field 'tabLayoutChat'", TabLayout.class);
    target.viewpagerProfile = Utils.findRequiredViewAsType(source, R.id.viewpager_profile, "field 'viewpagerProfile'", ViewPager.class);
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.tabLayoutChat = null;
    target.viewpagerProfile = null;

    view7f0a0093.setOnClickListener(null);
    view7f0a0093 = null;
  }
}
