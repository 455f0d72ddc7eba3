/*
 * Final screen after a frame is registered. It shows a congratulations image, with a trial version
 * when start_trial is set, and fetches the frame named by frame_id to store as the session frame.
 * For a first-time user without photo permission it marks that the permission screen should come
 * next. The explore button then opens either that permission screen or home with "frame_added" and
 * the frame id. Back is disabled.
 */
package com.pelsara.pixo.activity.navigation;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.frame.GetFrameController;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.view.UiHelper;
import com.gun0912.tedpermission.TedPermissionUtil;

public class RegistrationCompleteActivity extends BaseActivity {
    String TAG = "RegistrationCompleteActivity";
    @BindView(R.id.background)
    ImageView bgImage;
    @BindView(R.id.btn_explore)
    Button btnExplore;
    String frameId;
    /**
     * Set only in onCreate, and only for first-time users who have not yet granted the photo
     * permission for their OS version.
     */
    boolean showPhotosPermission=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_complete);
        ButterKnife.bind(this);
        frameId=getIntent().getStringExtra("frame_id");
        if (getIntent().getBooleanExtra("start_trial",false)){
            bgImage.setImageResource(R.drawable.congratulations_trial);
        }
        GetFrameController getFrameController = GetFrameController.getInstance(Pixo.getAppInstance());
        getFrameController.setRefresh(true);
        getFrameController.getFrame(frameId, new Callback() {
            @Override
            public void onCompletion(Response response) {
                // 256 is the frame response data type
                if (!response.isError() && response instanceof Frame.FrameResponse && response.getDataType() == RealmResponse.TYPE_REALM_OBJECT) {
                    Frame frame=(Frame)((Frame.FrameResponse) (response)).getObject();
                    setSessionFrame(frame);
                } else {
                    onFailure(response);
                }
            }

            @Override
            public void onFailure(Response response) {

            }
        });
        addAppEvent("pixo_setup_complete", new Bundle());

        // Cleared as soon as it is read, so later creations of this screen in the same process
        // skip the permission check.
        if (Pixo.isFirstTimeUser){
            Pixo.isFirstTimeUser=false;
            // Uses the same API 33 split as PhotosPermissionActivity, so this check matches the
            // permission that screen will ask for.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if (!TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES)){
                    showPhotosPermission=true;
                }
            }else {
                if (!TedPermissionUtil.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)){
                    showPhotosPermission=true;
                }
            }
        }
    }
    @OnClick(R.id.btn_explore)
    public void onViewClicked(View v) {
        Bundle params = new Bundle();
        switch (v.getId()) {
            case R.id.btn_explore:
                addAppEvent("pixo_setup_complete_next", params);
                // Navigation does not wait for the frame request above, which may still be running
                // when explore is tapped.
                if (showPhotosPermission){
                    UiHelper.startPhotosPermissionActivity(this,false);
                }
                else
                    UiHelper.startHomeActivity(this, false, "frame_added",frameId);
                break;

        }
    }

    /**
     * The empty body swallows back, so explore is the only way forward.
     */
    @Override
    public void onBackPressed() {

    }
}
