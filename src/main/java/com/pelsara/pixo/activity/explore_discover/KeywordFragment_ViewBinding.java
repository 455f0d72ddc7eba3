/*
 * Wires KeywordFragment's fields to the views of its layout: a search box with a cancel icon,
 * three recycler lists each inside its own container, and views for progress, the search term and
 * a no-data state. The more link and the cancel icon both send clicks to the fragment's single
 * onViewClicked(View), passing the clicked view as the argument. unbind nulls every field and
 * detaches both listeners, and may run only once.
 */
package com.pelsara.pixo.activity.explore_discover;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class KeywordFragment_ViewBinding implements Unbinder {
  private KeywordFragment target;

  private View txtMoreView;

  private View imgCancelView;

  /**
   * Every lookup throws if its id is absent or of the wrong type, so the bound layout must contain
   * all fifteen views.
   */
  public KeywordFragment_ViewBinding(final KeywordFragment target, View source) {
    this.target = target;

    View view;
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.rcvSponsored = Utils.findRequiredViewAsType(source, R.id.rcv_sponsored, "field 'rcvSponsored'", RecyclerView.class);
    target.llSponsered = Utils.findRequiredViewAsType(source, R.id.ll_sponsered, "field 'llSponsered'", LinearLayout.class);
    // The more link is looked up as a plain View first, so one lookup serves both the cast field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.txt_more, "field 'txtMore' and method 'onViewClicked'");
    target.txtMore = Utils.castView(view, R.id.txt_more, "field 'txtMore'", TextView.class);
    // Held so unbind can remove this listener after the fragment's fields are cleared.
    txtMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the fragment can branch on its id between this link
        // and the cancel icon.
        target.onViewClicked(p0);
      }
    });
    target.rcvPixoCommunity = Utils.findRequiredViewAsType(source, R.id.rcv_pixo_community, "field 'rcvPixoCommunity'", RecyclerView.class);
    target.llPixoCommunity = Utils.findRequiredViewAsType(source, R.id.ll_pixo_community, "field 'llPixoCommunity'", LinearLayout.class);
    target.rcvInternet = Utils.findRequiredViewAsType(source, R.id.rcv_internet, "field 'rcvInternet'", RecyclerView.class);
    target.llInternet = Utils.findRequiredViewAsType(source, R.id.ll_internet, "field 'llInternet'", LinearLayout.class);
    // Same pattern as the more link: one lookup yields the field, the held view and the listener
    // target.
    view = Utils.findRequiredView(source, R.id.img_cancel, "field 'imgCancel' and method 'onViewClicked'");
    target.imgCancel = Utils.castView(view, R.id.img_cancel, "field 'imgCancel'", ImageView.class);
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Goes to the same handler as the more link, with the cancel icon as the argument.
        target.onViewClicked(p0);
      }
    });
    target.progressInternet = Utils.findRequiredViewAsType(source, R.id.progress_internet, "field 'progressInternet'", ProgressBar.class);
    target.llSearchText = Utils.findRequiredViewAsType(source, R.id.ll_search_text, "field 'llSearchText'", LinearLayout.class);
    target.llInternetPorgress = Utils.findRequiredViewAsType(source, R.id.ll_internet_porgress, "field 'llInternetPorgress'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'llNoData'", LinearLayout.class);
    target.tvSearchTerm = Utils.findRequiredViewAsType(source, R.id.tv_search_term, "field 'tvSearchTerm'", TextView.class);
  }

  @Override
  public void unbind() {
    KeywordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.imgSearch = null;
    target.edtSearch = null;
    target.rcvSponsored = null;
    target.llSponsered = null;
    target.txtMore = null;
    target.rcvPixoCommunity = null;
    target.llPixoCommunity = null;
    target.rcvInternet = null;
    target.llInternet = null;
    target.imgCancel = null;
    target.progressInternet = null;
    target.llSearchText = null;
    target.llInternetPorgress = null;
    target.llNoData = null;
    target.tvSearchTerm = null;

    // Listeners are removed through the held views because the fragment's own fields were already
    // set to null.
    txtMoreView.setOnClickListener(null);
    txtMoreView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
  }
}
