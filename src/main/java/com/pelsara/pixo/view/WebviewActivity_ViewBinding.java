/*
 * Fills WebviewActivity's three view fields from a root view and wires the back button to
 * onViewClicked. unbind undoes all of this. Each lookup throws if its required view id is missing
 * from the layout.
 */
package com.pelsara.pixo.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  private View btnBackLightView;

  public WebviewActivity_ViewBinding(WebviewActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WebviewActivity_ViewBinding(WebviewActivity target, View source) {
    this.target = target;

    target.webviewSocial = Utils.findRequiredViewAsType(source, R.id.webview_social, "field 'webviewSocial'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_light, "field 'btnBackLight' and method 'onViewClicked'");
    target.btnBackLight = Utils.castView(view, R.id.btn_back_light, "field 'btnBackLight'", ImageView.class);
    btnBackLightView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // one quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WebviewActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewSocial = null;
    target.btnBackLight = null;
    target.tvTitle = null;

    // The listener is removed here, so the button no longer calls into the activity after
    // unbinding.
    btnBackLightView.setOnClickListener(null);
    btnBackLightView = null;
  }
}
