/*
 * Shows the fixed list of PELSARA queue sizes for one frame, marks the current one, and sends one
 * or two server requests when a row is tapped. onCreate reads the session frame's mode and the
 * intent extras, builds one SlideDto per speedList entry, and hands them to PelsaraSpeedAdapter,
 * whose tap callback drives initData. When the mode must change, updatePelsaraApi runs first and,
 * on a 200 reply, chains into callSlideSpeedUpdateApi. A 200 from that second call updates the
 * list, posts a home-tab refresh, logs analytics and finishes with RESULT_OK. Network failures
 * open a retry dialog that replays the last tapped row.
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
import com.pelsara.pixo.activity.eventbus.EventBusHomeRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHomeTabRefresh;
import com.pelsara.pixo.activity.model.SendShuffleData;
import com.pelsara.pixo.activity.model.SendSlideSpeedData;
import com.pelsara.pixo.activity.model.tv.SlideDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.NewClasess.PelsaraSpeedAdapter;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick the PELSARA queue size for frame frameId. "OFF" turns PELSARA mode off; any other
 * value turns it on if needed and then sets the size.
 */
public class PelsaraSpeedActivity extends BaseActivity {

    /**
     * Row order matters. The row index comes back as the selection id and indexes slideDtos. Index
     * 0 must stay "OFF" because initData and the analytics treat id 0 as turning PELSARA mode off.
     */
    private String[] speedList = {"OFF", "20", "40", "60", "80", "100"};
    @BindView(R.id.btn_back_light)
    ImageView btnBackLight;
    private ArrayList<SlideDto> slideDtos = new ArrayList<>();
    private RecyclerView rv_slideShow;
    private PelsaraSpeedAdapter slideShowAdapter;
    /**
     * The row label to pre-select, compared with speedList by exact string.
     */
    private String queueSize;
    /**
     * The last tapped row, which retryFetch reuses to replay the same choice.
     */
    private int selectedPosition;
    private String frameId;
    /**
     * Mirrors the frame's PELSARA mode. initData flips it locally before the mode request is sent,
     * and updatePelsaraApi's failure path flips it back.
     */
    boolean isPelsara=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelsara_speed);
        ButterKnife.bind(this);
        // isPelsara must be read before getBundle(), which uses it to choose the pre-selected row.
        if (getSessionFrame() != null) {
            isPelsara = getSessionFrame().isPelsara_mode_enabled();
        }
        getBundle();
        initView();
    }

    private void getBundle() {
        // Precondition: the starting intent must carry extras, or getExtras() returns null and
        // this line throws.
        frameId = getIntent().getExtras().getString("frameId");
        // get() followed by String.valueOf turns any stored type into a label, so an Integer 40
        // becomes "40". A missing key becomes "null", which matches no row.
        queueSize = String.valueOf(getIntent().getExtras().get("slideInterval"));
        // With PELSARA mode off, the stored queue size is ignored and the "OFF" row shows as selected.
        if(!isPelsara){
            queueSize="OFF";
        }
    }

    private void initView() {
        rv_slideShow = findViewById(R.id.rv_slideShow);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        rv_slideShow.setLayoutManager(mLayoutManager);
        createData();
    }

    private void createData() {
        // createData appends to slideDtos, so it must run only once for each activity instance.
        for (int i = 0; i < speedList.length; i++) {
            SlideDto slideDto = new SlideDto();
            slideDto.setName(speedList[i]);
            // Matching is by exact string. For example, queue size "40" selects row 2; a value not
            // in speedList leaves no row selected.
            if (speedList[i].equals(queueSize)) {
                slideDto.setSelected(true);
            } else {
                slideDto.setSelected(false);
            }
            slideDtos.add(slideDto);
        }
        setDataToList();
    }

    private void setDataToList() {
        slideShowAdapter = new PelsaraSpeedAdapter(PelsaraSpeedActivity.this, slideDtos);
        rv_slideShow.setAdapter(slideShowAdapter);
        slideShowAdapter.setOnSpeedClickListener(new PelsaraSpeedAdapter.OnSlideShowClick() {
            @Override
            public void onTickClick(int position) {
                // Records the row before initData runs so that a later retry can replay the same
                // choice.
                selectedPosition = position;
                initData(position);
            }
        });
    }

    // Entry 0 ("OFF") switches PELSARA mode off; any other entry switches it on if needed before setting the speed.
    private void initData(int position) {


        if(isPelsara){
            // Going from on to OFF turns the mode off first. On success, the chained queue size
            // call sends "OFF" from row 0.
            if(position==0){
                isPelsara=false;
                updatePelsaraApi(position);

            }else{
                // The mode stays on, so only the queue size request is needed.
                callSlideSpeedUpdateApi(position);
            }
        }else if(position==0){
            // Mode is already off, so only the "OFF" queue size is sent.
            callSlideSpeedUpdateApi(position);
        }else {
            // isPelsara is flipped before the request because updatePelsaraApi sends its current value
            // as the new mode. For example, tapping "60" while off sends "true", and on success
            // sets the queue size to "60".
            isPelsara=true;
            updatePelsaraApi(position);
        }



    }

    private void callSlideSpeedUpdateApi(int position) {
            // Without a connection nothing is sent and only a message is shown, so the row
            // selection stays unchanged.
            if (CommonUtility.isNetworkAvailable(PelsaraSpeedActivity.this)) {
                final SendSlideSpeedData sendSlideSpeedData = new SendSlideSpeedData();
                sendSlideSpeedData.setAction("SetFrame");
                sendSlideSpeedData.setId(frameId);
                // position indexes slideDtos, whose names mirror speedList, so row 3 sends "60".
                sendSlideSpeedData.setPelsaraQueueSize(slideDtos.get(position).getName());
                System.out.println("call data====>" +sendSlideSpeedData);
                Call<String> call = RetrofitService.getInstance(PelsaraSpeedActivity.this).getApiInterface().updateSlideSpeedName(sendSlideSpeedData);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only status 200 counts as success. Any other code shows a server error
                        // whose OK button leaves the screen.
                        if (response.code() == 200) {
                            dialog.dismiss();
                            // updateList calls finish(), which returns normally, so the analytics
                            // events below still run in this callback.
                            updateList(position);

                            // The mode analytics value comes from the row: row 0 logs false and
                            // any other row logs true. A separate queue size event follows.
                            if (position == 0) {
                                Bundle params = new Bundle();
                                params.putString("settingChanged", "PelsaraModeEnabled");
                                params.putBoolean("settingValue", false);
                                addAppEvent("PixoAppEventTVSettings", params);
                            } else {
                                Bundle params = new Bundle();
                                params.putString("settingChanged", "PelsaraModeEnabled");
                                params.putBoolean("settingValue", true);
                                addAppEvent("PixoAppEventTVSettings", params);
                            }
                            Bundle params = new Bundle();
                            params.putString("settingChanged", "PelsaraQueueSize");
                            params.putString("settingValue", slideDtos.get(position).getName());
                            addAppEvent("PixoAppEventTVSettings", params);
                        } else {
                            dialog.dismiss();
                            CommonUtility.showAlertDialogue(PelsaraSpeedActivity.this, PelsaraSpeedActivity.this.getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                                @Override
                                public void onSubmit() {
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
                        // A transport failure here changes no state. The retry dialog calls
                        // initData again with selectedPosition.
                        retryFetch();
                    }
                });
            } else {
                CommonUtility.showNoInternetMessage(PelsaraSpeedActivity.this);
            }

    }

    private void updateList(int position) {
        // All rows are cleared before one is marked, so exactly one row ends up selected.
        for (int i = 0; i < slideDtos.size(); i++) {
            slideDtos.get(i).setSelected(false);
        }
        slideDtos.get(position).setSelected(true);
        slideShowAdapter.notifyDataSetChanged();
        // Posted on the default EventBus so that listening screens can refresh. The activity then
        // closes with RESULT_OK and an empty Intent.
        EventBus.getDefault().post(new EventBusHomeTabRefresh());
        CommonUtility.showToast(PelsaraSpeedActivity.this, "PELSARA successfully updated");
        setResult(RESULT_OK, new Intent());
        finish();
    }


    private void retryFetch() {
        CommonUtility.showAlertDialogue(PelsaraSpeedActivity.this, "Connection error! please retry.", "Retry", new AlertDialogueCallBack() {
            @Override
            public void onSubmit() {
                // Replays the whole decision from initData. Example: mode on, user taps OFF, the
                // request fails and isPelsara returns to true, then Retry sets it false again and
                // resends.
                initData(selectedPosition);
            }

            @Override
            public void onCancel() {

            }
        });
    }
    private void updatePelsaraApi(int position) {
        if (CommonUtility.isNetworkAvailable(PelsaraSpeedActivity.this)) {
            SendShuffleData sendShuffleData = new SendShuffleData();
            sendShuffleData.setAction("SetFrame");
            sendShuffleData.setId(frameId);
            // The boolean is sent as the text "true" or "false".
            sendShuffleData.setPelsaraModeEnabled(isPelsara + "");

            Call<String> call = RetrofitService.getInstance(PelsaraSpeedActivity.this).getApiInterface().updateShuffle(sendShuffleData);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.code() == 200) {
                        dialog.dismiss();
                        // EventBusHomeRefresh is posted once the mode change succeeds, before the
                        // queue size request starts.
                        EventBus.getDefault().post(new EventBusHomeRefresh());
                        // Chained only on a 200 reply, so a failed mode change never updates the
                        // queue size.
                        callSlideSpeedUpdateApi(position);
                    }else {
                        dialog.dismiss();
                        CommonUtility.showAlertDialogue(PelsaraSpeedActivity.this, PelsaraSpeedActivity.this.getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {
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
                    // Undoes the flip made in initData so that a retry through initData sees the
                    // old mode and flips it again.
                    isPelsara = !isPelsara;
                    retryFetch();
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(PelsaraSpeedActivity.this);
        }
    }


    @OnClick(R.id.btn_back_light)
    public void onViewClicked() {
        // The back control leaves without sending anything and sets no result, so the caller gets
        // the default result.
        onBackPressed();
    }
}
