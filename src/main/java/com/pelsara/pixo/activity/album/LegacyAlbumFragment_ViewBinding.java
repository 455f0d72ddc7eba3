/*
 * Binds LegacyAlbumFragment's four required views from its layout into the fragment's fields and
 * clears them again on unbind. Construction fails if any of the ids is missing or has the wrong
 * view type, and unbind may be called only once.
 */
package com.pelsara.pixo.activity.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.pelsara.pixo.view.AlbumContainer;

public class LegacyAlbumFragment_ViewBinding implements Unbinder {
  private LegacyAlbumFragment target;

  /**
   * The lookups assign the RecyclerView, the no-data text, the no-data panel and the album
   * container, in that order, each failing with an exception that names the field if the view
   * cannot be found or cast.
   */
  public LegacyAlbumFragment_ViewBinding(LegacyAlbumFragment target, View source) {
    this.target = target;

    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'llNoData'", LinearLayout.class);
    target.containerPlaylist = Utils.findRequiredViewAsType(source, R.id.container_playlist, "field 'containerPlaylist'", AlbumContainer.class);
  }

  /**
   * Nulling the target reference first makes any repeated call throw; after that, the four
   * fragment fields are released.
   */
  @Override
  public void unbind() {
    LegacyAlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.containerPlaylist = null;
  }
}
