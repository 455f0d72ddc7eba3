/*
 * Shows a welcome screen after account creation with two choices, connecting a TV or declining.
 * Either button records analytics events, stores which one was pressed in from, and calls
 * getSources. When getLocalAlbums runs, it opens the home screen with that value. Back presses are
 * ignored.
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

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class AccountCreatedActivity extends BaseActivity {

    private static final String TAG = "AccountCreatedActivity";

    @BindView(R.id.welcome_background)
    ImageView bgImage;
    @BindView(R.id.btn_connect_a_tv)
    MaterialButton btnConnectATV;
    @BindView(R.id.btn_no_thanks)
    MaterialButton btnNoThanks;

    /**
     * Origin passed to the home screen: 'welcome' for no thanks, 'connect_a_tv' for connecting;
     * the empty string until a button is clicked.
     */
    String from="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        Bundle appEventQuery = new Bundle();
        addAppEvent("pixo_account_created_welcome",appEventQuery);
        setContentView(R.layout.activity_account_created);
        ButterKnife.bind(this);
        addAppEvent("pixo_welcome_make_tv_pixo",appEventQuery);
        // Marks the user as first-time in a static field shared across the app.
        Pixo.isFirstTimeUser=true;

    }

    /**
     * Overridden to do nothing, so this screen cannot be dismissed with back.
     */
    @Override
    public void onBackPressed() {
        // Nothing
    }

    @OnClick({R.id.btn_no_thanks,R.id.btn_connect_a_tv})
    public void onViewClicked(View view) {

        Bundle appEventQuery = new Bundle();
        addAppEvent("pixo_account_created_next",appEventQuery);

        int id = view.getId();
        if (id == R.id.btn_no_thanks) {
            from="welcome";
            addAppEvent("pixo_welcome_make_tv_pixo_no_thanks",appEventQuery);
        }
        else if (id == R.id.btn_connect_a_tv) {
            from="connect_a_tv";
            addAppEvent("pixo_welcome_make_tv_pixo_next",appEventQuery);
        }
        getSources(false, true);
    }

    /**
     * Keeps the parent's album list and also starts the home activity with from. from must already
     * be set by onViewClicked for the right origin to be passed.
     */
    @Override
    protected ArrayList<String> getLocalAlbums() {
        ArrayList<String> sourceList = super.getLocalAlbums();

        UiHelper.startHomeActivity(this, from);
        return sourceList;
    }

}
