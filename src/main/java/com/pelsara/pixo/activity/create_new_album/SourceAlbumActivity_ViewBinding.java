/*
 * Connects SourceAlbumActivity's annotated fields and click method to the views of its layout, and
 * undoes that on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. The four clickable views also get a
 * DebouncingOnClickListener that forwards to onViewClicked. unbind nulls every field and removes
 * those listeners, and may run only once.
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

public class SourceAlbumActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which treats null as a sign of a second call.
     */
    private SourceAlbumActivity target;

    /**
     * The four clickable views are kept only so unbind can remove their listeners.
     */
    private View view7f0a0093;
    private View view7f0a048d;
    private View view7f0a0444;
    private View view7f0a043d;

    /**
     * Uses the window's decor view as the lookup root, so setContentView must already have run.
     */
    public SourceAlbumActivity_ViewBinding(SourceAlbumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SourceAlbumActivity_ViewBinding(final SourceAlbumActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, with a message naming both the field and
        // the click method.
        view = Utils.findRequiredView(source, R.id.btn_back_secondary, "field 'btnBackSecondary' and method 'onViewClicked'");
        target.btnBackSecondary = Utils.castView(view, R.id.btn_back_secondary, "field 'btnBackSecondary'", ImageButton.class);
        view7f0a0093 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap forwards one click
        // to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_photos, "field 'txtPhotos' and method 'onViewClicked'");
        target.txtPhotos = Utils.castView(view, R.id.txt_photos, "field 'txtPhotos'", TextView.class);
        view7f0a048d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_albumns, "field 'txtAlbumns' and method 'onViewClicked'");
        target.txtAlbumns = Utils.castView(view, R.id.txt_albumns, "field 'txtAlbumns'", TextView.class);
        view7f0a0444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views with no click binding use findRequiredViewAsType, which does the lookup and the
        // cast in one step.
        target.rcvPhotos = Utils.findRequiredViewAsType(source, R.id.rcv_photos, "field 'rcvPhotos'", RecyclerView.class);
        target.rcvAlbums = Utils.findRequiredViewAsType(source, R.id.rcv_albums, "field 'rcvAlbums'", RecyclerView.class);
        target.txtPhotosSelected = Utils.findRequiredViewAsType(source, R.id.txt_photos_selected, "field 'txtPhotosSelected'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_add, "field 'txtAdd' and method 'onViewClicked'");
        target.txtAdd = Utils.castView(view, R.id.txt_add, "field 'txtAdd'", TextView.class);
        view7f0a043d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.frmSelected = Utils.findRequiredViewAsType(source, R.id.frm_selected, "field 'frmSelected'", FrameLayout.class);

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);

        target.txtEmptyAlbums = Utils.findRequiredViewAsType(source, R.id.txt_empty_albums, "field 'txtEmptyAlbums'", TextView.class);
        target.frameAlbum = Utils.findRequiredViewAsType(source, R.id.frame_album, "field 'frameAlbum'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SourceAlbumActivity target = this.target;
        // A second unbind throws instead of running on fields that are already cleared.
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
        target.txtTitle = null;
        target.txtEmptyAlbums = null;
        target.frameAlbum = null;
        // Removing the listeners stops these views from holding the activity through the
        // forwarding listeners.
        view7f0a0093.setOnClickListener(null);
        view7f0a0093 = null;
        view7f0a048d.setOnClickListener(null);
        view7f0a048d = null;
        view7f0a0444.setOnClickListener(null);
        view7f0a0444 = null;
        view7f0a043d.setOnClickListener(null);
        view7f0a043d = null;
    }
}
