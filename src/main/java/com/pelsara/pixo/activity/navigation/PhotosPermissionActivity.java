/*
 * Onboarding screen that asks for permission to read photos when Next is tapped. It asks for
 * READ_MEDIA_IMAGES on API 33 and above, and READ_EXTERNAL_STORAGE below that. When permission is
 * granted it sets cameraRollEnabled, shows the progress bar and calls getSources(false, true);
 * home is opened later, from the getLocalAlbums override, after the album count is logged. When
 * permission is denied it clears cameraRollEnabled and opens home straight away. Back is disabled,
 * so these are the only ways off the screen.
 */
package com.pelsara.pixo.activity.navigation;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.List;

public class PhotosPermissionActivity extends BaseActivity {
    String TAG = "PhotosPermissionActivity";
    PermissionListener permissionlistener;

    @BindView(R.id.loading_progress)
    ProgressBar progressBar;

    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Set to "calendar" when the show_calendar extra is true and left null otherwise. It is passed
     * to startHomeActivity on both the grant path and the deny path.
     */
    String from=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos_permission);
        ButterKnife.bind(this);
        if (getIntent().getBooleanExtra("show_calendar",false))
            from="calendar";
        addAppEvent("pixo_photos_permission",new Bundle());
        // Built in onCreate and used by onViewClicked, so the listener exists before Next can be
        // tapped.
        permissionlistener = new PermissionListener() {

            @Override
            public void onPermissionGranted() {
                SharedPreferences preferences = PhotosPermissionActivity.this.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
                // PhotosPermShown is stored across launches, so the authorized or denied event is
                // logged only for the first result. Later results still update cameraRollEnabled.
                if (!preferences.getBoolean("PhotosPermShown",false)) {
                    preferences.edit().putBoolean("PhotosPermShown", true).apply();
                    Bundle params = new Bundle();
                    addAppEvent("pixo_photos_perm_authorized",params);
                }
                preferences.edit().putBoolean("cameraRollEnabled", true).apply();
                progressBar.setVisibility(View.VISIBLE);
                progressBar.animate();
                // Home is not opened here; getLocalAlbums below logs the album count and then
                // opens it.
                getSources(false,true);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

                SharedPreferences preferences = PhotosPermissionActivity.this.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
                if (!preferences.getBoolean("PhotosPermShown",false)) {
                    preferences.edit().putBoolean("PhotosPermShown", true).apply();
                    Bundle params = new Bundle();
                    addAppEvent("pixo_photos_perm_denied",params);
                }
                preferences.edit().putBoolean("cameraRollEnabled", false).apply();
                UiHelper.startHomeActivity(PhotosPermissionActivity.this, from, false);
            }

        };
    }

    @Override
    protected ArrayList<String> getLocalAlbums() {

        // The count is logged before home is opened, so the event records how many albums the base
        // class returned.
        ArrayList<String> albums=super.getLocalAlbums();
        logAlbumCountEvent(albums.size());
        UiHelper.startHomeActivity(PhotosPermissionActivity.this, from, false);
        return albums;
    }
    /**
     * Puts the count into fixed groups: 0 gives "0", 15 gives "11-20", 50 gives "41-50" and 51
     * gives "50+". A negative count matches no branch and sends an empty label.
     */
    private void logAlbumCountEvent(int count){
        String label="";
        if (count==0)
        {
            label="0";
        }
        else if ((count>=1) && (count<=10)){
            label="1-10";
        }
        else if ((count>=11) && (count<=20)){
            label="11-20";
        }
        else if ((count>=21) && (count<=30)){
            label="21-30";
        }
        else if ((count>=31) && (count<=40)){
            label="31-40";
        }
        else if ((count>=41) && (count<=50)){
            label="41-50";
        }
        else if ((count>50) ){
            label="50+";
        }

        Bundle params = new Bundle();
        params.putString("albums",label);
        addAppEvent("pixo_photos_permission_count",params);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View v) {
        Bundle params = new Bundle();
        // The switch has only btn_next as a case, because that is the only view bound to this
        // method.
        switch (v.getId()) {
            case R.id.btn_next:
                addAppEvent("pixo_photos_permission_next",params);
                // API 33 (TIRAMISU) replaced storage access for images with READ_MEDIA_IMAGES, so
                // the permission requested depends on the OS version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setDeniedMessage(R.string.permission_msg)
                            .setPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                            .check();
                }else {
                    TedPermission.create()
                            .setPermissionListener(permissionlistener)
                            .setDeniedMessage(R.string.permission_msg)
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                            .check();

                }
                break;

        }
    }

    /**
     * The empty body swallows the back press, so the screen can only be left through the grant or
     * deny paths.
     */
    @Override
    public void onBackPressed() {

    }
}
