/*
 * Connects PeopleFragment's annotated fields to views under the fragment's inflated root and sends
 * clicks on the cancel icon to onViewClicked. unbind nulls those fields and removes the listener,
 * and a second unbind throws.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PeopleFragment_ViewBinding implements Unbinder {
  private PeopleFragment target;

  private View imgCancelView;

  @UiThread
  public PeopleFragment_ViewBinding(final PeopleFragment target, View source) {
    this.target = target;

    View view;
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'llNoData'", LinearLayout.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    imgCancelView = view;
    // The clicked view is not passed on, because the fragment's onViewClicked takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.imgSearch = null;
    target.edtSearch = null;
    target.imgCancel = null;

    // The cancel icon is the only view given a listener, so it is the only one cleared here.
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
