/*
 * Shows a full-screen overlay image that closes on a tap or a back press. On screens with a
 * narrower aspect ratio it swaps in a 16:9 drawable.
 */
package com.pelsara.pixo.activity.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.view.UiHelper;

public class CommunityOverlayActivity extends BaseActivity {

    private static final String TAG = "CommunityOverlayActivity";
    @BindView(R.id.community_overlay)
    ImageView communityOverlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        setContentView(R.layout.activity_community_overlay);
        ButterKnife.bind(this);

        double deviceAspectRatio = UiHelper.getDeviceAspectRatio();
        // The 1.8 threshold sits just above 16:9 (about 1.78), so a 16:9 screen gets the 16:9
        // drawable while a ratio of 2.0 keeps the layout's own image.
        if (deviceAspectRatio < 1.8) { // 16:9
            communityOverlay.setImageResource(R.drawable.community_overlay_16_9);
        }
    }

    /**
     * Back simply finishes, the same as tapping the overlay.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.community_overlay)
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.community_overlay) {
            finish();
        }
    }
}
