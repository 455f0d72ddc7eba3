/*
 * Shows and edits the settings of one registered TV frame. onStart loads every frame through
 * GetFrameController and picks the one whose id matches the session frame, falling back to the
 * "tvId" index from the intent. It then fetches the display options and fills the views in
 * initTVData. Shuffle, orientation, unregistering and removing oneself as a manager are sent
 * straight to the server through Retrofit. Rename, slide speed and Pelsara speed open child
 * screens, and an OK result from any of them reloads everything. Most actions index registeredTvs
 * with selectedTvForModification, so both must be set by getFrames before those actions can work.
 */
package com.pelsara.pixo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.ManagerRequest;
import com.pelsara.pixo.activity.model.ManagerResponse;
import com.pelsara.pixo.activity.model.SendFrameData;
import com.pelsara.pixo.activity.model.SendShuffleData;
import com.pelsara.pixo.activity.model.UnregisterTVRequest;
import com.pelsara.pixo.activity.model.tv.UnregisterTVDto;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.setting.GetFrameOptionResponse;
import com.pelsara.pixo.activity.ui.PelsaraSpeedActivity;
import com.pelsara.pixo.activity.ui.SlideShowActivity;
import com.pelsara.pixo.activity.ui.dialogue.ChangeFrameDialogue;
import com.pelsara.pixo.adapter.NewAdapter.SettingManagerAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.GetUserMetadataController;
import com.pelsara.pixo.controller.frame.GetFrameController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/**
 * getSessionFrame, setSessionFrame, getSessionUser, addAppEvent and the dialog field are not
 * declared here and are inherited through BaseActivity.
 */
public class Settings extends BaseActivity {

    private final static String TAG = "Settings";
    /**
     * Request codes passed to startActivityForResult for the rename, slide speed and Pelsara speed
     * screens.
     */
    private final static int CHANGE_FRAME_NAME = 101;
    private final static int CHANGE_SLIDE_SPEED = 102;
    private final static int CHANGE_PELSARA_SPEED = 103;
    @BindView(R.id.setting_pelsara)
    TextView settingPelsara;
    @BindView(R.id.setting_slide_show_speed)
    TextView settingSlideShowSpeed;
    @BindView(R.id.setting_pelsara_speed)
    TextView settingPelsaraSpeed;
    @BindView(R.id.switchview_pelsara)
    SwitchCompat switchviewPelsara;
    @BindView(R.id.rl_pelsara_speed)
    RelativeLayout rlPelsaraSpeed;
    @BindView(R.id.setting_managers_add)
    TextView settingManagersAdd;
    @BindView(R.id.settings_remove_manager)
    TextView settingsRemoveManager;
    @BindView(R.id.iv_portrait)
    ImageView portraitMode;
    @BindView(R.id.iv_landscape)
    ImageView landscapeMode;
    @BindView(R.id.manager_info)
    ImageView managerInfo;
    @BindView(R.id.setting_slide_show_speed_edit)
    TextView settingSlideShowSpeedEdit;
    @BindView(R.id.setting_managers_edit)
    TextView settingManagersEdit;
    private SwitchCompat shuffleView;
    private TextView label;
    private TextView deviceType;
    private TextView slideShowSpeed;
    private TextView textdisplayMode;
    private TextView resetTVBtn;
    private ImageView buttonBack;
    private ImageView iv_slideShowSpeed;
    private TextView txt_owner_name;
    private TextView no_managers;
    /**
     * Set in initTVData from the frame's member id and also copied to Pixo.memberId. getManagerAPI
     * uses it to look up the frame owner's name.
     */
    String memberId = "";
    boolean isPelsara = false;
    private List<Frame> registeredTvs;
    /**
     * Index into registeredTvs. It starts as the "tvId" intent extra (0 if absent), and getFrames
     * replaces it with the position of the session frame when one matches.
     */
    private int selectedTvForModification = 0;
    private TextView setting_device_tv_version_edit;

    /**
     * Playlist mode sent by updateShuffleApi, either "Shuffle" or "Play All". initTVData refills
     * it from the frame.
     */
    private String shuffle = "";

    // Slide show intervals in seconds; the label for each is at the same index in speedList_display.
    private List<Integer> speedList = Arrays.asList(5, 10, 15, 30, 60, 90, 120, 300, 1800, 3600, 7200, 10800);
    /**
     * Example: an interval of 120 is at index 6 of speedList, so initTVData shows "2 Minutes". An
     * interval not in the list leaves the label's previous text.
     */
    private String[] speedList_display = {"5 Seconds", "10 seconds", "15 Seconds", "30 Seconds", "60 Seconds", "90 Seconds", "2 Minutes", "5 Minutes", "30 Minutes", "1 Hour", "2 Hours", "3 Hours"};
    /**
     * Display mode and filter options from the GetFrameOptions call. They stay null until that
     * call succeeds, and initTVData uses them to turn stored values into readable names.
     */
    ArrayList<GetFrameOptionResponse.DisplayFiltersBean> layoutList;
    ArrayList<GetFrameOptionResponse.DisplayFiltersBean> filterList;
    private RecyclerView recyclerView;

    /**
     * Holds the manager names of the current frame. Its list is handed to the managers screen from
     * onViewClicked.
     */
    SettingManagerAdapter managerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before onAttachListener, which sets listeners on the ButterKnife
        // fields such as settingsRemoveManager and portraitMode. Data is not loaded here; onStart
        // does that, so it reruns each time the screen becomes visible.
        ButterKnife.bind(this);
        getBundle();
        initView();
        onAttachListener();
    }

    private void getBundle() {
        selectedTvForModification = getIntent().getIntExtra("tvId", 0);
    }

    private void initView() {
        buttonBack = findViewById(R.id.btn_back);
        label = findViewById(R.id.setting_user_edit);
        deviceType = findViewById(R.id.setting_device_type_edit);
        slideShowSpeed = findViewById(R.id.setting_slide_show_speed_edit);
        textdisplayMode = findViewById(R.id.setting_display_mode_edit);
        shuffleView = findViewById(R.id.switchview);
        resetTVBtn = findViewById(R.id.settings_reset_tv);
        iv_slideShowSpeed = findViewById(R.id.iv_slideShowSpeed);
        txt_owner_name = findViewById(R.id.txt_owner_name);
        no_managers = findViewById(R.id.no_managers);
        recyclerView = findViewById(R.id.rcv_manager);
        setting_device_tv_version_edit = findViewById(R.id.setting_device_tv_version_edit);
        managerAdapter = new SettingManagerAdapter(Settings.this);
        recyclerView.setAdapter(managerAdapter);
        // Nested scrolling is turned off so the manager list scrolls with the surrounding layout
        // rather than on its own.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void onAttachListener() {
        resetTVBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before getFrames has filled registeredTvs do nothing.
                if (registeredTvs != null && registeredTvs.size() > 0) {
                    Frame frame = registeredTvs.get(selectedTvForModification);
                    // A null or invalid frame closes the screen instead of asking for
                    // confirmation.
                    if (frame != null && frame.isValid()) {
                        showRemoveTvDialog(frame.getLabel());
                    } else {
                        finish();
                    }
                }
            }
        });

        settingsRemoveManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame label is uppercased into the question, and only "Yes" sends the
                // removal request.
                CommonUtility.showAlertDialogue(Settings.this, "Unmanage Confirmation", "Remove yourself as a manager of the " + registeredTvs.get(selectedTvForModification).getLabel().toUpperCase() + "?", "Yes", "No", new AlertDialogueCallBack() {
                    @Override
                    public void onSubmit() {
                        removeManagerApi();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

            }
        });


        iv_slideShowSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the slide speed screen with the current interval, like the rr_slide_show
                // case in onViewClicked.
                if (registeredTvs != null && registeredTvs.size() > 0) {

                    Intent slide = new Intent(Settings.this, SlideShowActivity.class);
                    slide.putExtra("frameId", registeredTvs.get(selectedTvForModification).getId());
                    slide.putExtra("slideInterval", registeredTvs.get(selectedTvForModification).getSlideShowInterval());
                    startActivityForResult(slide, CHANGE_SLIDE_SPEED);

                }

            }
        });

        shuffleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch state has already flipped when the click arrives, so checked means
                // the user now wants shuffle.
                if (shuffleView.isChecked())
                    shuffle = "Shuffle";
                else
                    shuffle = "Play All";
                // Without a session frame there is nothing to update yet. The screen reloads
                // instead, and initTVData then resets the switch from the frame's stored mode.
                if (getSessionFrame() != null)
                    updateShuffleApi();
                else
                    initData();
            }
        });

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        managerInfo.setOnClickListener(view -> showAlertDialog(Settings.this, getString(R.string.tv_manager_description), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }));

        portraitMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lowercase strings "portrait" and "landscape" are sent as they are and
                // compared case-insensitively in setFrameOrientation and initTVData.
                setFrameOrientation("portrait");
            }
        });


        landscapeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFrameOrientation("landscape");
            }
        });
    }

    private void showAlertDialog(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        // Shared by the manager info icon. It shows the manager title, the given message and one
        // OK button that runs the listener.
        new AlertDialog.Builder(context, R.style.AlertDialogStyle).setTitle(R.string.tv_manager_title).setIcon(R.mipmap.ic_launcher_round).setMessage(message).setPositiveButton(R.string.ok, onClickListener).show();
    }

    private void initData() {
        // Single entry point for a full reload, used by onStart, onActivityResult and the shuffle
        // switch.
        getFrames();
    }

    private void getFrames() {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            GetFrameController frameController = GetFrameController.getInstance(Settings.this);
            frameController.setRefresh(true);
            frameController.getAllFrames(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    // The frame list is accepted only from a non-error FrameResponse carrying
                    // Realm results. Every other outcome goes through the same onFailure handler
                    // below.
                    if (!response.isError() && response instanceof Frame.FrameResponse) {
                        if (response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                            RealmResults<Frame> list = ((Frame.FrameResponse) response).getList();
                            if (list != null && !list.isEmpty()) {
                                // The results are copied into a plain ArrayList so that later
                                // index lookups work on a fixed list.
                                registeredTvs = new ArrayList<Frame>(list);
                                // Example: with frames [A, B, C] and session frame B, the ids
                                // match at i = 1, so B is edited. With no match, the intent's
                                // index stays in use.
                                for (int i = 0; i < registeredTvs.size(); i++) {
                                    if (getSessionFrame() != null) {
                                        if (getSessionFrame().getId().equalsIgnoreCase(registeredTvs.get(i).getId())) {
                                            selectedTvForModification = i;
                                            break;
                                        }
                                    }
                                }
                                // The progress indicator stops here while the options request is
                                // still pending. initTVData dismisses the dialog once it runs.
                                getFrameOptionApi();
                                UiHelper.stopProgress(Settings.this);
                            } else {
                                // An account with no frames has nothing to show, so the screen
                                // closes.
                                finish();
                            }
                        } else {
                            onFailure(response);
                        }
                    } else {
                        onFailure(response);
                    }
                }

                @Override
                public void onFailure(Response response) {
                    Log.e(TAG, "Error getting TV details");
                    // A 403 sends the user to login. Any other failure shows a server error only
                    // if the base dialog exists, and its OK button leaves the screen.
                    if (response.getResponseCode() == 403) {
                        UiHelper.startLoginActivity(Settings.this, false);
                    } else {
                        if (dialog != null) {
                            // The dialog is dismissed only while the activity is alive, because
                            // dismissing for a finished activity can fail.
                            if (UiHelper.isActivityAlive(Settings.this)) {
                                dialog.dismiss();
                            }
                            CommonUtility.showAlertDialogue(Settings.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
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
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void initTVData(Frame tvObj) {
        // Storing the frame as the session frame is what later shuffle and orientation requests
        // read their frame id from.
        setSessionFrame(tvObj);
        Pixo.memberId = memberId = tvObj.getMember_id();
        // The label may hold HTML, so it is decoded to plain text before uppercasing.
        // onFrameNameChangeClick later matches frames against this shown text.
        label.setText(UiHelper.getSpannedHtmlForTextView(tvObj.getLabel()).toString().toUpperCase());
        int speed = tvObj.getSlideShowInterval();
        int index = speedList.indexOf(speed);
        if (index > -1)
            slideShowSpeed.setText(speedList_display[index]);
        // Only an explicit "Play All" in any case turns the switch off. A null mode or any other
        // value shows shuffle on.
        if (tvObj.getPlaylistMode() != null && tvObj.getPlaylistMode().equalsIgnoreCase("Play All"))
            shuffleView.setChecked(false);
        else
            shuffleView.setChecked(true);

        // When Pelsara mode is on, the queue size is shown as the speed, for example 20 becomes
        // "20 Photos". Otherwise the text reads "OFF".
        if (tvObj.isPelsara_mode_enabled()) {
            switchviewPelsara.setChecked(true);
            settingPelsaraSpeed.setText(tvObj.getPelsara_queue_size() + " Photos");
        } else {
            switchviewPelsara.setChecked(false);
            settingPelsaraSpeed.setText("OFF");

        }

        // Black marks the selected orientation and light gray the other one. Any value other than
        // "landscape" counts as portrait.
        if (tvObj.getFrameOrientation().equalsIgnoreCase("landscape")) {
            portraitMode.setColorFilter(ContextCompat.getColor(this, R.color.light_gray_ios));
            landscapeMode.setColorFilter(ContextCompat.getColor(this, R.color.black));
        } else {
            portraitMode.setColorFilter(ContextCompat.getColor(this, R.color.black));
            landscapeMode.setColorFilter(ContextCompat.getColor(this, R.color.light_gray_ios));
        }

        // Managers are stored as RealmString wrappers and flattened to plain strings for the
        // adapter. The adapter is cleared first so a reload does not append duplicates.
        if (tvObj.getManagers() != null && tvObj.getManagers().size() > 0) {
            settingManagersEdit.setVisibility(View.VISIBLE);
            settingManagersAdd.setVisibility(View.GONE);
            managerAdapter.clear();
            ArrayList<String> strings = new ArrayList<>();
            for (RealmString realmString : tvObj.getManagers()) {
                strings.add(realmString.getValue());
            }
            managerAdapter.addAll(strings);
            no_managers.setVisibility(View.GONE);
        } else {
            no_managers.setVisibility(View.VISIBLE);
            settingManagersAdd.setVisibility(View.VISIBLE);
            settingManagersEdit.setVisibility(View.GONE);
            managerAdapter.clear();
        }

        // A "Frame Manager" share type means the user manages someone else's frame. That user gets
        // the remove-self action instead of reset and cannot edit managers, and the owner's name
        // is fetched. Otherwise the add/edit choice from above is applied again.
        if (tvObj.getShare_type() != null && tvObj.getShare_type().equalsIgnoreCase("Frame Manager")) {
            settingManagersEdit.setVisibility(View.GONE);
            settingsRemoveManager.setVisibility(View.VISIBLE);
            getManagerAPI();
            resetTVBtn.setVisibility(View.GONE);
        } else {
            resetTVBtn.setVisibility(View.VISIBLE);
            settingsRemoveManager.setVisibility(View.GONE);
            if (tvObj.getManagers() != null && tvObj.getManagers().size() > 0) {
                settingManagersEdit.setVisibility(View.VISIBLE);
                settingManagersAdd.setVisibility(View.GONE);

            } else {
                settingManagersEdit.setVisibility(View.GONE);
                settingManagersAdd.setVisibility(View.VISIBLE);
            }
        }

        // Any exception from the device type, such as a null type, is swallowed and leaves the
        // field's previous text.
        try {
            deviceType.setText(tvObj.getType().toUpperCase());
        } catch (Exception e) {
        }

        // The session user's name is shown by default. For a manager, getManagerAPI later replaces
        // it with the owner's name.
        if (getSessionUser() != null && getSessionUser().getUsername() != null)
            txt_owner_name.setText(getSessionUser().getUsername());

        shuffle = tvObj.getPlaylistMode();
        // The display text is built from options. With a null filter it is the raw display mode
        // uppercased. With filter "none" it becomes "<LAYOUT> + NORMAL". With any other filter it
        // becomes "<LAYOUT> + <FILTER>". A value not found in the option lists contributes
        // nothing.
        StringBuilder displayModeText = new StringBuilder();
        if (tvObj.getDisplay_filter() != null) {
            if (CommonUtility.isValid(tvObj.getDisplay_filter()) && tvObj.getDisplay_filter().equalsIgnoreCase("none")) {
                if (layoutList != null)
                    layoutList.stream().filter(displayModeOption -> displayModeOption.getValue().equalsIgnoreCase(tvObj.getDisplayMode())).findFirst().ifPresent(displayModeOption -> displayModeText.append(displayModeOption.getName().toUpperCase()).append(" + ").append("NORMAL"));

            } else {
                if (layoutList != null)
                    layoutList.stream().filter(displayModeOption -> displayModeOption.getValue().equalsIgnoreCase(tvObj.getDisplayMode())).findFirst().ifPresent(displayModeOption -> displayModeText.append(displayModeOption.getName().toUpperCase()).append(" + "));

                if (filterList != null)
                    filterList.stream().filter(displayColorOption -> displayColorOption.getValue().equalsIgnoreCase(tvObj.getDisplay_filter())).findFirst().ifPresent(displayColorOption -> displayModeText.append(displayColorOption.getName().toUpperCase()));

            }
        } else {
            displayModeText.append(tvObj.getDisplayMode().toUpperCase());

        }
        textdisplayMode.setText(displayModeText);
        // This is the point where the progress dialog from getFrames is finally dismissed.
        dialog.dismiss();
    }



    private void unRegisterTV() {
        if (CommonUtility.isNetworkAvailable(this)) {
            UnregisterTVRequest unregisterTVRequest = new UnregisterTVRequest();
            unregisterTVRequest.setAction("UnregisterFrame");
            // The frame is taken by the current index, so getFrames must already have filled
            // registeredTvs.
            unregisterTVRequest.setFrame_id(registeredTvs.get(selectedTvForModification).getId());
            Call<UnregisterTVDto> call = RetrofitService.getInstance(this).getApiInterface().unRegisterTV(unregisterTVRequest);
            call.enqueue(new retrofit2.Callback<UnregisterTVDto>() {
                @Override
                public void onResponse(Call<UnregisterTVDto> call, retrofit2.Response<UnregisterTVDto> response) {
                    // The screen closes only on HTTP 200 with a success flag. Other responses and
                    // transport failures leave it open with no message.
                    if (response.code() == 200) {
                        if (response.body().isSuccess())
                            finish();
                    }

                }

                @Override
                public void onFailure(Call<UnregisterTVDto> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void updateShuffleApi() {
        if (CommonUtility.isNetworkAvailable(this)) {
            SendShuffleData sendShuffle = new SendShuffleData();
            sendShuffle.setAction("SetFrame");
            sendShuffle.setId(getSessionFrame().getId());
            // The shuffle field was set by the click listener just before this call.
            sendShuffle.setPlaylistMode(shuffle);
            Call<String> call = RetrofitService.getInstance(this).getApiInterface().updateShuffle(sendShuffle);
            call.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // On success an analytics event records the new switch state as a boolean
                    // under "settingValue".
                    if (response.code() == 200) {
                        dialog.dismiss();
                        Bundle params = new Bundle();
                        params.putString("settingChanged", "PlaylistMode");
                        if (shuffleView.isChecked())
                            params.putBoolean("settingValue", true);
                        else
                            params.putBoolean("settingValue", false);
                        addAppEvent("PixoAppEventTVSettings", params);
                        CommonUtility.showToast(Settings.this, "Shuffle successfully updated");
                    } else {
                        dialog.dismiss();
                        CommonUtility.showAlertDialogue(Settings.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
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
                    // A transport failure flips the switch back so it matches the server. A
                    // non-200 response instead shows an alert whose OK leaves the screen.
                    shuffleView.setChecked(!shuffleView.isChecked());
                    CommonUtility.showToast(Settings.this, getString(R.string.server_error));
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void setFrameOrientation(String orientation) {
        // Without a session frame there is no id to send, so the tap is ignored.
        if (getSessionFrame() == null)
            return;
        if (CommonUtility.isNetworkAvailable(this)) {
            SendFrameData sendFrameData = new SendFrameData();
            sendFrameData.setAction("SetFrame");
            sendFrameData.setId(getSessionFrame().getId());
            sendFrameData.setFrameOrientation(orientation);

            Call<String> updateOrientation = RetrofitService.getInstance(this).getApiInterface().setFrame(sendFrameData);
            updateOrientation.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // The icons are recolored only after the server accepts the change, so a
                    // failed request leaves the old highlight in place.
                    if (response.code() == 200) {
                        if (orientation.equalsIgnoreCase("portrait")) {
                            portraitMode.setColorFilter(ContextCompat.getColor(Settings.this, R.color.black));
                            landscapeMode.setColorFilter(ContextCompat.getColor(Settings.this, R.color.light_gray_ios));
                        } else {
                            portraitMode.setColorFilter(ContextCompat.getColor(Settings.this, R.color.light_gray_ios));
                            landscapeMode.setColorFilter(ContextCompat.getColor(Settings.this, R.color.black));
                        }

                        Bundle params = new Bundle();
                        params.putString("settingChanged", "Orientation");
                        params.putString("settingValue", orientation);
                        addAppEvent("PixoAppEventTVSettings", params);
                    } else {
                        dialog.dismiss();
                        CommonUtility.showAlertDialogue(Settings.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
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
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Finds the id of the frame whose decoded, trimmed label equals the shown label, ignoring
     * case. If several frames match, the last one's id is used because each match overwrites the
     * bundle entry.
     */
    public void onFrameNameChangeClick() {
        Intent changeNameIntent = new Intent(this, ChangeFrameDialogue.class);
        Boolean frameFound = false;
        if (registeredTvs != null) {
            Bundle bundle = new Bundle();
            for (int i = 0; i < registeredTvs.size(); i++) {
                if (registeredTvs.get(i).getLabel() != null && UiHelper.getSpannedHtmlForTextView(registeredTvs.get(i).getLabel().trim()).toString().equalsIgnoreCase(label.getText().toString().trim())) {
                    bundle.putString("frameId", registeredTvs.get(i).getId());
                    frameFound = true;
                    changeNameIntent.putExtras(bundle);
                }
            }

        }
        // With no matching frame, the rename screen is skipped and the data is reloaded instead.
        if (frameFound) startActivityForResult(changeNameIntent, CHANGE_FRAME_NAME);
        else
            getFrames();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK result from the rename, slide speed or Pelsara
        // speed screen triggers the same full reload.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        // The alert callbacks in this class leave the screen through this method.
        super.onBackPressed();
    }

    private void getManagerAPI() {
        if (CommonUtility.isNetworkAvailable(this)) {
            GetUserMetadataController userMetadataController = GetUserMetadataController.getInstance(Settings.this);
            // Looks up the user with id memberId, the frame's member id, and shows that username
            // as the owner. Any cast or null error is swallowed and leaves the session user's
            // name.
            userMetadataController.getUserMetadata(new Callback() {
                @Override
                public void onCompletion(Response response) {
                    try {
                        txt_owner_name.setText(((User.UserResponse) response).getItem().getUsername());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Response response) {
                }
            }, memberId);
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void removeManagerApi() {
        if (CommonUtility.isNetworkAvailable(this)) {
            ManagerRequest managerRequest = new ManagerRequest();
            managerRequest.setAction("SetFrameManager");
            managerRequest.setMethod("remove");
            // The member id is the signed-in user, so the request removes only that user from the
            // frame's managers.
            managerRequest.setMember_id(getSessionUser().getId());
            managerRequest.setFrame_id(registeredTvs.get(selectedTvForModification).getId());
            Log.e(TAG, managerRequest.toString());

            Call<ManagerResponse> call = RetrofitService.getInstance(this).getApiInterface().setManager(managerRequest);
            call.enqueue(new retrofit2.Callback<ManagerResponse>() {
                @Override
                public void onResponse(Call<ManagerResponse> call, retrofit2.Response<ManagerResponse> response) {
                    // HTTP 200 closes the screen, since the user no longer manages this frame.
                    // Other codes only dismiss the dialog.
                    if (response.code() == 200) {
                        Log.e(TAG, "Ok");
                        dialog.dismiss();
                        finish();
                    } else {
                        Log.e(TAG, "ERROR");
                        dialog.dismiss();
                    }

                }

                @Override
                public void onFailure(Call<ManagerResponse> call, Throwable t) {
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * ButterKnife routes clicks from these six views here, in addition to the listeners set in
     * onAttachListener.
     */
    @OnClick({R.id.rl_pelsara_speed, R.id.rr_display_mode, R.id.rr_frame_name_change, R.id.rr_slide_show, R.id.setting_managers_add, R.id.setting_managers_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_pelsara_speed:
                if (registeredTvs != null && registeredTvs.size() > 0) {

                    Intent slide = new Intent(Settings.this, PelsaraSpeedActivity.class);
                    slide.putExtra("frameId", registeredTvs.get(selectedTvForModification).getId());
                    // The Pelsara screen receives the queue size under the same "slideInterval"
                    // key used for the slide show speed.
                    slide.putExtra("slideInterval", registeredTvs.get(selectedTvForModification).getPelsara_queue_size());
                    startActivityForResult(slide, CHANGE_PELSARA_SPEED);

                }
                break;
            case R.id.rr_display_mode:

                UiHelper.startDisplayModeMiActivity(this);

                break;
            case R.id.rr_frame_name_change:
                onFrameNameChangeClick();
                break;
            case R.id.rr_slide_show:
                // Unlike the Pelsara case, this also checks that the selected frame is not null.
                if (registeredTvs != null && registeredTvs.size() > 0 && registeredTvs.get(selectedTvForModification) != null) {

                    Intent slide = new Intent(this, SlideShowActivity.class);
                    slide.putExtra("frameId", registeredTvs.get(selectedTvForModification).getId());
                    slide.putExtra("slideInterval", registeredTvs.get(selectedTvForModification).getSlideShowInterval());
                    startActivityForResult(slide, CHANGE_SLIDE_SPEED);

                }
                break;
            case R.id.setting_managers_add:
                // Add and edit both open the managers screen with the adapter's current list.
                UiHelper.startManagersActivity(this, managerAdapter.getmArrayList());
                break;
            case R.id.setting_managers_edit:
                UiHelper.startManagersActivity(this, managerAdapter.getmArrayList());
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when returning from a child screen, so data reloads here as well as in
        // onActivityResult.
        initData();
    }

    private void getFrameOptionApi() {
        if (CommonUtility.isNetworkAvailable(this)) {
            GeneralRequestDto requestDto = new GeneralRequestDto();
            requestDto.setAction("GetFrameOptions");
            Call<GetFrameOptionResponse> call = RetrofitService.getInstance(this).getApiInterface().getFrameOption(requestDto);
            call.enqueue(new retrofit2.Callback<GetFrameOptionResponse>() {
                @Override
                public void onResponse(Call<GetFrameOptionResponse> call, retrofit2.Response<GetFrameOptionResponse> response) {
                    if (response.code() == 200) {
                        layoutList = new ArrayList<>();
                        filterList = new ArrayList<>();
                        // The option lists must be stored before initTVData runs, because it reads
                        // them to build the display mode text.
                        layoutList = (ArrayList) response.body().getDisplayMode();
                        filterList = (ArrayList) response.body().getDisplayFilters();
                        initTVData(registeredTvs.get(selectedTvForModification));
                    } else {
                        // A 403 opens the login screen. Other codes fill the screen without the
                        // options and show an error.
                        if (response.code() == 403) {
                            UiHelper.startLoginActivity(Settings.this, false);
                        } else {
                            initTVData(registeredTvs.get(selectedTvForModification));
                            CommonUtility.showToast(Settings.this, getString(R.string.server_error));
                        }
                    }

                }

                @Override
                public void onFailure(Call<GetFrameOptionResponse> call, Throwable t) {
                    // A transport failure still fills the screen from the frame, just without
                    // option names, and shows a server error.
                    initTVData(registeredTvs.get(selectedTvForModification));
                    CommonUtility.showToast(Settings.this, getString(R.string.server_error));
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void showRemoveTvDialog(String tvName) {
        // The stored name may contain HTML, so it is decoded and uppercased for the question.
        // Choosing Yes runs unRegisterTV.
        String message = "Remove Pixo named " + UiHelper.getSpannedHtmlForTextView(tvName).toString().toUpperCase() + "?";
        UiHelper.showCustomDialog(this, getString(R.string.app_name), message, getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                unRegisterTV();
            }
        });
    }

}
