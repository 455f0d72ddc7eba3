/*
 * ButterKnife binding for Terms. It finds the back button, the WebView and two TextViews by id in
 * the given view, or in the window's decor view, and assigns them to the activity's fields. A
 * missing or wrongly typed view makes the lookup fail. unbind nulls all four fields and throws if
 * called a second time.
 */
package com.pelsara.pixo.activity.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class Terms_ViewBinding implements Unbinder {
  private Terms target;

  public Terms_ViewBinding(Terms target) {
    this(target, target.getWindow().getDecorView());
  }

  public Terms_ViewBinding(Terms target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.termsWebview = Utils.findRequiredViewAsType(source, R.id.terms_webview, "field 'termsWebview'", WebView.class);
    target.termsTextView = Utils.findRequiredViewAsType(source, R.id.terms_text_view, "field 'termsTextView'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    Terms target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.termsWebview = null;
    target.termsTextView = null;
    target.txtTitle = null;
  }
}
