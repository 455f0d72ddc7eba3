/*
 * Connects SearchCommunityActivity's annotated fields to its back button, tab layout and view
 * pager, and sends back-button clicks to onViewClicked through a debouncing listener. unbind
 * clears those fields and the click listener, and may run only once.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.google.android.material.tabs.TabLayout;

public class SearchCommunityActivity_ViewBinding implements Unbinder {
  private SearchCommunityActivity target;

  private View btnBackSecondaryView;

  public SearchCommunityActivity_ViewBinding(SearchCommunityActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SearchCommunityActivity_ViewBinding(final SearchCommunityActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    btnBackSecondaryView = view;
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
    SearchCommunityActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.tabLayoutChat = null;
    target.viewpagerProfile = null;

    btnBackSecondaryView.setOnClickListener(null);
    btnBackSecondaryView = null;
  }
}
