/*
 * ButterKnife binding for PasswordResetActivity. It looks up the two eye ImageViews by id in the
 * given view, or in the window's decor view if none is given, and assigns them to the activity. A
 * missing or wrongly typed view makes the lookup fail. unbind nulls both fields.
 */
package com.pelsara.pixo.activity.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class PasswordResetActivity_ViewBinding implements Unbinder {
  private PasswordResetActivity target;

  public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordResetActivity_ViewBinding(PasswordResetActivity target, View source) {
    this.target = target;

    target.imgEyePass = Utils.findRequiredViewAsType(source, R.id.img_eye_pass, "field 'imgEyePass'", ImageView.class);
    target.imgEyeConfirmPass = Utils.findRequiredViewAsType(source, R.id.img_eye_confirm_pass, "field 'imgEyeConfirmPass'", ImageView.class);
  }

  @Override
  public void unbind() {
    PasswordResetActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEyePass = null;
    target.imgEyeConfirmPass = null;
  }
}
