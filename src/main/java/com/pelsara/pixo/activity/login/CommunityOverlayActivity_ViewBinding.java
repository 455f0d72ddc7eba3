/*
 * Binds CommunityOverlayActivity's single overlay image and forwards its clicks to onViewClicked.
 * The clicked view is kept so unbind can remove the listener and clear the field.
 */
package com.pelsara.pixo.activity.login;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class CommunityOverlayActivity_ViewBinding implements Unbinder {
    private CommunityOverlayActivity target;

    private View viewCommunityOverlay;

    @UiThread
    public CommunityOverlayActivity_ViewBinding(CommunityOverlayActivity target) {
        // Resolves ids under the window's decor view, the root of the activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunityOverlayActivity_ViewBinding(final CommunityOverlayActivity target, View source) {
        this.target = target;

        View view;
        // The same view serves as both the bound field and the click source, so a missing id or a
        // wrong view type throws here.
        view = Utils.findRequiredView(source, R.id.community_overlay, "field 'communityOverlay' and method 'onViewClicked'");
        target.communityOverlay = Utils.castView(view, R.id.community_overlay, "field 'communityOverlay'", ImageView.class);
        viewCommunityOverlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CommunityOverlayActivity target = this.target;
        // Throws on a second unbind, since target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.communityOverlay = null;

        // Removing the listener drops its captured reference to the activity.
        viewCommunityOverlay.setOnClickListener(null);
        viewCommunityOverlay = null;
    }
}
