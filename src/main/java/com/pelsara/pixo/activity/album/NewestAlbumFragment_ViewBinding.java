/*
 * Finds the fragment's recycler, empty-state text, empty-state layout and album container by id in
 * the root view and assigns them to its fields. unbind sets each of those fields back to null.
 * findRequiredViewAsType fails if a view is missing or has the wrong type.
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

public class NewestAlbumFragment_ViewBinding implements Unbinder {
  private NewestAlbumFragment target;

  public NewestAlbumFragment_ViewBinding(NewestAlbumFragment target, View source) {
    this.target = target;

    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'llNoData'", LinearLayout.class);
    target.containerPlaylist = Utils.findRequiredViewAsType(source, R.id.container_playlist, "field 'containerPlaylist'", AlbumContainer.class);
  }

  @Override
  public void unbind() {
    NewestAlbumFragment target = this.target;
    // target is cleared before the views are nulled, so a second unbind call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.containerPlaylist = null;
  }
}
