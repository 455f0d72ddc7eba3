/*
 * Lets the user pick a display mode (layout) and a display filter for the session frame, previews
 * the current image with the chosen value, and sends both values to the server. Each start runs
 * init; with no session frame, loadFrames picks one and calls init again. init shows the view for
 * the frame's orientation, registers a status receiver, builds the shared adapter and copies the
 * frame's values into four string fields before fetching the option lists. One adapter serves both
 * tabs and `type` records which list it shows, so a click updates the matching pair of fields.
 * isChanges decides whether leaving asks to save first.
 */
package com.pelsara.pixo.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.SendShuffleData;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.DisplayModeLayoutAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.frame.GetFrameController;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;

public class DisplayModeMiActivity extends BaseAppCompatActivity {
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;

    /**
     * Holds the group registered with the frame topic in init; onStop removes it, so the object is
     * replaced on every start.
     */
    private ReceiverGroup addedReceivers;

    @BindView(R.id.img_refresh)
    ImageView imgRefresh;
    @BindView(R.id.frame_box)
    ImageView frameBox;
    @BindView(R.id.frame_box_port)
    ImageView frameBoxPort;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.txt_layout)
    TextView txtLayout;
    @BindView(R.id.txt_filter)
    TextView txtFilter;
    @BindView(R.id.txt_save)
    TextView txtSave;
    @BindView(R.id.rcv_layout)
    RecyclerView rcvLayout;
    @BindView(R.id.rcv_filter)
    RecyclerView rcvFilter;
    @BindView(R.id.frm_portrait)
    FrameLayout frmPortrait;
    @BindView(R.id.frm_landscape)
    FrameLayout frmLandscape;

    /**
     * Filled only by a 200 response from getFrameOptionApi and null until then, which is why
     * setdisplay, setLayoutUi and setFilterUi check for null.
     */
    ArrayList<GetFrameOptionResponse.DisplayFiltersBean> layoutList;
    ArrayList<GetFrameOptionResponse.DisplayFiltersBean> filterList;
    /**
     * One adapter for both tabs: setLayoutUi and setFilterUi swap its contents between layoutList
     * and filterList.
     */
    DisplayModeLayoutAdapter displayModeLayoutAdapter;
    DisplayModeLayoutAdapter displayFilterAdapter;
    /**
     * Set by an item click and cleared by refresh or a 200 save response; back navigation shows
     * the save dialog while it is true.
     */
    boolean isChanges;


    /**
     * The value fields are what saveTvModeApi sends and what the preview URLs are built with,
     * while the display_ fields are names used only for the title text.
     */
    String mode_value = "", filter_value = "";
    /**
     * Image id of the preview: taken from Pixo.current_play_image in init and from each accepted
     * status message; while it is not valid, setUi and refresh leave the preview alone.
     */
    String thumbnail_id = "";
    String display_mode = "", display_filter = "";
    /**
     * setLayoutUi sets it to 0 and setFilterUi to 1; setUi reads it to choose which pair of fields
     * a click writes.
     */
    int type = 0; //0-layout/display mode 1-Filter



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_mode);
        // Binding must follow setContentView so the bound views exist before onStart calls init,
        // which uses them.
        ButterKnife.bind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not once per creation. Each return to this screen registers a new
        // receiver group (onStop removes it), builds a new adapter and fetches the options again.
        init();
    }

    @Override
    public void onStop() {
        // addedReceivers stays null if init has only gone through loadFrames, where no frame was
        // found yet.
        if (addedReceivers != null && Pixo.getAppInstance().getFrameTopic() != null) {
            Pixo.getAppInstance().getFrameTopic().removeReceivers(addedReceivers);
        }
        super.onStop();
    }

    /**
     * <p>
     * Sets up the screen for the session frame, loading the frames first if none is selected.
     * </p>
     */
    private void init() {
        // Without a session frame, loadFrames calls init again once a frame is chosen; if the list
        // is empty or the load fails, the screen stays unset.
        if (BaseActivity.getSessionFrame() == null) {
            this.loadFrames();
        } else {
            // The comparison ignores case, and any orientation other than "portrait" shows the
            // landscape frame.
            if (BaseActivity.getSessionFrame() != null && BaseActivity.getSessionFrame().getFrameOrientation().equalsIgnoreCase("portrait")) {
                frmPortrait.setVisibility(View.VISIBLE);
                frmLandscape.setVisibility(View.GONE);
            } else {
                frmPortrait.setVisibility(View.GONE);
                frmLandscape.setVisibility(View.VISIBLE);
            }
            tvName.setText(BaseActivity.getSessionFrame().getLabel());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (CommonUtility.isValid(Pixo.current_play_image)) {

                        thumbnail_id = Pixo.current_play_image;

                        // The preview here is sized from the device (full width, 40 percent height
                        // value), not from frameBox, unlike the later loads that use the views'
                        // measured sizes.
                        String imageURL = Image.getImageURL(thumbnail_id, UiHelper.getDeviceWidthInPercentage(100), UiHelper.getDeviceHeight(40));

                        if (!imageURL.isEmpty()) {
                            Glide.with(mActivity).load(imageURL).into(frameBox);
                            Glide.with(mActivity).load(imageURL).into(frameBoxPort);
                        } else {
                            frameBox.setImageBitmap(null);
                            frameBoxPort.setImageBitmap(null);
                        }
                    }

                }
            });

            // A fresh group on each start; registration is skipped when the app has no frame
            // topic, leaving onStop nothing to remove.
            addedReceivers = new ReceiverGroup(new FrameStatusReceiver(new StatusHandler()));
            if (Pixo.getAppInstance().getFrameTopic() != null) {
                Pixo.getAppInstance().getFrameTopic().addReceivers(addedReceivers);
            }

            // A click stores the tapped bean through setUi into the mode or filter fields by
            // `type`, marks unsaved changes and refreshes that row's selection.
            displayModeLayoutAdapter = new DisplayModeLayoutAdapter(mActivity) {
                @Override
                protected void onItemClick(int position, Object data) {
                    super.onItemClick(position, data);
                    GetFrameOptionResponse.DisplayFiltersBean bean = (GetFrameOptionResponse.DisplayFiltersBean) data;
                    setUi(bean);
                    isChanges = true;
                    displayModeLayoutAdapter.onItemRefresh(position);
                }
            };
            rcvLayout.setAdapter(displayModeLayoutAdapter);
            // Until the user picks an item, the name fields hold the raw values from the frame;
            // the title shown comes from setdisplay, which looks up proper names.
            mode_value = BaseActivity.getSessionFrame().getDisplayMode();

            display_mode = BaseActivity.getSessionFrame().getDisplayMode();
            filter_value = BaseActivity.getSessionFrame().getDisplay_filter();
            display_filter = BaseActivity.getSessionFrame().getDisplay_filter();

            initData();
        }
    }

    private void loadFrames() {
        GetFrameController.getInstance(DisplayModeMiActivity.this).getAllFrames(new Callback() {

            @Override
            public void onCompletion(Response response) {
                // Only a Realm results list of frames counts as success; any other response goes
                // to onFailure, but an empty or invalid list is dropped silently.
                if (!response.isError() && response instanceof Frame.FrameResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                    RealmResults<Frame> list = ((Frame.FrameResponse) response).getList();
                    if (list != null && list.isValid() && !list.isEmpty()) {
                        final SharedPreferences sharedPreferencesObject = DisplayModeMiActivity.this.getSharedPreferences(
                                PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                        Frame frame;
                        // The preferred frame id persists in shared preferences. Empty id: the
                        // first frame is used and its id saved, so later loads pick it again. A
                        // saved id that matches no frame falls back to the first frame without
                        // rewriting the preference.
                        final String defaultFrameId = sharedPreferencesObject.getString("default_frame_id", "");
                        if (defaultFrameId.isEmpty()) {
                            frame = list.get(0);
                            sharedPreferencesObject.edit().putString("default_frame_id", frame.getId()).apply();
                        } else {
                            frame = list.stream().filter(fx -> fx.getId().equals(defaultFrameId)).findFirst().orElse(list.get(0));
                        }
                        BaseActivity.setSessionFrame(frame);

                        // With the session frame now set, init takes its normal branch.
                        init();
                    }
                } else {
                    this.onFailure(response);
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.w(TAG, getString(R.string.w_cannot_load, "Frame List", response.getMessage()));
                // A 403 answer sends the user to the login screen; other failures are only logged.
                if (response.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
                    UiHelper.startLoginActivity(DisplayModeMiActivity.this, false);
                }
            }
        });
    }

    /**
     * Changes only the fields for the tab in `type`, then rebuilds the title and the preview. The
     * preview URL carries just that tab's value: on the mode tab mode_value, on the filter tab
     * filter_value, so the preview never combines both.
     */
    private void setUi(GetFrameOptionResponse.DisplayFiltersBean bean) {
        if (bean != null) {
            if (type == 0) {
                display_mode = bean.getName();
                mode_value = bean.getValue();
            } else {
                display_filter = bean.getName();
                filter_value = bean.getValue();
            }

            // A filter named "none" (any case) is shown as NORMAL; this rewrites display_filter
            // only, while filter_value keeps the server value that will be saved. Example: mode
            // "Fill" with filter "none" gives the title "Fill + NORMAL".
            if ("none".equalsIgnoreCase(display_filter)) {
                display_filter = "NORMAL";
            }
            txtTitle.setText(display_mode + " + " + display_filter);

            if (type == 0) {
                if (CommonUtility.isValid(thumbnail_id)) {

                    // Width and height come from the laid-out views, so the URL matches the
                    // preview size on screen.
                    String imageURL = Image.getImageURL(thumbnail_id, frameBox.getWidth(), frameBox.getHeight(), mode_value);
                    String imageURLPort = Image.getImageURL(thumbnail_id, frameBoxPort.getWidth(), frameBoxPort.getHeight(), mode_value);

                    if (!imageURL.isEmpty()) {
                        Picasso.with(mActivity).load(imageURL).into(frameBox);
                        Picasso.with(mActivity).load(imageURLPort).into(frameBoxPort);
                    } else {
                        frameBox.setImageBitmap(null);
                        frameBoxPort.setImageBitmap(null);
                    }

                }
            } else {
                if (CommonUtility.isValid(thumbnail_id)) {

                    String imageURL = Image.getImageURL(thumbnail_id, frameBox.getWidth(), frameBox.getHeight(), filter_value);
                    String imageURLPort = Image.getImageURL(thumbnail_id, frameBoxPort.getWidth(), frameBoxPort.getHeight(), filter_value);

                    if (!imageURL.isEmpty()) {
                        Picasso.with(mActivity).load(imageURL).into(frameBox);
                        Picasso.with(mActivity).load(imageURLPort).into(frameBoxPort);
                    } else {
                        frameBox.setImageBitmap(null);
                        frameBoxPort.setImageBitmap(null);
                    }
                }
            }
        }
    }

    /*GetFrameOption*/
    private void getFrameOptionApi() {
        if (CommonUtility.isNetworkAvailable(DisplayModeMiActivity.this)) {
            UiHelper.startProgress(mActivity, false);

            GeneralRequestDto request = new GeneralRequestDto();
            request.setAction("GetFrameOptions");

            RetrofitService.getInstance(this).getApiInterface().getFrameOption(request).enqueue(new retrofit2.Callback<GetFrameOptionResponse>() {
                @Override
                public void onResponse(Call<GetFrameOptionResponse> call, retrofit2.Response<GetFrameOptionResponse> response) {
                    UiHelper.stopProgress(mActivity);

                    // Only status 200 is treated as success, and the body is read without a null
                    // check.
                    if (response.code() == 200) {

                        layoutList = new ArrayList<>();
                        filterList = new ArrayList<>();

                        layoutList = (ArrayList<GetFrameOptionResponse.DisplayFiltersBean>) response.body().getDisplayMode();
                        filterList = (ArrayList<GetFrameOptionResponse.DisplayFiltersBean>) response.body().getDisplayFilters();
                        // Reverse the order of the list
                        Collections.reverse(filterList);

                        displayModeLayoutAdapter.clear();
                        displayModeLayoutAdapter.addAll(layoutList);
                        // The adapter opens on the layout list with the frame's saved mode marked.
                        displayModeLayoutAdapter.selectedMode(BaseActivity.getSessionFrame().getDisplayMode());

                        // Called after both lists are set, because the title needs names from each
                        // of them.
                        setdisplay();

                    } else {
                        // On another status the adapter is emptied, but layoutList and filterList
                        // keep any earlier contents.
                        displayModeLayoutAdapter.clear();
                    }
                }

                @Override
                public void onFailure(Call<GetFrameOptionResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                    CommonUtility.showToast(mActivity, getString(R.string.server_error));
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(DisplayModeMiActivity.this);
        }
    }

    /**
     * Builds the title from the saved session frame values, not the user's unsaved picks, by
     * finding the first entry whose value matches, ignoring case, and using its name in upper
     * case. Filter "none": "MODE + NORMAL", or an empty title if no mode matches. Otherwise mode
     * name plus " + " then filter name, so an unmatched filter leaves a trailing " + ". A null
     * filter shows the raw mode value in upper case.
     */
    private void setdisplay() {
        Frame frame = BaseActivity.getSessionFrame();
        StringBuilder title = new StringBuilder();
        if (frame != null && frame.getDisplay_filter() != null) {
            if (CommonUtility.isValid(frame.getDisplay_filter())
                    && frame.getDisplay_filter().equalsIgnoreCase("none")) {
                if (layoutList != null) {
                    layoutList.stream().filter(val -> val.getValue().equalsIgnoreCase(frame.getDisplayMode()))
                            .findFirst()
                            .ifPresent(modes -> {
                                title.append(modes.getName().toUpperCase());
                                title.append(" + ");
                                title.append("NORMAL");
                            });
                }
            } else {
                if (layoutList != null) {
                    layoutList.stream().filter(val -> val.getValue().equalsIgnoreCase(frame.getDisplayMode()))
                            .findFirst()
                            .ifPresent(modes -> {
                                title.append(modes.getName().toUpperCase());
                                title.append(" + ");
                            });
                }
                if (filterList != null) {
                    filterList.stream().filter(type -> type.getValue().equalsIgnoreCase(frame.getDisplay_filter()))
                            .findFirst()
                            .ifPresent(type -> {
                                title.append(type.getName().toUpperCase());
                            });
                }
            }
        } else if (frame != null) {
            title.append(frame.getDisplayMode().toUpperCase());
        }
        txtTitle.setText(title);
    }

    /**
     * <p>
     * Inits the data.
     * </p>
     */
    private void initData() {
        if (BaseActivity.getSessionFrame() != null) {
            getFrameOptionApi();
        } else {
            finish();
        }
    }

    @OnClick({R.id.btn_back_secondary, R.id.txt_save, R.id.txt_filter, R.id.txt_layout, R.id.img_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                // Same rule as onBackPressed: unsaved changes ask to save, otherwise the screen
                // closes.
                if (isChanges) {
                    showSaveDialog();
                } else {
                    finish();
                }

                break;
            case R.id.img_refresh:

                // Refresh discards unsaved picks: all four fields go back to the session frame's
                // values, the layout tab is shown, the title is rebuilt, and the preview reloads
                // with the saved mode.
                mode_value = BaseActivity.getSessionFrame().getDisplayMode();
                display_mode = BaseActivity.getSessionFrame().getDisplayMode();
                filter_value = BaseActivity.getSessionFrame().getDisplay_filter();
                display_filter = BaseActivity.getSessionFrame().getDisplay_filter();
                setLayoutUi();
                setdisplay();

                if (CommonUtility.isValid(thumbnail_id)) {
                    String imageURL = Image.getImageURL(thumbnail_id, frameBox.getWidth(), frameBox.getHeight(), BaseActivity.getSessionFrame().getDisplayMode());
                    String imageURLPort = Image.getImageURL(thumbnail_id, frameBoxPort.getWidth(), frameBoxPort.getHeight(), BaseActivity.getSessionFrame().getDisplayMode());

                    if (!imageURL.isEmpty()) {
                        Picasso.with(mActivity).load(imageURL).into(frameBox);
                        Picasso.with(mActivity).load(imageURLPort).into(frameBoxPort);
                    } else {
                        frameBox.setImageBitmap(null);
                        frameBoxPort.setImageBitmap(null);
                    }
                }

                // Cleared last, so back navigation after refresh closes without asking.
                isChanges = false;
                break;
            case R.id.txt_filter:
                setFilterUi();
                break;
            case R.id.txt_layout:
                setLayoutUi();
                break;
            case R.id.txt_save:
                // The save tab is highlighted, and the current mode_value and filter_value are
                // sent whether or not anything changed.
                txtLayout.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
                txtFilter.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
                txtSave.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                saveTvModeApi();
                break;
        }
    }

    private void setLayoutUi() {
        // The adapter contents are replaced only when the list has items; an empty or missing list
        // leaves the previous items while `type` still switches to 0.
        if (layoutList != null && layoutList.size() > 0) {
            displayModeLayoutAdapter.clear();
            displayModeLayoutAdapter.addAll(layoutList);
        }
        txtLayout.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        txtFilter.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
        txtSave.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rcvLayout.scrollToPosition(0);
            }
        });
        // The marked row is the mode stored on the session frame, not an unsaved pick.
        displayModeLayoutAdapter.selectedMode(BaseActivity.getSessionFrame().getDisplayMode());
        type = 0;
    }

    private void setFilterUi() {
        // As in setLayoutUi, an empty or missing filter list leaves the adapter's old items in
        // place while `type` becomes 1.
        if (filterList != null && filterList.size() > 0) {
            displayModeLayoutAdapter.clear();
            displayModeLayoutAdapter.addAll(filterList);

        }
        txtLayout.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
        txtFilter.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        txtSave.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rcvLayout.scrollToPosition(0);
            }
        });
        // Marks the session frame's stored filter value.
        displayModeLayoutAdapter.selectedMode(BaseActivity.getSessionFrame().getDisplay_filter());
        type = 1;
    }

    /* SetTV Mode API */
    private void saveTvModeApi() {


        if (CommonUtility.isNetworkAvailable(DisplayModeMiActivity.this)) {
            UiHelper.startProgress(mActivity, false);

            // Both values are sent every time, so saving from either tab applies the mode and the
            // filter together.
            SendShuffleData request = new SendShuffleData();
            request.setAction("SetFrame");
            request.setId(BaseActivity.getSessionFrame().getId());
            request.setDisplayMode(mode_value);
            request.setDisplayFilter(filter_value);

            RetrofitService.getInstance(DisplayModeMiActivity.this).getApiInterface().updateShuffle(request).enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    UiHelper.stopProgress(mActivity);
                    // Only isChanges is updated here; the session frame's fields are not written
                    // by this method, and refresh and setdisplay read those fields.
                    if (response.code() == 200) {
                        isChanges = false;
                        CommonUtility.showToast(mActivity, "New mode has been applied");
                    } else {
                        // Both callbacks are empty, so the alert only informs and closes.
                        CommonUtility.showAlertDialogue(mActivity, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                            @Override
                            public void onSubmit() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                    CommonUtility.showToast(mActivity, getString(R.string.server_error));
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(DisplayModeMiActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // The save dialog's confirm action only calls saveTvModeApi, so confirming keeps the user
        // on this screen instead of closing it.
        if (isChanges) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    public void showSaveDialog() {
        UiHelper.showConfirmationDialog(
                mActivity, "Save Mode Changes?", "If you go back now, your changes will be discarded.", (dialog, which) -> {
                    saveTvModeApi();
                });
    }

    /**
     * Handles frame status messages for the receiver registered in init, keeping the preview on
     * the image the frame last displayed, rendered with the chosen mode.
     */
    private class StatusHandler implements FrameStatusReceiver.FrameStatusHandler {

        @Override
        public void handleMessage(final FrameStatusReceiver.FrameStatus status) {
            // A last displayed id of "NONE" means the frame shows its default image.
            final boolean defaultImageShown = status.getLastDisplayedId().equals("NONE");

            Log.d(TAG, "status.slideshowStatus=" + status.getSlideshowStatus());
            // A message is skipped only when the slideshow status is empty and the default image
            // is shown; a non-empty status with "NONE" is still processed, using "NONE" as the
            // image id.
            if (!(status.getSlideshowStatus().equalsIgnoreCase("") && defaultImageShown)) {
                String imageURL;

                // With a valid mode_value the URL is rendered in that mode, otherwise plain; the
                // size comes from the view matching the frame's orientation, and the same URL is
                // then loaded into both views.
                if (CommonUtility.isValid(mode_value)) {

                    if (BaseActivity.getSessionFrame().getFrameOrientation().equalsIgnoreCase("portrait"))
                        imageURL =
                                Image.getImageURL(status.getLastDisplayedId(), frameBoxPort.getWidth(), frameBoxPort.getHeight(), mode_value);
                    else
                        imageURL = Image.getImageURL(status.getLastDisplayedId(), frameBox.getWidth(), frameBox.getHeight(), mode_value);
                } else {
                    if (BaseActivity.getSessionFrame().getFrameOrientation().equalsIgnoreCase("portrait"))
                        imageURL =
                                Image.getImageURL(status.getLastDisplayedId(), frameBoxPort.getWidth(), frameBoxPort.getHeight());
                    else
                        imageURL = Image.getImageURL(status.getLastDisplayedId(), frameBox.getWidth(), frameBox.getHeight());
                }
                // Stored so later picks in setUi and refresh preview the image the frame is
                // showing.
                thumbnail_id = status.getLastDisplayedId();
                if (!imageURL.isEmpty()) {
                    final String finalUrl = imageURL;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "loading tool bar from " + finalUrl);
                            // fetch downloads first and both views are set only on success, so the
                            // old preview stays visible while the new image loads and after a
                            // failed load.
                            Picasso.with(mActivity).load(finalUrl).fetch(new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    Picasso.with(mActivity).load(finalUrl).into(frameBox);
                                    Picasso.with(mActivity).load(finalUrl).into(frameBoxPort);
                                }

                                @Override
                                public void onError() {
                                    Log.e(TAG, "error loading " + finalUrl);
                                }
                            });
                        }
                    });

                }
            }
        }
    }
}
