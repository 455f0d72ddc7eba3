/*
 * Connects the interests holder's single title field to its TextView by id and clears it on
 * unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class InterestsAdapter$CustomViewHolder_ViewBinding implements Unbinder {
  private InterestsAdapter.CustomViewHolder target;

  public InterestsAdapter$CustomViewHolder_ViewBinding(InterestsAdapter.CustomViewHolder target,
      View source) {
    this.target = target;

    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
  }

  @Override
  public void unbind() {
    InterestsAdapter.CustomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_title = null;
  }
}
