/*
 * Binds the six annotated view fields of GooglePickerSession to views found by id, and clears them
 * again on unbind. The one-argument constructor searches the activity window's decor view. Each
 * lookup throws if its view is missing or has the wrong type, and the message names the field.
 */
package com.pelsara.pixo.activity.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class GooglePickerSession_ViewBinding implements Unbinder {
  private GooglePickerSession target;

  public GooglePickerSession_ViewBinding(GooglePickerSession target) {
    this(target, target.getWindow().getDecorView());
  }

  public GooglePickerSession_ViewBinding(GooglePickerSession target, View source) {
    this.target = target;

    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageView.class);
    target.txtTop = Utils.findRequiredViewAsType(source, R.id.txt_top, "field 'txtTop'", TextView.class);
    target.txtMiddle = Utils.findRequiredViewAsType(source, R.id.txt_middle, "field 'txtMiddle'", TextView.class);
    target.txtBottom = Utils.findRequiredViewAsType(source, R.id.txt_bottom, "field 'txtBottom'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'progressBar'", ProgressBar.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  public void unbind() {
    GooglePickerSession target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are nulled.
    this.target = null;

    target.btnClose = null;
    target.txtTop = null;
    target.txtMiddle = null;
    target.txtBottom = null;
    target.progressBar = null;
    target.btnNext = null;
  }
}
