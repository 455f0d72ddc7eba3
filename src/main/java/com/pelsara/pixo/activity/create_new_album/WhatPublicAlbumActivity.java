/*
 * Screen that takes an album id from the launching intent's "albumid" extra and offers two
 * actions: going back, or confirming, which opens the add-categories screen for that album. When a
 * result comes back under request code 201 with its "exit" extra set to true, this screen finishes
 * as well.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

public class WhatPublicAlbumActivity extends BaseAppCompatActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.frm_confirm)
    FrameLayout frmConfirm;
    /**
     * Null when the launching intent carries no "albumid" extra; confirm then does nothing because
     * CommonUtility.isValid gates it.
     */
    String albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_public_album);
        // Binding has to follow setContentView, because it looks the views up in the layout that
        // was just inflated.
        ButterKnife.bind(this);
        albumId = getIntent().getStringExtra("albumid");

    }

    @OnClick({R.id.btn_back, R.id.frm_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.frm_confirm:
                if (CommonUtility.isValid(albumId)) {
                    UiHelper.startAddCategoriesActivity(mActivity, albumId);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 201 is handled. The result Intent can be null when the finished screen
        // set no data, and getBooleanExtra falls back to false, so this screen stays open unless
        // "exit" is explicitly true.
        if (requestCode == 201) {

            if (data != null) {

                try {
                    boolean isNeedToFinish = data.getBooleanExtra("exit", false);

                    if (isNeedToFinish) {
                        finish();
                    }

                } catch (Exception e) {

                }

            }
        }
    }
}
