/*
 * Binds the four views of GooglePickerExplanation to its fields by id, and each lookup fails if
 * the view is absent or of another type. unbind clears the fields again.
 */
package com.pelsara.pixo.activity.navigation;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class GooglePickerExplanation_ViewBinding implements Unbinder {
  private GooglePickerExplanation target;

  public GooglePickerExplanation_ViewBinding(GooglePickerExplanation target) {
    // The one-argument form searches the window's decor view, which holds the content set in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public GooglePickerExplanation_ViewBinding(GooglePickerExplanation target, View source) {
    this.target = target;

    target.txtLearnMore = Utils.findRequiredViewAsType(source, R.id.txt_learn_more, "field 'txtLearnMore'", TextView.class);
    target.btnCheckbox = Utils.findRequiredViewAsType(source, R.id.btn_checkbox, "field 'btnCheckbox'", CheckBox.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  public void unbind() {
    GooglePickerExplanation target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLearnMore = null;
    target.btnCheckbox = null;
    target.btnCancel = null;
    target.btnNext = null;
  }
}
