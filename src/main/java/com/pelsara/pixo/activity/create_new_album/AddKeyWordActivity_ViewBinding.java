/*
 * Binds AddKeyWordActivity's views to its fields by id, including the search field that the
 * activity gives its own editor listener. Back, cancel and next all call onViewClicked through
 * debouncing listeners. unbind clears every field and listener and fails if it is called a second
 * time.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lankton.flowlayout.FlowLayout;

import com.pelsara.pixo.R;

public class AddKeyWordActivity_ViewBinding implements Unbinder {
  private AddKeyWordActivity target;

  private View btnBackView;

  private View btnCancelView;

  private View frmNextView;

  @UiThread
  public AddKeyWordActivity_ViewBinding(AddKeyWordActivity target) {
    // The activity window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddKeyWordActivity_ViewBinding(final AddKeyWordActivity target, View source) {
    this.target = target;

    View view;
    // If a view is missing from the layout, an error naming this field and method is raised
    // instead of a null being left in the field.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing wrapper ignores repeat clicks that arrive before it resets, so starting the
    // next screen can't be triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageButton.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search field, flow layout and confirm text are typed lookups only, with no listeners
    // attached here.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
    target.txtConfirm = Utils.findRequiredViewAsType(source, R.id.txt_confirm, "field 'txtConfirm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.frm_next, "field 'frmNext' and method 'onViewClicked'");
    target.frmNext = Utils.castView(view, R.id.frm_next, "field 'frmNext'", FrameLayout.class);
    frmNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddKeyWordActivity target = this.target;
    // Because target is nulled on the first call, a later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnCancel = null;
    target.edtSearch = null;
    target.flowlayout = null;
    target.txtConfirm = null;
    target.frmNext = null;

    // Detaching the listeners on the kept views ensures that no click reaches the activity after
    // unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    frmNextView.setOnClickListener(null);
    frmNextView = null;
  }
}
