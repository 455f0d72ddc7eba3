/*
 * Lists the user's photo sources, lets the user connect or disconnect each one, and keeps the
 * albums stored in Realm in step with those choices. onStart registers with EventBus and calls
 * GetSourcesApi. Its response fills the shared sources list, adds a device Camera Roll entry,
 * drops some entries, sorts by name, fetches albums for enabled remote sources that have none
 * stored, and refills the adapter. Connect taps go through a dialog, then either a media
 * permission check and getLocalAlbums or GetSourceParametersApi and a redirect. Disconnect taps
 * lead to deleteLocalAlbums or UnlinkSourceApi. Paths that write albums to Realm then post
 * EventBusSourcesUpdate, and the cameraRollEnabled preference remembers the Camera Roll toggle
 * between visits.
 */
package com.pelsara.pixo.activity.navigation;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventBusDeleteAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.eventbus.EventBusSourcesUpdate;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.explore_search.FeedsData;
import com.pelsara.pixo.activity.model.sources.SourceParamResponse;
import com.pelsara.pixo.activity.model.sources.SourcesRequest;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.SourcesAdapter;
import com.pelsara.pixo.listener.AfterNavigationListener;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.AlertDialogueCallBack;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionUtil;
import com.gun0912.tedpermission.normal.TedPermission;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sources Screen
 */
public class Sources extends BaseAppCompatActivity {
    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    /**
     * Given a LinearLayoutManager in onCreate and fed by sourcesAdapter.
     */
    @BindView(R.id.rcv)
    RecyclerView rcv;
    /**
     * Anonymous SourcesAdapter subclass built in onCreate. After every change to sources it is
     * refilled with clear then addAll, never patched row by row.
     */
    SourcesAdapter sourcesAdapter;
    /**
     * Inline spinner whose visibility also gates the back button in onViewClicked. Only
     * CallCreateAlbumApi shows it.
     */
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    /**
     * Null until the first GetSourcesApi response with at least one source. The permission-denied
     * listener and UnlinkSourceApi read it, so they rely on that response having already arrived.
     */
    ArrayList<SourcesData.Source> sources;

    String TAG = "Sources";
    /**
     * One listener shared by both TedPermission requests in onMainClick. It is assigned in
     * onCreate, before any dialog can trigger a request.
     */
    PermissionListener permissionlistener;

    /**
     * The slide animations apply to the finish started by super.onBackPressed, so leaving this
     * screen slides it out to the right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set but only used at the end of onCreate. It is null when the
        // activity is started without extras, which the later check allows for.
        Bundle extras = getIntent().getExtras();
        setContentView(R.layout.activity_sources);
        // Must follow setContentView so the @BindView fields resolve against the inflated layout.
        // rcv is used on the next lines and would still be null otherwise.
        ButterKnife.bind(this);
        addAppEvent("PixoAppPhotoSources", new Bundle());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rcv.setLayoutManager(linearLayoutManager);
        /**
         * Apply permission listener
         * */

        permissionlistener = new PermissionListener() {
            // Reached only after a TedPermission request started from the Camera Roll connect
            // dialog is granted.
            @Override
            public void onPermissionGranted() {
                Bundle bundle = new Bundle();
                addAppEvent("pixo_photos_perm_authorized", bundle);

                // Stores the enabled flag in the preferences file named by the shared_preferences
                // property. GetSourcesApi reads the same key to set the Camera Roll row's enabled
                // state.
                getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("cameraRollEnabled", true)
                        .apply();

                // getLocalAlbums checks the permission again itself, so calling it here scans
                // MediaStore right away.
                getLocalAlbums();

            }

            // Undoes the optimistic enable that the connect dialog wrote before asking for
            // permission.
            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Bundle bundle = new Bundle();
                addAppEvent("pixo_photos_perm_denied", bundle);

                // Overwrites the true written by the connect dialog, so a denied request leaves
                // Camera Roll off across visits.
                getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("cameraRollEnabled", false)
                        .apply();

                /** update sources */
                sources.stream().filter(source -> source.getName().equalsIgnoreCase("Camera Roll"))
                        .findFirst().ifPresent(source -> source.setEnabled(false));
                // The stream above sets enabled to false on the first entry named Camera Roll,
                // ignoring case. Refilling the adapter from the same list then redraws that row as
                // off.
                sourcesAdapter.clear();
                sourcesAdapter.addAll(sources);
            }
        };


        /**
         * set adapter
         * */

        sourcesAdapter = new SourcesAdapter(getApplicationContext()) {
            @Override
            protected void onItemClick(int position, Object item) {
                super.onItemClick(position, item);
            }

            // Connect path for a row. Camera Roll is handled wholly on the device with a
            // permission and a MediaStore scan. Every other source goes through a server connect
            // flow started by CallConnect.
            @Override
            protected void onMainClick(SourcesData.Source source, CompoundButton buttonView) {
                super.onMainClick(source, buttonView);
                // Exact, case-sensitive match. It works because GetSourcesApi names the added
                // entry exactly Camera Roll.
                if (source.getName().equals("Camera Roll")) {
                    UiHelper.showAlertDialog(Sources.this, "Any changes you make to your " + source.getName() + " albums will be captured by Pixo so that the latest photos are available for display.", "Sync " + source.getName(), "Connect", false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("source", source.getName());
                            addAppEvent("PixoConnectSource", bundle);
                            // The preference and switch are set to on before the permission result
                            // is known. If the request is denied, onPermissionDenied sets the
                            // preference back to false.
                            getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE)
                                    .edit()
                                    .putBoolean("cameraRollEnabled", true)
                                    .apply();
                            buttonView.setChecked(true);

                            // Check permission
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // On API 33 and later (TIRAMISU), images are read with
                                // READ_MEDIA_IMAGES. Older versions take the branch below and use
                                // READ_EXTERNAL_STORAGE, with the same flow otherwise.
                                if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                                    getLocalAlbums();
                                } else {
                                    // The request is asynchronous, and its outcome arrives in
                                    // permissionlistener. Only the granted path calls
                                    // getLocalAlbums.
                                    TedPermission.create()
                                            .setPermissionListener(permissionlistener)
                                            .setDeniedMessage(R.string.permission_msg)
                                            .setPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                                            .check();
                                }
                            } else {
                                if (TedPermissionUtil.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    getLocalAlbums();
                                } else {
                                    TedPermission.create()
                                            .setPermissionListener(permissionlistener)
                                            .setDeniedMessage(R.string.permission_msg)
                                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                                            .check();
                                }
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        // Declining the sync dialog turns the preference and the switch back off,
                        // undoing the tap that opened the dialog.
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE).edit();
                            editor.putBoolean("cameraRollEnabled", false);
                            editor.apply();
                            buttonView.setChecked(false);
                            dialog.dismiss();
                        }
                    });
                    // Keeps Camera Roll out of the server connect flow below.
                    return;
                }
                String source_name = source.getName();
                String message = "Pixo requires read-only permission to your " + source_name + " albums. Any changes you make to your " + source_name + " albums will be captured by Pixo so that the latest photos are available for display.";
                // The Google Picker entry is shown to the user as Google Photos, with its own
                // wording. The request still uses the original source object, so its name stays
                // Google Picker.
                if (source.getName().equals("Google Picker")) {
                    source_name = "Google Photos";
                    message = "Pixo requires read-only permission to Google Photos. This will allow you to create Pixo albums to play on your TV.";
                }
                UiHelper.showAlertDialog(Sources.this, message, "Connect to " + source_name, "Connect", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("source", source.getName());
                        addAppEvent("PixoConnectSource", bundle);
                        // CallConnect does nothing when the source already has a valid username.
                        CallConnect(source);
                    }
                }, new DialogInterface.OnClickListener() {
                    // Cancelling reloads the list from the server. That redraws the switch the
                    // user flipped from each source's enabled flag instead of leaving it on.
                    public void onClick(DialogInterface dialog, int which) {
                        GetSourcesApi();
                        dialog.dismiss();
                    }
                });
            }

            @Override
            protected void onDisconnectClick(SourcesData.Source source, CompoundButton buttonView) {
                super.onDisconnectClick(source, buttonView);
                if (source.getName().equals("Camera Roll")) {
                    // Confirming turns off the Camera Roll preference and removes this user's
                    // LOCAL albums from Realm. Nothing is sent to the server.
                    UiHelper.showAlertDialog(Sources.this, "Any " + source.getName() + " albums gathered be be removed from Pixo. You may turn on " + source.getName() + " as a photo source again at any time.", "Disconnect from " + source.getName(), "Disconnect", true, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE).edit();
                            editor.putBoolean("cameraRollEnabled", false);
                            editor.apply();
                            buttonView.setChecked(false);
                            deleteLocalAlbums();
                        }
                    }, new DialogInterface.OnClickListener() {
                        // Cancelling restores the preference and switch to on, undoing the tap
                        // that opened the dialog.
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE).edit();
                            editor.putBoolean("cameraRollEnabled", true);
                            buttonView.setChecked(true);
                            editor.apply();
                            dialog.dismiss();
                        }
                    });
                    // Keeps Camera Roll out of the server unlink flow below.
                    return;
                }
                String source_name = source.getName();
                String message = "Permission to your " + source_name + " albums will be released. Any " + source_name + " albums gathered will be removed from Pixo. You may turn on " + source_name + " as a photo source again at any time.";

                // For Google Picker the message says created albums stay. The unlink still goes
                // through UnlinkSourceApi, which removes SOURCE albums for any name except google
                // photos.
                if (source.getName().equals("Google Picker")) {
                    source_name = "Google Photos";
                    message = "Permission to your Google Photos albums will be released. Any albums you created will remain on Pixo. You may turn on Google Photos as a photo source again at any time.";
                }

                UiHelper.showAlertDialog(Sources.this, message, "Disconnect from " + source_name, "Disconnect", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // UnlinkSourceApi works on the server first and changes Realm and the list
                        // only after a 200 response.
                        UnlinkSourceApi(source);
                    }
                }, new DialogInterface.OnClickListener() {
                    // Cancelling reloads from the server so the switch goes back to the source's
                    // actual enabled state.
                    public void onClick(DialogInterface dialog, int which) {
                        GetSourcesApi();
                        dialog.dismiss();
                    }
                });
            }
        };
        rcv.setAdapter(sourcesAdapter);
        // When the caller passes animate=true, AfterNavigationListener is attached to
        // main_content's global layout callbacks, so it runs once the layout has been measured.
        if (extras != null) {
            if (extras.getBoolean("animate")) {
                LinearLayout layout = findViewById(R.id.main_content);
                ViewTreeObserver vto = layout.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new AfterNavigationListener(layout));
            }
        }
    }

    /**
     * Registration is guarded because greenrobot EventBus throws if the same subscriber registers
     * twice. GetSourcesApi runs on every start, so returning from a login, redirect or WebView
     * screen reloads the list.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered((this))) {
            EventBus.getDefault().register((this));
        }
        GetSourcesApi();
    }

    @Override
    protected void onStop() {
        // Paired with onStart. While stopped, this screen gets no hero trigger events.
        EventBus.getDefault().unregister((this));
        super.onStop();
    }

    /**
     * A hero trigger with a valid album id ends the wait started by CallCreateAlbumApi: it hides
     * the spinner and opens the home screen. Events without a valid id are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusHeroTrigger event) {
        if (CommonUtility.isValid(event.getAlbumid())) {
            loadingProgress.setVisibility(View.GONE);
            UiHelper.startHomeActivity(mActivity, false);
        }
        Log.e(TAG, "event");
    }

    /**
     * Call Connect
     */

    private void CallConnect(SourcesData.Source source) {
        // Only a source whose username CommonUtility.isValid rejects starts the server connect
        // flow. A source that already has a username gets no further action from the connect
        // dialog.
        if (!CommonUtility.isValid(source.getUsername())) {
            GetSourceParametersApi(source);
        }
    }

    @OnClick({R.id.btn_back_secondary})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary: {
                // Back is ignored while loadingProgress is visible, that is, from
                // CallCreateAlbumApi until a hero trigger with an album id arrives or the
                // request fails.
                if (loadingProgress.getVisibility() != View.VISIBLE) {
                    onBackPressed();
                }
            }
            break;
        }
    }


    /**
     * Sources Api
     */

    private void GetSourcesApi() {
        // Without a network, only a message is shown, and sources and the adapter keep their
        // current contents.
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            GeneralRequestDto generalRequestDto = new GeneralRequestDto();
            generalRequestDto.setAction("GetSources");
            // Retrofit on Android delivers these callbacks on the main thread, so the adapter and
            // dialogs can be touched directly inside them.
            Call<SourcesData> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().GetSources(generalRequestDto);
            call.enqueue(new Callback<SourcesData>() {
                @Override
                public void onResponse(Call<SourcesData> call, Response<SourcesData> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // A 200 response with a non-null body but an empty source list changes
                    // nothing. Anything other than that 200 case is handled in the else branch
                    // below.
                    if (response.code() == 200 && response.body() != null) {
                        if (response.body().getSources().size() > 0) {
                            // Set in the loop below when Google Picker is enabled but no Google
                            // Photos upload album is stored. It decides whether the create-album
                            // prompt is shown after the list is refilled.
                            boolean googlePickerNotConnected = false;
                            SharedPreferences prefs = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                            // Copies the server list, so the additions and removals below do not
                            // touch the response object.
                            sources = new ArrayList<>(response.body().getSources());

                            /** add custom camera roll source */
                            SourcesData.Source CAMERA_ROLL = new SourcesData.Source();
                            CAMERA_ROLL.setName("Camera Roll");
                            // The Camera Roll row exists only on the device. Its enabled state
                            // comes from the preference and defaults to off.
                            CAMERA_ROLL.setEnabled(prefs.getBoolean("cameraRollEnabled", false));
                            sources.add(CAMERA_ROLL);

                            /** remove Google Photos source unless legacy Google is enabled; unlink it if it is connected */
                            boolean legacyGoogleEnabled = Boolean.parseBoolean(PropertyManager.getInstance().getProperty("legacy_google_enabled"));
                            // Boolean.parseBoolean gives false for a missing property or any text
                            // other than true (ignoring case), so Google Photos is removed unless
                            // the property is literally true.
                            if (!legacyGoogleEnabled) {
                                // Example: if the list holds one enabled Google Photos entry, that
                                // entry is removed and UnlinkSourceApi converts its SOURCE albums
                                // to UPLOAD. If none is enabled, every entry with that name is
                                // simply removed.
                                SourcesData.Source source = sources.stream().filter(source1 -> source1.getName().equalsIgnoreCase("google photos") && source1.isEnabled()).findFirst().orElse(null);
                                if (source != null) {
                                    sources.remove(source);
                                    UnlinkSourceApi(source);
                                } else
                                    sources.removeIf(s -> "google photos".equalsIgnoreCase(s.getName()));
                            }

                            /** remove Bing Source */
                            sources.removeIf(s -> "Bing".equalsIgnoreCase(s.getName()));


                            /** set user sources  */
                            BaseActivity.setSessionSources(sources);
                            /** sort in alphabetical order */
                            sources.sort(new Comparator<SourcesData.Source>() {
                                @Override
                                public int compare(SourcesData.Source source, SourcesData.Source other) {
                                    // Case-insensitive, so for example camera roll and Camera Roll
                                    // sort together and lowercase names do not fall after all
                                    // capitalised ones.
                                    return source.getName().compareToIgnoreCase(other.getName());
                                }
                            });
                            Realm realm = RealmManager.getRealm();
                            for (SourcesData.Source source : sources) {
                                // Camera Roll albums come from the device scan in getLocalAlbums,
                                // not from the server.
                                if (source.getName().equalsIgnoreCase("camera roll"))
                                    continue;
                                if (source.isEnabled()) {
                                    /** special handling for google picker */
                                    if (source.getName().equalsIgnoreCase("google picker")) {
                                        /** if no uploaded google photos exist, prompt user..  */
                                        RealmResults<Album> uploaded = realm.where(Album.class).equalTo("type", "UPLOAD").and().contains("picture_source", "google photos", Case.INSENSITIVE).findAll();
                                        // Google Picker albums are stored as UPLOAD albums whose
                                        // picture_source contains google photos. Having none at
                                        // all is what marks the picker as newly connected.
                                        if (uploaded.isEmpty()) {
                                            /** no google photos exist, prompt user to create first one.. */
                                            googlePickerNotConnected = true;
                                        }
                                    } else {
                                        // Albums are fetched only while none of type SOURCE with
                                        // this name in picture_source is stored. After a
                                        // successful getSourceAlbums write, later loads skip the
                                        // request.
                                        RealmResults<Album> items = realm.where(Album.class).equalTo("type", "SOURCE").and().contains("picture_source", source.getName(), Case.INSENSITIVE).findAll();
                                        if (items.isEmpty()) {
                                            // generate albums for that source
                                            getSourceAlbums(source);
                                        }
                                    }
                                }
                            }

                            // Refilled after the loop, so the adapter shows the filtered and
                            // sorted list. Albums requested in the loop arrive later through their
                            // own callbacks.
                            sourcesAdapter.clear();
                            sourcesAdapter.addAll(sources);
                            if (googlePickerNotConnected) {
                                UiHelper.showCustomDialogWith(Sources.this, "Google Photos connected", "Would you like to create a new album from Google Photos?", "Yes", "No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This screen finishes before the next one starts, so
                                        // going back from the picker does not return here.
                                        Sources.this.finish();
                                        // The DoNotShowGooglePickerExplanation preference skips
                                        // the explanation screen and opens the picker session
                                        // directly.
                                        if (prefs.getBoolean("DoNotShowGooglePickerExplanation", false))
                                            UiHelper.startGooglePhotosPickerSessionActivity(Sources.this);
                                        else
                                            UiHelper.startGooglePickerExplanationActivity(Sources.this);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, false);
                            }
                        }

                    } else {
                        // A 403 sends the user to login. Returning later triggers onStart, which
                        // calls GetSourcesApi again.
                        if (response.code() == 403) {
                            UiHelper.startLoginActivity(Sources.this, false);
                        } else {
                            // Every other non-200 response, or a 200 with a null body, shows a
                            // generic server error whose callbacks do nothing.
                            CommonUtility.showAlertDialogue(Sources.this, getString(R.string.server_error), "Ok", new AlertDialogueCallBack() {
                                @Override
                                public void onSubmit() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<SourcesData> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Builds one LOCAL album per MediaStore bucket, using the same steps on both API branches.
     * Example: a bucket with 3 images yields one album with count 3, whose thumbnail is its most
     * recently modified image.
     */
    private void getLocalAlbums() {
        // Kept in step with localAlbums: both get an entry in the same iteration, so index i of
        // one matches index i of the other.
        ArrayList<String> imageCursorIDArray = new ArrayList<>();
        ArrayList<Album> localAlbums = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[]{
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                };
                // Newest first, so the first row seen for each bucket, which becomes its
                // thumbnail, is its most recently modified image.
                String sort = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";

                // Each cursor row is one image. Rows are grouped by BUCKET_ID in the loop below,
                // not by the query.
                Cursor imageCursor = getContentResolver().query(collection, projection, null, null, sort);

                int IDColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
                while (imageCursor.moveToNext()) {
                    String id = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                    // Prefixing the bucket id with the user id and a $ gives each user a separate
                    // album id for the same device folder. For example, user u1 and bucket 99 give
                    // u1$99.
                    String unique_id = BaseActivity.getSessionUser().getId() + "$" + id;
                    // A linear list search, so each row costs time proportional to the number of
                    // buckets already found.
                    if (!imageCursorIDArray.contains(unique_id)) {
                        String albumName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                        /** skip unnamed buckets and filter out unwanted system folders */
                        if (albumName == null) continue;
                        // Skipped buckets are never recorded in imageCursorIDArray, so every image
                        // in them reaches these checks again and is skipped again. No album is
                        // ever created for them.
                        if (albumName.equalsIgnoreCase("Camera")) continue;
                        if (albumName.equalsIgnoreCase("Screenshots")) continue;
                        if (albumName.equalsIgnoreCase("Downloads")) continue;
                        if (albumName.equalsIgnoreCase("Download")) continue;
                        if (albumName.equalsIgnoreCase("DCIM")) continue;

                        Album model = new Album();
                        model.setId(unique_id);
                        model.setLookupId(id);
                        model.setName(albumName);
                        // The thumbnail field stores the image's MediaStore _ID, and thumbnailUrl
                        // below stores the matching content URI.
                        model.setThumbnail(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
                        // Appends the image id as a path segment to the images collection URI,
                        // giving that image's content URI.
                        Uri imageuri = Uri.withAppendedPath(collection, imageCursor.getString(
                                IDColumn));
                        if (imageuri != null) {
                            model.setThumbnailUrl(imageuri.toString());
                            model.setMemberId(BaseActivity.getSessionUser().getId());
                            model.setDescription("Photos of " + model.getName());
                            model.setType("LOCAL");
                            model.setPicture_source("Camera Roll");
                            model.setSource("Camera Roll");
                            // Counts start at 1 for the image that opened the bucket. Later rows
                            // from the same bucket add to them in the else branch.
                            model.setPictureCount(1);
                            model.setLocalPictureCount(1);
                            model.setTs(String.valueOf(new Date().getTime()));
                            localAlbums.add(model);
                            // Recording the id only after the album is added keeps indexOf in the
                            // else branch pointing at the right album.
                            imageCursorIDArray.add(model.getId());
                        }
                    } else {
                        /** increment the image count for the current bucket */
                        Album albumModel = localAlbums.get(imageCursorIDArray.indexOf(unique_id));
                        // Example: the second and third images of bucket u1$99 raise both counts
                        // from 1 to 2 and then to 3.
                        albumModel.setPictureCount(albumModel.getPictureCount() + 1);
                        albumModel.setLocalPictureCount(albumModel.getLocalPictureCount() + 1);
                    }
                }
                // Closed after the loop. The albums built from it keep copies of the values they
                // need.
                imageCursor.close();

                RealmList<Album> realmAlbums = new RealmList<>();
                for (Album album : localAlbums) {
                    Log.d(getClass().getSimpleName(), "album_id=" + album.getId() + ", album_name=" + album.getName() + ", album_thumb=" + album.getThumbnail() + ", picture_count=" + album.getPictureCount());
                    realmAlbums.add(album);
                }

                // With no albums found, nothing is written and no refresh event is posted.
                if (realmAlbums.size() > 0) {
                    /** insert local albums */
                    RealmManager.getRealm().executeTransaction(realm -> {
                        realm.insertOrUpdate(realmAlbums);
                    });

                    /** Trigger library refresh */
                    EventBus.getDefault().post(new EventBusSourcesUpdate());
                }
            }
        } else {
            // Same scan as the API 33 branch but gated on READ_EXTERNAL_STORAGE. Here the Album
            // object is created before the name checks and is dropped when a check skips the
            // bucket.
            if (TedPermissionUtil.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[]{
                        MediaStore.Images.ImageColumns._ID,
                        MediaStore.Images.ImageColumns.BUCKET_ID,
                        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
                };
                String sort = MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC";

                Cursor imageCursor = getContentResolver().query(collection, projection, null, null, sort);

                int IDColumn = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);

                while (imageCursor.moveToNext()) {
                    String id = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                    String unique_id = BaseActivity.getSessionUser().getId() + "$" + id;
                    // Same grouping rule as above: first row per bucket creates the album, later
                    // rows only add to its counts.
                    if (!imageCursorIDArray.contains(unique_id)) {
                        Album model = new Album();
                        model.setId(unique_id);
                        model.setLookupId(id);
                        String albumName = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                        /** skip unnamed buckets and filter out unwanted system folders */
                        if (albumName == null) continue;
                        if (albumName.equalsIgnoreCase("Camera")) continue;
                        if (albumName.equalsIgnoreCase("Screenshots")) continue;
                        if (albumName.equalsIgnoreCase("Downloads")) continue;
                        if (albumName.equalsIgnoreCase("Download")) continue;
                        if (albumName.equalsIgnoreCase("DCIM")) continue;
                        model.setName(albumName);
                        model.setThumbnail(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID)));
                        Uri imageuri = Uri.withAppendedPath(collection, imageCursor.getString(IDColumn));
                        if (imageuri != null) {
                            model.setThumbnailUrl(imageuri.toString());
                            model.setMemberId(BaseActivity.getSessionUser().getId());
                            model.setDescription("Photos of " + model.getName());
                            model.setType("LOCAL");
                            model.setPicture_source("Camera Roll");
                            model.setSource("Camera Roll");
                            model.setPictureCount(1);
                            model.setLocalPictureCount(1);
                            model.setTs(String.valueOf(new Date().getTime()));
                            localAlbums.add(model);
                            imageCursorIDArray.add(model.getId());
                        }
                    } else {
                        /** increment the image count for the current bucket */
                        Album albumModel = localAlbums.get(imageCursorIDArray.indexOf(unique_id));
                        albumModel.setPictureCount(albumModel.getPictureCount() + 1);
                        albumModel.setLocalPictureCount(albumModel.getLocalPictureCount() + 1);
                    }
                }
                // Closed once every row is processed. Later steps use only the Album objects built
                // above.
                imageCursor.close();

                RealmList<Album> realmAlbums = new RealmList<>();
                for (Album album : localAlbums) {
                    Log.d(getClass().getSimpleName(), "album_id=" + album.getId() + ", album_name=" + album.getName() + ", album_thumb=" + album.getThumbnail() + ", picture_count=" + album.getPictureCount());
                    realmAlbums.add(album);
                }

                // As in the other branch, an empty result means no write and no event.
                if (realmAlbums.size() > 0) {
                    /** insert local albums */
                    RealmManager.getRealm().executeTransaction(realm -> {
                        realm.insertOrUpdate(realmAlbums);
                    });

                    /** Trigger library refresh */
                    EventBus.getDefault().post(new EventBusSourcesUpdate());
                }
            }
        }
    }


    /**
     * Delete local albums
     */
    private void deleteLocalAlbums() {
        // Deletes only LOCAL albums owned by the current session user. Albums of other types, and
        // other users' local albums, stay in Realm.
        Realm realm = RealmManager.getRealm();
        RealmResults<Album> result = realm.where(Album.class).equalTo("type", "LOCAL").and().equalTo("memberId", BaseActivity.getSessionUser().getId()).findAll();
        if (result != null) {
            // The delete runs inside a write transaction, and the refresh event is posted
            // afterwards even when nothing matched.
            realm.executeTransaction(realm1 -> {
                result.deleteAllFromRealm();
            });

            /** Trigger library refresh */
            EventBus.getDefault().post(new EventBusSourcesUpdate());
        }
    }

    /**
     * Source Albums
     */

    private void getSourceAlbums(SourcesData.Source source) {
        // Fetches the server's albums for one source and stores them as SOURCE albums.
        // GetSourcesApi calls this for each enabled source that has none stored.
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            // The progress dialog is stopped in both callbacks, so a response or a failure always
            // clears it.
            UiHelper.startProgress(this, false);
            SourcesRequest sourcesRequest = new SourcesRequest();
            sourcesRequest.setAction("GetSourceAlbums");
            sourcesRequest.setSource(source.getName());
            Call<NewAlbumResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().GetSourceAlbums(sourcesRequest);
            call.enqueue(new Callback<NewAlbumResponse>() {
                @Override
                public void onResponse(Call<NewAlbumResponse> call, Response<NewAlbumResponse> response) {

                    UiHelper.stopProgress(Sources.this);
                    // A non-200 code, a null body, or a null or empty album list means no write
                    // and no refresh event.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().getAlbums() != null) {
                                if (response.body().getAlbums().size() > 0) {
                                    ArrayList<NewAlbumResponse.AlbumsBean> albumsBeans = new ArrayList<>(response.body().getAlbums());
                                    /** remove empty albums */
                                    albumsBeans.removeIf((NewAlbumResponse.AlbumsBean a) -> a.getPicture_count() == 0);
                                    RealmList<Album> realmAlbums = new RealmList<>();
                                    for (NewAlbumResponse.AlbumsBean bean : albumsBeans) {
                                        Album album = new Album();
                                        String name = bean.getName();
                                        // For the pelsara source, frame albums lose their markers.
                                        // "Beach #FRAME#Now Showing" becomes "Beach " with
                                        // container NOW SHOWING; a name containing "Previously
                                        // Viewed" gets container PREVIOUSLY VIEWED instead.
                                        if (source.getName() != null && source.getName().equalsIgnoreCase("pelsara")) {
                                            if (name.contains("#FRAME")) {
                                                name = name.replace("#FRAME#", "");
                                                name = name.replace("Now Showing", "");
                                                name = name.replace("Previously Viewed", "");
                                                album.setContainer(bean.getName().contains("Previously Viewed")  ? "PREVIOUSLY VIEWED" : "NOW SHOWING");
                                            }
                                        }
                                        // Same id scheme as local albums. For example, user u1 and
                                        // server album 42 give u1$42.
                                        album.setId(BaseActivity.getSessionUser().getId() + "$" + bean.getId());
                                        album.setLookupId(bean.getId());
                                        album.setName(name);
                                        album.setThumbnail(bean.getThumbnail());
                                        album.setThumbnailUrl(bean.getThumbnail());
                                        album.setMemberId(BaseActivity.getSessionUser().getId());
                                        album.setDescription("Photos of " + name);
                                        // The SOURCE type and the source name in picture_source
                                        // are what GetSourcesApi and UnlinkSourceApi use to find
                                        // these albums again.
                                        album.setType("SOURCE");
                                        album.setPicture_source(source.getName());
                                        album.setSource(source.getName());
                                        album.setPictureCount(bean.getPicture_count());
                                        // Unlike local albums, no local picture count is set here.
                                        // The timestamp comes from the server.
                                        album.setTs(bean.getTs());
                                        realmAlbums.add(album);
                                    }
                                    /** insert source albums */
                                    RealmManager.getRealm().executeTransaction(realm -> {
                                        realm.insertOrUpdate(realmAlbums);
                                    });

                                    /** Trigger library refresh */
                                    EventBus.getDefault().post(new EventBusSourcesUpdate());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<NewAlbumResponse> call, Throwable t) {
                    // On failure the dialog is cleared and nothing is stored.
                    UiHelper.stopProgress(Sources.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }


    /**
     * Get Source Parameters
     */


    private void GetSourceParametersApi(SourcesData.Source source) {
        // Asks the server for a redirect URL for the source and opens it. onStart reloads the
        // source list when the user comes back.
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(mActivity, false);
            SourcesRequest sourcesRequest = new SourcesRequest();
            sourcesRequest.setAction("GetSourceParameters");
            sourcesRequest.setSource(source.getName());
            Call<SourceParamResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().GetSourceParameters(sourcesRequest);
            call.enqueue(new Callback<SourceParamResponse>() {
                @Override
                public void onResponse(Call<SourceParamResponse> call, Response<SourceParamResponse> response) {

                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // Only a 200 response with a redirect URL leads anywhere. Other responses just
                    // clear the progress dialog.
                    if (response.code() == 200 && (response.body().getRedirect_url() != null)) {
                        Log.e(TAG, "url==" + response.body().getRedirect_url());
                        // Google Photos, Google Picker and Facebook redirects are handed to
                        // UiHelper.LinkRedirect. Every other source opens in the in-app WebView
                        // activity.
                        if ((source.getName().equalsIgnoreCase("Google Photos")) || (source.getName().equalsIgnoreCase("Google Picker"))) {
                            UiHelper.LinkRedirect(mActivity, response.body().getRedirect_url());
                        } else if (source.getName().equalsIgnoreCase("Facebook")) {
                            UiHelper.LinkRedirect(mActivity, response.body().getRedirect_url());
                        } else {
                            UiHelper.startWebViewActivity(mActivity, response.body().getRedirect_url());
                        }
                    }
                }

                @Override
                public void onFailure(Call<SourceParamResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Unlink source; Google Photos albums are converted to upload albums, other source albums are removed
     */

    private void UnlinkSourceApi(SourcesData.Source source) {
        // The request carries action UnlinkSource and is sent through the same GetSourceParameters
        // call that GetSourceParametersApi uses. Realm and the list change only after a 200
        // response.
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(mActivity, false);
            SourcesRequest sourcesRequest = new SourcesRequest();
            sourcesRequest.setAction("UnlinkSource");
            sourcesRequest.setSource(source.getName());
            Call<SourceParamResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().GetSourceParameters(sourcesRequest);
            call.enqueue(new Callback<SourceParamResponse>() {
                @Override
                public void onResponse(Call<SourceParamResponse> call, Response<SourceParamResponse> response) {

                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        Realm realm = RealmManager.getRealm();
                        // Google Photos albums are sent one by one to convertAlbumToUploadType,
                        // and sources is left untouched. When this runs from GetSourcesApi, the
                        // Google Photos entry was already removed from the list.
                        if (source.getName().equalsIgnoreCase("google photos")) {
                            RealmResults<Album> items = realm.where(Album.class).equalTo("type", "SOURCE").and().contains("picture_source", source.getName(), Case.INSENSITIVE).findAll();
                            if (!items.isEmpty()) {
                                for (Album album : items) {
                                    convertAlbumToUploadType(album);
                                }
                            }
                        } else {
                            /** mark the source as disabled */
                            sources.stream().filter(source1 -> source1.getName().equalsIgnoreCase(source.getName())).findFirst().ifPresent(source1 -> source1.setEnabled(false));
                            // Republishes the list with the source now disabled, so other screens
                            // reading the session sources see the change.
                            BaseActivity.setSessionSources(sources);

                            // Filled inside the transaction before the delete, so the ids survive
                            // after the Realm objects are removed.
                            ArrayList<String> AlbumIds = new ArrayList<>();
                            // For Instagram, the albums removed are those named exactly Instagram.
                            // That matches the FEED album CallCreateAlbumApi creates, whatever its
                            // type.
                            if (source.getName().equalsIgnoreCase("Instagram")) {
                                realm.executeTransaction(r -> {
                                    RealmResults<Album> itemsToDelete = r.where(Album.class).equalTo("name", "Instagram").and().contains("picture_source", source.getName(), Case.INSENSITIVE).findAll();
                                    for (Album album : itemsToDelete) {
                                        AlbumIds.add(album.getId());
                                    }
                                    itemsToDelete.deleteAllFromRealm();
                                });
                            } else {
                                // For other sources, only SOURCE albums whose picture_source
                                // contains the source name are removed locally.
                                realm.executeTransaction(r -> {
                                    RealmResults<Album> itemsToDelete = r.where(Album.class).equalTo("type", "SOURCE").and().contains("picture_source", source.getName(), Case.INSENSITIVE).findAll();
                                    for (Album album : itemsToDelete) {
                                        AlbumIds.add(album.getId());
                                    }
                                    itemsToDelete.deleteAllFromRealm();
                                });
                            }
                            // Ids removed locally are then deleted on the server through
                            // deleteAlbums.
                            if (AlbumIds.size() > 0) {
                                deleteAlbums(AlbumIds);
                            }
                        }

                        /** Trigger library refresh */
                        EventBus.getDefault().post(new EventBusSourcesUpdate());

                        // Redraws the list from sources, so a disabled source shows as off. This
                        // also runs in the Google Photos branch.
                        sourcesAdapter.clear();
                        sourcesAdapter.addAll(sources);
                    }
                }

                @Override
                public void onFailure(Call<SourceParamResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Only tells the server to change the album's type to UPLOAD and logs success. The Realm
     * record is not changed here.
     */
    private void convertAlbumToUploadType(Album album) {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setId(album.getId());
            setAlbumRequest.setType("UPLOAD");

            // Kept as a named reference because inside the anonymous Callback, this refers to the
            // callback, not the activity.
            Sources thisActivity = this;

            Call<SetAlbumResponse> call = RetrofitService.getInstance(this).getApiInterface().SetAlbum(setAlbumRequest);
            call.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(thisActivity);
                    if (response.code() == 200) {
                        // Here getClass is the anonymous callback's class, so the log tag is that
                        // class's simple name.
                        Log.d(getClass().getSimpleName(), "Album " + album.getName() + " (" + album.getId() + ") converted to UPLOAD...");
                    }

                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(thisActivity);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }


    /**
     * Creates an Instagram feed album with the given search phrase
     *
     * @param search String : Search phrase
     * @param picturecount int : target picture count
     */

    private void CallCreateAlbumApi(String search, int picturecount) {
        // This spinner is hidden by an EventBusHeroTrigger carrying a valid album id, or when the
        // request cannot be made or fails. While it shows, the back button does nothing.
        loadingProgress.setVisibility(View.VISIBLE);
        // The spinner was shown above before this check, so the no-network branch below has to
        // hide it again.
        if (CommonUtility.isNetworkAvailable(mActivity)) {
            UiHelper.startProgress(mActivity, false);
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setMethod("CREATE");
            setAlbumRequest.setType("FEED");

            // The fixed name Instagram is what UnlinkSourceApi matches when the Instagram source
            // is disconnected.
            String albumName = "Instagram";
            setAlbumRequest.setName(albumName);

            List<FeedsData> feeds = new ArrayList<>();
            FeedsData feedObj = new FeedsData();
            feedObj.setName("instagram");
            feedObj.setSearch(search);
            feeds.add(feedObj);
            setAlbumRequest.setFeeds(feeds);
            setAlbumRequest.setDescription("Photos from my " + albumName + " feed");
            setAlbumRequest.setUpdate_interval(8);
            // onActivityResult passes 200 here, together with an empty search phrase.
            setAlbumRequest.setTarget_picture_count(picturecount);
            Call<SetAlbumResponse> call = RetrofitService.getInstance(mActivity).getApiInterface().SetAlbum(setAlbumRequest);
            call.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(mActivity);
                    // A 200 leaves the spinner visible. It is hidden later by a hero trigger event
                    // with a valid album id.
                    if (response.code() != 200) {
                        Log.e("SET_ALBUM", "No Data");
                        loadingProgress.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);
                    loadingProgress.setVisibility(View.GONE);
                }
            });

        } else {
            // Hides the spinner shown at the top of this method, since no request will follow.
            loadingProgress.setVisibility(View.GONE);
            CommonUtility.showNoInternetMessage(mActivity);
        }

    }


    /**
     * Delete albums for the given list of album ids
     *
     * @param AlbumIds ArrayList<String> : array of album id's
     */
    private void deleteAlbums(ArrayList<String> AlbumIds) {
        // Asks the server which of the given ids exist, then deletes each album it returns. Ids
        // the server does not return are not deleted.
        if (CommonUtility.isNetworkAvailable(this)) {
            GetAlbumRequest fetchAlbumRequest = new GetAlbumRequest();
            fetchAlbumRequest.setAction("GetAlbum");
            fetchAlbumRequest.setIds(AlbumIds);
            // Uses the application instance for the Retrofit client instead of this activity.
            Call<CustomAlbumResponse> call = RetrofitService.getInstance(Pixo.getAppInstance()).getApiInterface().getAlbums(fetchAlbumRequest);
            call.enqueue(new Callback<CustomAlbumResponse>() {
                @Override
                public void onResponse(Call<CustomAlbumResponse> call, Response<CustomAlbumResponse> response) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            List<CustomAlbumResponse.AlbumsBean> albums = response.body().getAlbums();
                            if (albums.size() > 0) {
                                for (CustomAlbumResponse.AlbumsBean album : albums) {
                                    // Sends one delete request per returned album, and each one
                                    // reports separately.
                                    deleteAlbum(album.getId());
                                }
                            }
                        }
                    }
                }


                @Override
                public void onFailure(Call<CustomAlbumResponse> call, Throwable t) {

                }

            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }


    /**
     * Delete an album by id
     *
     * @param id String : album id
     */
    private void deleteAlbum(String id) {
        // Deletion is done by setting the album's type to DELETED through SetAlbum.
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("SetAlbum");
            setAlbumRequest.setId(id);
            setAlbumRequest.setType("DELETED");
            Call<SetAlbumResponse> call = RetrofitService.getInstance(this).getApiInterface().SetAlbum(setAlbumRequest);
            call.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        // On success, EventBusDeleteAlbumRefresh carries the id to any subscriber.
                        EventBus.getDefault().post(new EventBusDeleteAlbumRefresh(id));
                    } else if (response.code() == 403) {
                        // A 403 opens login with an EventBusLoginComplete event holding
                        // ACTION_DELETE_ALBUM and this album id.
                        EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_DELETE_ALBUM, id);
                        UiHelper.startLoginActivity(Sources.this, false, event);
                    }
                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for request code 115 that carry data create the Instagram feed album only when
        // instagramConnected is true. A missing extra counts as false.
        if (requestCode == 115 && data != null) {
            try {
                boolean InstagramConnected = data.getBooleanExtra("instagramConnected", false);
                if (InstagramConnected) {
                    CallCreateAlbumApi("", 200);
                }
            } catch (Exception e) {
            }
        }
        // For request code 112, any result other than RESULT_CANCELED calls finishAffinity, which
        // finishes this activity and the ones below it in the task with the same affinity.
        if (requestCode == 112 && resultCode != RESULT_CANCELED) {
            finishAffinity();
        }
    }
}
