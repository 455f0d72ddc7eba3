/*
 * Finds the fragment's list, dialog text and side bar views by id in the root view and assigns
 * them to its fields. unbind sets those fields back to null. findRequiredViewAsType fails if a
 * view is missing or has the wrong type. A second unbind throws IllegalStateException, because the
 * first one clears target before nulling the views.
 */
package com.pelsara.pixo.activity.album;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import me.zhouzhuo.zzletterssidebar.ZzLetterSideBar;
import me.zhouzhuo.zzletterssidebar.widget.ZzRecyclerView;

public class AZFragment_ViewBinding implements Unbinder {
  private AZFragment target;

  public AZFragment_ViewBinding(AZFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", ZzRecyclerView.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tvDialog'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", ZzLetterSideBar.class);
  }

  @Override
  public void unbind() {
    AZFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvDialog = null;
    target.sideBar = null;
  }
}
