/*
 * Looks up the views the EditMembersActivity screen uses inside a root view and stores each in the
 * matching activity field. Clicks on the back button, add icon, permission row and remove text all
 * go to the activity's single onViewClicked handler through ButterKnife's debouncing listener. The
 * constructors fill the fields, and unbind later clears them and detaches the four listeners, so
 * unbind must follow construction and can run only once.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditMembersActivity_ViewBinding implements Unbinder {
  private EditMembersActivity target;

  /**
   * Keeps the back-button view so unbind can detach its listener; view7f0a01e4, view7f0a0270 and
   * view7f0a0497 do the same for the add icon, permission row and remove text.
   */
  private View view7f0a0093;

  private View view7f0a01e4;

  private View view7f0a0270;

  private View view7f0a0497;

  public EditMembersActivity_ViewBinding(EditMembersActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public EditMembersActivity_ViewBinding(final EditMembersActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent from source, findRequiredView throws IllegalStateException with this
    // field description in its message, and castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageView.class);
    view7f0a0093 = view;
    // The debouncing listener ignores repeat clicks while one is still being dispatched, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method with the clicked view, so onViewClicked must
        // tell the buttons apart by that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onViewClicked'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
    view7f0a01e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no click handler, so they are found and cast in one call and no reference is
    // kept for unbind.
    target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", CircleImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txtEmpty'", TextView.class);
    target.txtAdd = Utils.findRequiredViewAsType(source, R.id.txt_add, "field 'txtAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_permission, "field 'llPermission' and method 'onViewClicked'");
    target.llPermission = Utils.castView(view, R.id.ll_permission, "field 'llPermission'", LinearLayout.class);
    view7f0a0270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_remove, "field 'txtRemove' and method 'onViewClicked'");
    target.txtRemove = Utils.castView(view, R.id.txt_remove, "field 'txtRemove'", TextView.class);
    view7f0a0497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frmBottom = Utils.findRequiredViewAsType(source, R.id.frm_bottom, "field 'frmBottom'", FrameLayout.class);
    target.rcvCollaborator = Utils.findRequiredViewAsType(source, R.id.rcv_collaborator, "field 'rcvCollaborator'", RecyclerView.class);
    target.txtEmptyCollaborator = Utils.findRequiredViewAsType(source, R.id.txt_empty_collaborator, "field 'txtEmptyCollaborator'", TextView.class);
    target.llCollaborator = Utils.findRequiredViewAsType(source, R.id.ll_collaborator, "field 'llCollaborator'", LinearLayout.class);
    target.txtViewerType = Utils.findRequiredViewAsType(source, R.id.txt_viewer_type, "field 'txtViewerType'", TextView.class);
  }

  @Override
  public void unbind() {
    EditMembersActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.imgAdd = null;
    target.imgThumbnail = null;
    target.txtTitle = null;
    target.txtName = null;
    target.rcv = null;
    target.txtEmpty = null;
    target.txtAdd = null;
    target.llPermission = null;
    target.txtRemove = null;
    target.frmBottom = null;
    target.rcvCollaborator = null;
    target.txtEmptyCollaborator = null;
    target.llCollaborator = null;
    target.txtViewerType = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable after unbind.
    view7f0a0093.setOnClickListener(null);
    view7f0a0093 = null;
    view7f0a01e4.setOnClickListener(null);
    view7f0a01e4 = null;
    view7f0a0270.setOnClickListener(null);
    view7f0a0270 = null;
    view7f0a0497.setOnClickListener(null);
    view7f0a0497 = null;
  }
}
