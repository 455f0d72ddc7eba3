/*
 * Connects CategoriesFragment's annotated fields to views in its layout and forwards cancel-icon
 * clicks to onViewClicked; unbind reverses all of it.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;

public class CategoriesFragment_ViewBinding implements Unbinder {
  private CategoriesFragment target;

  private View imgCancelView;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, so the layout must
   * contain all four views.
   */
  public CategoriesFragment_ViewBinding(final CategoriesFragment target, View source) {
    this.target = target;

    View view;
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    // Kept so unbind can detach the listener after the fragment's field is nulled.
    imgCancelView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession before handing
    // the click to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CategoriesFragment target = this.target;
    // A second unbind throws, so it must run once only; the fragment guards this by nulling its
    // Unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowlayout = null;
    target.imgSearch = null;
    target.edtSearch = null;
    target.imgCancel = null;

    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
