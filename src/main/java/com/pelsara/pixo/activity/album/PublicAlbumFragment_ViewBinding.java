/*
 * Binds PublicAlbumFragment's three view fields from a given root and clears them again on unbind.
 */
package com.pelsara.pixo.activity.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.pelsara.pixo.view.AlbumContainer;

public class PublicAlbumFragment_ViewBinding implements Unbinder {
  private PublicAlbumFragment target;

  /**
   * Each lookup is required, so the inflated layout must hold all three ids or construction
   * throws.
   */
  public PublicAlbumFragment_ViewBinding(PublicAlbumFragment target, View source) {
    this.target = target;

    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'llNoData'", LinearLayout.class);
    target.containerPlaylist = Utils.findRequiredViewAsType(source, R.id.container_playlist, "field 'containerPlaylist'", AlbumContainer.class);
  }

  @Override
  public void unbind() {
    PublicAlbumFragment target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment keeps no reference to the views.
    target.tvNoData = null;
    target.llNoData = null;
    target.containerPlaylist = null;
  }
}
