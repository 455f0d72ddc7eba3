/*
 * Binds the two annotated Channels fields and their click handling for ButterKnife. The
 * constructor looks up each required view, casts it into its field and attaches a debouncing
 * listener that forwards clicks to onViewClicked.
 */
package com.pelsara.pixo.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class Channels_ViewBinding implements Unbinder {
  private Channels target;

  private View btnCreateAlbumView;
  private View exploreButtonLayoutView;

  public Channels_ViewBinding(final Channels target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_create_album, "field 'btnCreateAlbum' and method 'onViewClicked'");
    target.btnCreateAlbum = Utils.castView(view, R.id.btn_create_album, "field 'btnCreateAlbum'", Button.class);
    btnCreateAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.explore_button_layout, "field 'exploreButtonLayout' and method 'onViewClicked'");
    target.exploreButtonLayout = Utils.castView(view, R.id.explore_button_layout, "field 'exploreButtonLayout'", LinearLayout.class);
    exploreButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    Channels target = this.target;
    // A cleared target marks a finished unbind, so a second call throws instead of touching the
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCreateAlbum = null;
    target.exploreButtonLayout = null;

    // Removing the listeners drops the references they hold to the target fragment.
    btnCreateAlbumView.setOnClickListener(null);
    btnCreateAlbumView = null;
    exploreButtonLayoutView.setOnClickListener(null);
    exploreButtonLayoutView = null;
  }
}
