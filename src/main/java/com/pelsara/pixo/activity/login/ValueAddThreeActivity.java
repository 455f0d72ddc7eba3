/*
 * Logs an analytics event when created and ignores the back button. When the explore button is
 * tapped, it checks permission to read photos. Without that permission the photos-permission
 * screen opens. With it, an album-reload event is posted and the home screen is started with
 * "calendar".
 */
package com.pelsara.pixo.activity.login;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusReloadAlbums;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.button.MaterialButton;
import com.gun0912.tedpermission.TedPermissionUtil;

import org.greenrobot.eventbus.EventBus;

public class ValueAddThreeActivity extends BaseActivity {

  private static final String TAG = "ValueAddThreeActivity";

  @BindView(R.id.btn_explore)
  MaterialButton btnExplore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Log.d(TAG, "onCreate()");

    addAppEvent("pixo_value_add_three", new Bundle());

    setContentView(R.layout.activity_value_add_three);
    // Binding must come after setContentView, because ButterKnife finds the button in the layout
    // that was just set.
    ButterKnife.bind(this);
  }

  /**
   * Overriding without calling super keeps the user on this screen when back is pressed.
   */
  @Override
  public void onBackPressed() {
    // do nothing.
  }

  @OnClick({ R.id.btn_explore })
  public void onViewClicked(View view) {
    Bundle bundle = new Bundle();
    switch(view.getId()) {
      case R.id.btn_explore:
        addAppEvent("pixo_value_add_three_next", bundle);

        // Android 13 (API 33) and later guard gallery images with READ_MEDIA_IMAGES, and older
        // versions use READ_EXTERNAL_STORAGE. Both branches run the same flow, each checking a
        // different permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
          if (!TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
            UiHelper.startPhotosPermissionActivity(this, true);
          } else {
            EventBus.getDefault().post(new EventBusReloadAlbums());
            UiHelper.startHomeActivity(this, "calendar", false);
          }
        } else {
          if (!TedPermissionUtil.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            UiHelper.startPhotosPermissionActivity(this, true);
          } else {
            EventBus.getDefault().post(new EventBusReloadAlbums());
            UiHelper.startHomeActivity(this, "calendar", false);
          }
        }
        break;
    }
  }
}
