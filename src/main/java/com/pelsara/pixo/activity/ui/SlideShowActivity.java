/*
 * Shows a list of slideshow intervals for one frame and sends the chosen interval to the server.
 * onCreate reads frameId and slideInterval from the launching intent. It then builds twelve rows,
 * each pairing a value with a label, and marks the row whose value equals the current interval.
 * Tapping a row stores its position and posts a SetFrame request. On HTTP 200 the screen logs an
 * app event, marks only that row, returns RESULT_OK and finishes. Another status shows a
 * server-error alert, and a transport failure offers a retry.
 */
package com.pelsara.pixo.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.model.SendSlideSpeedData;
import com.pelsara.pixo.activity.model.tv.SlideDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.adapter.SlideShowAdapter;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlideShowActivity extends BaseActivity {
    private ArrayList<SlideDto> slideDtos = new ArrayList<>();
    /**
     * speedList and speedList_display are parallel arrays read by the same index, so they must
     * keep the same length and order. For example, index 6 pairs "120" with "2 Minutes".
     */
    private String[] speedList = new String[]{"5", "10", "15", "30", "60", "90", "120", "300", "1800", "3600", "7200", "10800"};
    private String[] speedList_display = new String[]{"5 Seconds", "10 Seconds", "15 Seconds", "30 Seconds", "60 Seconds", "90 Seconds", "2 Minutes", "5 Minutes", "30 Minutes", "1 Hour", "2 Hours", "3 Hours"};
    private RecyclerView rv_slideShow;
    private SlideShowAdapter slideShowAdapter;
    @BindView(R.id.btn_back_light)
    ImageView btnBackLight;
    /**
     * frameId and interval come from the intent. selectedPosition holds the last tapped row so
     * that a retry can resend it.
     */
    private String frameId, interval;
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);
        ButterKnife.bind(this);
        getBundle();
        initView();
    }

    private void getBundle() {
        // Settings passes the interval as an int; it is matched against speedList by exact text.
        frameId = getIntent().getExtras().getString("frameId");
        // String.valueOf turns an Integer extra 30 into "30". A missing key gives "null", which
        // matches no row, so nothing starts selected.
        interval = String.valueOf(getIntent().getExtras().get("slideInterval"));
    }

    private void initView() {
        rv_slideShow = findViewById(R.id.rv_slideShow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_slideShow.setLayoutManager(linearLayoutManager);
        createData();
    }

    private void createData() {
        for (int i = 0; i < speedList.length; i++) {
            SlideDto slideDto = new SlideDto();
            slideDto.setValue(speedList[i]);
            slideDto.setName(speedList_display[i]);

            // The comparison is exact text. An interval of "30" selects the fourth row, while
            // "30.0" would select none.
            if(speedList[i].equals(interval)){
                slideDto.setSelected(true);
            } else {
                slideDto.setSelected(false);
            }
            
            slideDtos.add(slideDto);
        }
        setDataToList();
    }

    private void setDataToList() {
        slideShowAdapter = new SlideShowAdapter(this, slideDtos);
        rv_slideShow.setAdapter(slideShowAdapter);
        // The adapter reports the tapped position. It is stored before the request is sent, so
        // retryFetch can reuse it.
        slideShowAdapter.setOnSpeedClickListener(new SlideShowAdapter.OnSlideShowClick() {
            @Override
            public void onTickClick(int position) {
                selectedPosition = position;
                initData(position);
            }
        });
    }

    private void initData(int position) {
        callSlideSpeedUpdateApi(position);
    }

    @OnClick(R.id.btn_back_light)
    public void onViewClicked() {
        onBackPressed();
    }

    private void callSlideSpeedUpdateApi(int position) {
        // Without a network only a message appears. No request is queued and the current selection
        // stays as it is.
        if (CommonUtility.isNetworkAvailable(this)) {
            SendSlideSpeedData sendSlideSpeedData = new SendSlideSpeedData();
            sendSlideSpeedData.setAction("SetFrame");
            sendSlideSpeedData.setId(frameId);
            // The request sends the row's value string, for example "300" for the "5 Minutes" row,
            // not its label.
            sendSlideSpeedData.setSlideshow_interval(slideDtos.get(position).getValue());
            Call<String> slideSpeedCall = RetrofitService.getInstance(this).getApiInterface().updateSlideSpeedName(sendSlideSpeedData);
            slideSpeedCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only status 200 counts as success. Any other code, including other 2xx
                    // codes, leads to the error alert.
                    if (response.code() == 200) {
                        dialog.dismiss();
                        Bundle updateslidespeedBundle = new Bundle();
                        updateslidespeedBundle.putString("settingChanged", "SlideshowSpeed");
                        // The event records the label, for example "5 Minutes", rather than the
                        // raw value.
                        updateslidespeedBundle.putString("settingValue", slideDtos.get(position).getName());
                        addAppEvent("PixoAppEventTVSettings", updateslidespeedBundle);
                        updateList(position);
                    } else {
                        dialog.dismiss();
                        CommonUtility.showAlertDialogue(SlideShowActivity.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
                                // Confirming the server-error alert leaves the screen without
                                // setting a result.
                                onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A transport failure keeps the screen open and asks the user to retry
                    // instead.
                    retryFetch();
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void updateList(int position) {
        // Every flag is cleared before one is set, so exactly one row ends up selected.
        for (int i = 0; i < slideDtos.size(); i++) {
            slideDtos.get(i).setSelected(false);
        }
        slideDtos.get(position).setSelected(true);
        slideShowAdapter.notifyDataSetChanged();
        CommonUtility.showToast(SlideShowActivity.this, "Slideshow speed updated successfully");
        // The returned intent is empty. The caller learns only that the speed changed, not the new
        // value.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void retryFetch() {
        CommonUtility.showAlertDialogue(this, "Connection error! please retry.", "Retry", new AlertDialogueCallBack() {
            @Override
            public void onSubmit() {
                // This reads the field rather than a captured argument, so it resends the most
                // recently tapped row.
                initData(selectedPosition);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
