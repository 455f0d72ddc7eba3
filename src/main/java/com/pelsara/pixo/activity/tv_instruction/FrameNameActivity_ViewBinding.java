/*
 * Connects a FrameNameActivity to its layout. The constructor looks up seven required views by id,
 * stores each in the activity's button fields, and sends every click to the activity's single
 * onViewClicked handler through debouncing listeners. Each view is also kept in a field of this
 * object so that unbind can detach its listener after the activity's fields are cleared. Binding
 * needs the activity's content view to be inflated already, because a missing id throws, and
 * unbind may run only once.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;
import com.google.android.material.button.MaterialButton;

public class FrameNameActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private FrameNameActivity target;

  /**
   * Kept apart from the activity's own field so that unbind can still reach the view to remove its
   * listener after target.btnBack has been nulled.
   */
  private View btnBackView;

  private View btnMyPixoView;

  private View btnLivingRoomView;

  private View btnBedroomView;

  private View btnFamilyRoomView;

  private View btnOfficeView;

  private View btnOtherView;

  public FrameNameActivity_ViewBinding(FrameNameActivity target) {
    // The window's decor view is the root of the whole activity hierarchy, so every view id in the
    // layout is searched from there.
    this(target, target.getWindow().getDecorView());
  }

  public FrameNameActivity_ViewBinding(final FrameNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the hierarchy, and the description string names
    // the field and method in that error; castView does the same when the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks across debounced views, so
    // a double tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven buttons share this one handler, so the activity has to tell them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_pixo, "field 'btnMyPixo' and method 'onViewClicked'");
    target.btnMyPixo = Utils.castView(view, R.id.btn_my_pixo, "field 'btnMyPixo'", MaterialButton.class);
    btnMyPixoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_living_room, "field 'btnLivingRoom' and method 'onViewClicked'");
    target.btnLivingRoom = Utils.castView(view, R.id.btn_living_room, "field 'btnLivingRoom'", MaterialButton.class);
    btnLivingRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bedroom, "field 'btnBedroom' and method 'onViewClicked'");
    target.btnBedroom = Utils.castView(view, R.id.btn_bedroom, "field 'btnBedroom'", MaterialButton.class);
    btnBedroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_family_room, "field 'btnFamilyRoom' and method 'onViewClicked'");
    target.btnFamilyRoom = Utils.castView(view, R.id.btn_family_room, "field 'btnFamilyRoom'", MaterialButton.class);
    btnFamilyRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_office, "field 'btnOffice' and method 'onViewClicked'");
    target.btnOffice = Utils.castView(view, R.id.btn_office, "field 'btnOffice'", MaterialButton.class);
    btnOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_other, "field 'btnOther' and method 'onViewClicked'");
    target.btnOther = Utils.castView(view, R.id.btn_other, "field 'btnOther'", MaterialButton.class);
    btnOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FrameNameActivity target = this.target;
    // A second unbind fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to the views.
    target.btnBack = null;
    target.btnMyPixo = null;
    target.btnLivingRoom = null;
    target.btnBedroom = null;
    target.btnFamilyRoom = null;
    target.btnOffice = null;
    target.btnOther = null;

    // Removing each listener breaks the chain from the view back to the activity, which the
    // anonymous listener holds through the final target parameter.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnMyPixoView.setOnClickListener(null);
    btnMyPixoView = null;
    btnLivingRoomView.setOnClickListener(null);
    btnLivingRoomView = null;
    btnBedroomView.setOnClickListener(null);
    btnBedroomView = null;
    btnFamilyRoomView.setOnClickListener(null);
    btnFamilyRoomView = null;
    btnOfficeView.setOnClickListener(null);
    btnOfficeView = null;
    btnOtherView.setOnClickListener(null);
    btnOtherView = null;
  }
}
