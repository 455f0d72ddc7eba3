/*
 * ButterKnife binding for SignUpForm. It finds the two eye ImageViews and the birthdate
 * AppCompatCheckBox by id in the given view, or in the window's decor view, and stores them in the
 * form's fields. A missing or wrongly typed view makes the lookup fail. unbind nulls all three
 * fields.
 */
package com.pelsara.pixo.activity.login;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class SignUpForm_ViewBinding implements Unbinder {
  private SignUpForm target;

  public SignUpForm_ViewBinding(SignUpForm target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpForm_ViewBinding(SignUpForm target, View source) {
    this.target = target;

    target.imgEyePass = Utils.findRequiredViewAsType(source, R.id.img_eye_pass, "field 'imgEyePass'", ImageView.class);
    target.imgEyeConfirmPass = Utils.findRequiredViewAsType(source, R.id.img_eye_confirm_pass, "field 'imgEyeConfirmPass'", ImageView.class);
    target.checkboxBirthdate = Utils.findRequiredViewAsType(source, R.id.checkbox_birthdate, "field 'checkboxBirthdate'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    SignUpForm target = this.target;
    // Guards against a second unbind by checking whether target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEyePass = null;
    target.imgEyeConfirmPass = null;
    target.checkboxBirthdate = null;
  }
}
