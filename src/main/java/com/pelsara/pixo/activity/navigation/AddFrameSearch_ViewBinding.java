/*
 * Binds the AddFrameSearch screen's layout views to its fields and sends clicks on five of them to
 * its onViewClicked method, using ButterKnife's helpers. The constructor finds each required view
 * under the source view, casts it to LinearLayout, stores it in the target and in a field here,
 * and attaches a debouncing click listener. unbind undoes this once: it clears the target's
 * fields, detaches the listeners and drops the stored views. A second unbind call throws.
 */
package com.pelsara.pixo.activity.navigation;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class AddFrameSearch_ViewBinding implements Unbinder {
    private AddFrameSearch target;

    private View view7f0a01de;

    private View view7f0a01dc;

    private View view7f0a01e1;

    private View view7f0a0215;

    private View view7f0a01f7;

    /**
     * Searches from the window's decor view, so the target's layout must already be set. Otherwise
     * the required lookups throw instead of returning null.
     */
    public AddFrameSearch_ViewBinding(AddFrameSearch target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddFrameSearch_ViewBinding(final AddFrameSearch target, View source) {
        this.target = target;

        View view;
        // This view is bound without a click listener, so unbind only clears its field.
        target.llWhatLikeToDoNext = Utils.findRequiredViewAsType(source, R.id.ll_what_like_to_do_next, "field 'llWhatLikeToDoNext'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_cat_dog, "field 'llCatDog' and method 'onViewClicked'");
        target.llCatDog = Utils.castView(view, R.id.ll_cat_dog, "field 'llCatDog'", LinearLayout.class);
        // Keeping the view here lets unbind remove its listener even though the target's field has
        // already been nulled.
        view7f0a01de = view;
        // All five listeners call the same onViewClicked, so that method must tell the views apart
        // by v's id. The debouncing base ignores rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_art, "field 'llArt' and method 'onViewClicked'");
        target.llArt = Utils.castView(view, R.id.ll_art, "field 'llArt'", LinearLayout.class);
        view7f0a01dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_classic_mustang, "field 'llClassicMustang' and method 'onViewClicked'");
        target.llClassicMustang = Utils.castView(view, R.id.ll_classic_mustang, "field 'llClassicMustang'", LinearLayout.class);
        view7f0a01e1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_zendya, "field 'llZendya' and method 'onViewClicked'");
        target.llZendya = Utils.castView(view, R.id.ll_zendya, "field 'llZendya'", LinearLayout.class);
        view7f0a0215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_new_album, "field 'llNewAlbum' and method 'onViewClicked'");
        target.llNewAlbum = Utils.castView(view, R.id.ll_new_album, "field 'llNewAlbum'", LinearLayout.class);
        view7f0a01f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddFrameSearch target = this.target;
        // Nulling target first makes a repeated unbind fail at once rather than run the cleanup
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llWhatLikeToDoNext = null;
        target.llCatDog = null;
        target.llArt = null;
        target.llClassicMustang = null;
        target.llZendya = null;
        target.llNewAlbum = null;

        // Each anonymous listener captures target, so detaching them stops the views from holding
        // the screen after unbinding.
        view7f0a01de.setOnClickListener(null);
        view7f0a01de = null;
        view7f0a01dc.setOnClickListener(null);
        view7f0a01dc = null;
        view7f0a01e1.setOnClickListener(null);
        view7f0a01e1 = null;
        view7f0a0215.setOnClickListener(null);
        view7f0a0215 = null;
        view7f0a01f7.setOnClickListener(null);
        view7f0a01f7 = null;
    }
}
