/*
 * Binds the play screen's views into fields of a PlayScreenActivity and sends clicks on the done
 * text and the bookmark image to its onViewClicked method. The constructor looks up each required
 * view by id under the source view and casts it to the field's type. It also keeps the two
 * clickable views so unbind can detach their listeners. unbind clears the target's view fields and
 * listeners, and a second call throws.
 */
package com.pelsara.pixo.activity.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PlayScreenActivity_ViewBinding implements Unbinder {
  private PlayScreenActivity target;

  /**
   * Held so unbind can remove the click listener from the same view that received it.
   */
  private View txtDoneButton;
  private View imgBookMarkButton;

  @UiThread
  public PlayScreenActivity_ViewBinding(PlayScreenActivity target) {
    // The window's decor view is the search root, so every bound id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayScreenActivity_ViewBinding(final PlayScreenActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    View view;
    // The description names both the field and the click method, so a missing id gives a failure
    // message that points at this binding.
    view = Utils.findRequiredView(source, R.id.txt_done, "field 'txtDone' and method 'onViewClicked'");
    target.txtDone = Utils.castView(view, R.id.txt_done, "field 'txtDone'", TextView.class);
    txtDoneButton = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so a rapid
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both listeners pass the clicked view, so onViewClicked must tell the done text from the
        // bookmark by that view.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_book_mark, "field 'imgBookMark' and method 'onViewClicked'");
    target.imgBookMark = Utils.castView(view, R.id.img_book_mark, "field 'imgBookMark'", ImageView.class);
    imgBookMarkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", FrameLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", FrameLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.llWebview = Utils.findRequiredViewAsType(source, R.id.ll_webview, "field 'llWebview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayScreenActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.txtDone = null;
    target.imgBookMark = null;
    target.llTop = null;
    target.llBottom = null;
    target.txtTitle = null;
    target.webview = null;
    target.llWebview = null;

    // Removing the listeners drops the anonymous listeners' hold on the activity.
    txtDoneButton.setOnClickListener(null);
    txtDoneButton = null;
    imgBookMarkButton.setOnClickListener(null);
    imgBookMarkButton = null;
  }
}
