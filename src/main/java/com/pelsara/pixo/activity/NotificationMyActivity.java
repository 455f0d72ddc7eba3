/*
 * Shows the member's activity log in a list and opens a log entry's detail screen when it is
 * tapped. onCreate binds the views, logs an analytics event, installs an adapter whose click
 * handler reads the tapped entry, and then starts one network request. The enqueued callback fills
 * that same adapter with the returned entries, so the list stays empty until the response arrives.
 * The back button only finishes the activity.
 */
package com.pelsara.pixo.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.MyActivityAdapter;
import com.pelsara.pixo.api.response.GetActivityLogResponse;
import com.pelsara.pixo.model.GetActivityLogRequest;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationMyActivity extends BaseAppCompatActivity {

    MyActivityAdapter adapter;

    @BindView(R.id.btn_back_secondary)
    ImageView btnBackSecondary;
    @BindView(R.id.rcv)
    RecyclerView rcv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notification_my_activity);
        ButterKnife.bind(this);

        addAppEvent("PixoAppActivity", new Bundle());

        // The adapter is subclassed in place so a tap can start the detail screen with this
        // activity as context; it must exist before the request below, because the callback adds
        // to it.
        adapter = new MyActivityAdapter(mActivity) {
            @Override
            protected void onItemClick(int position, Object object) {
                super.onItemClick(position, object);
                GetActivityLogResponse.LogBean selectedLog = (GetActivityLogResponse.LogBean) object;
                // Entries without an album id are ignored, since the detail screen is opened with
                // the entry's actor and album id.
                if (selectedLog == null || selectedLog.getAlbum_id() == null) return;
                UiHelper.starMyActivityDetail(NotificationMyActivity.this.mActivity, selectedLog.getActor(), selectedLog.getAlbum_id(), null);
            }
        };
        rcv.setAdapter(adapter);
        GetActivityLog();
    }

    @OnClick(R.id.btn_back_secondary)
    public void onViewClicked() {
        finish();
    }

    /**
     * Sends a GetActivityLog request with its get and set_viewed flags both set to true; with no
     * network it only shows the no-internet message and sends nothing.
     */
    private void GetActivityLog() {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(mActivity, false);
            GetActivityLogRequest getActivityRequest = new GetActivityLogRequest();
            getActivityRequest.setAction("GetActivityLog");
            getActivityRequest.setGet("true");
            getActivityRequest.setSet_viewed("true");

            Call<GetActivityLogResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().GetActivityLog(getActivityRequest);
            call.enqueue(new Callback<GetActivityLogResponse>() {
                @Override
                public void onResponse(Call<GetActivityLogResponse> call, Response<GetActivityLogResponse> response) {
                    // The progress indicator started before the call is stopped on every response
                    // and on failure, so it never stays up; only HTTP 200 adds entries, and other
                    // codes leave the list as it was.
                    UiHelper.stopProgress(mActivity);
                    if (response.code() == 200) {
                        adapter.addAll((ArrayList<GetActivityLogResponse.LogBean>) response.body().getLog());
                    }
                }

                @Override
                public void onFailure(Call<GetActivityLogResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }
}
