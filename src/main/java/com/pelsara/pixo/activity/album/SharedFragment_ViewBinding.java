/*
 * Binds SharedFragment's four view fields, including the RecyclerView, from a given root and
 * clears them again on unbind.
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

public class SharedFragment_ViewBinding implements Unbinder {
  private SharedFragment target;

  /**
   * Every lookup is required, so the layout must contain rcv, tv_noData, ll_noData and
   * container_playlist, or construction throws naming the missing field.
   */
  public SharedFragment_ViewBinding(SharedFragment target, View source) {
    this.target = target;

    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'llNoData'", LinearLayout.class);
    target.containerPlaylist = Utils.findRequiredViewAsType(source, R.id.container_playlist, "field 'containerPlaylist'", AlbumContainer.class);
  }

  @Override
  public void unbind() {
    SharedFragment target = this.target;
    // Clearing the stored target first makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds none of the four views.
    target.rcv = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.containerPlaylist = null;
  }
}
