/*
 * Connects CameraRollActivity's fields to the views in its layout by id, and sends clicks on the
 * back button, both tab labels and the add button to onViewClicked. Views are looked up under the
 * window's decor view unless another root is passed in. unbind reverses the setup once: it nulls
 * the fields and removes the listeners it set.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class CameraRollActivity_ViewBinding implements Unbinder {
  private CameraRollActivity target;

  private View viewBackSecondary;

  private View viewPhotos;

  private View viewAlbumns;

  private View viewAdd;

  public CameraRollActivity_ViewBinding(CameraRollActivity target) {
    // Uses the activity window's decor view as the root, so the layout must already be set;
    // onCreate calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CameraRollActivity_ViewBinding(final CameraRollActivity target, View source) {
    this.target = target;

    View view;
    // Looking up a required view throws if the id is missing from the layout. The view is kept in
    // its own field so unbind can later remove the listener.
    view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
    target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
    viewBackSecondary = view;
    // The debouncing listener filters out quick repeated clicks before handing the view to
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_photos, "field 'txtPhotos' and method 'onViewClicked'");
    target.txtPhotos = Utils.castView(view, R.id.txt_photos, "field 'txtPhotos'", TextView.class);
    viewPhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_albumns, "field 'txtAlbumns' and method 'onViewClicked'");
    target.txtAlbumns = Utils.castView(view, R.id.txt_albumns, "field 'txtAlbumns'", TextView.class);
    viewAlbumns = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcvPhotos = Utils.findRequiredViewAsType(source, R.id.rcv_photos, "field 'rcvPhotos'", RecyclerView.class);
    target.rcvAlbums = Utils.findRequiredViewAsType(source, R.id.rcv_albums, "field 'rcvAlbums'", RecyclerView.class);
    target.txtPhotosSelected = Utils.findRequiredViewAsType(source, R.id.txt_photos_selected, "field 'txtPhotosSelected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_add, "field 'txtAdd' and method 'onViewClicked'");
    target.txtAdd = Utils.castView(view, R.id.txt_add, "field 'txtAdd'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frmSelected = Utils.findRequiredViewAsType(source, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);
    target.frameAlbum = Utils.findRequiredViewAsType(source, R.id.frame_album, "field 'frameAlbum'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CameraRollActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSecondary = null;
    target.txtPhotos = null;
    target.txtAlbumns = null;
    target.rcvPhotos = null;
    target.rcvAlbums = null;
    target.txtPhotosSelected = null;
    target.txtAdd = null;
    target.frmSelected = null;
    target.frameAlbum = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    viewBackSecondary.setOnClickListener(null);
    viewBackSecondary = null;
    viewPhotos.setOnClickListener(null);
    viewPhotos = null;
    viewAlbumns.setOnClickListener(null);
    viewAlbumns = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
