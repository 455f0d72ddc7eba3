/*
 * Gives every activity of the app a common base that keeps process-wide session state (user,
 * frame, frame list, playlist, sources and favourites) in static fields. It moves Realm change
 * listeners onto whichever frame or playlist is current. Per-instance lifecycle hooks work out
 * foreground and background transitions from window focus and notify a static listener list. The
 * rest wraps Retrofit server calls: configuration, source and album discovery, album syncing,
 * hiding and deletion, and a two-step picture upload that ends by starting an upload service.
 * Source discovery sends one request per source and counts the answers, so the camera-roll scan
 * runs after all of them have returned. UI helpers cover the exit and calendar bottom sheets,
 * remote-control commands published over MQTT, and analytics events logged to three services at
 * once.
 */
package com.pelsara.pixo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.EventBusAlbum;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.eventbus.EventBusDeleteAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusHideAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.model.GeneralRequestDto;
import com.pelsara.pixo.activity.model.ProcessTransactionResponse;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.HiddenAlbumResponse;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.model.sources.SourceParamResponse;
import com.pelsara.pixo.activity.model.sources.SourcesRequest;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.subscribe.TransactionRequest;
import com.pelsara.pixo.api.response.UserloginResponse;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.EmptyCallback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.favourite.FavData;
import com.pelsara.pixo.controller.frame.GetPlaylistController;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GenericResponse;
import com.pelsara.pixo.model.GetConfigurationResponse;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.UpdateAccountRequest;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.mqtt.PixoMqttConnection;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.service.UploadService;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.S;
import com.pelsara.pixo.view.UiHelper;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gun0912.tedpermission.TedPermissionUtil;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Abstract, so only subclasses are created. Static members are shared by every subclass instance,
 * while the focus, background and source-counting fields belong to each activity separately.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Session state is held in static fields, so every activity in the process reads and writes
     * the same values.
     */
    private static User sessionUser;
    private static Frame sessionFrame;
    private static List<Frame> sessionFrameList;
    private static Playlist sessionPlaylist;
    private static ArrayList<SourcesData.Source> sessionSources;
    /**
     * Last focus state passed to onWindowFocusChanged. onStop reads it to decide whether this
     * activity is leaving the foreground.
     */
    private boolean windowFocused;
    /**
     * Set by onStop when the window had no focus, and cleared by onStart, which then fires the
     * foreground callbacks.
     */
    private boolean inBackground;
    /**
     * Set after a back press so that the focus loss that follows is not treated as going to the
     * background.
     */
    private boolean backPressed;
    /**
     * Public and static, so it can be assigned directly as well as through setFavData.
     * destroySessionData clears it through the setter.
     */
    public static RealmResults<FavData> favData;
    /**
     * Set from the matching argument of each getSources call.
     */
    protected boolean showRefreshToast = false;
    /**
     * Copied from getSources so that each per-source request in getSourceAlbums knows whether to
     * start a progress indicator.
     */
    private boolean showProgress = false;
    /**
     * Counts the sources whose album fetch has finished or that were skipped. When it equals
     * sources.size(), the camera-roll scan runs. Each getSources call resets it to zero.
     */
    private int sourcesCount;
    /**
     * The trailing Z is quoted, so it is matched as a literal letter and the time is read in the
     * device's default zone, not as UTC.
     */
    private static final SimpleDateFormat SDF_TS = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
    /**
     * Output form used by parseTs: the full month name, the day without padding and the four-digit
     * year.
     */
    private static final SimpleDateFormat SDF_MONTH = new SimpleDateFormat("MMMM d yyyy");
    /**
     * Filtered source list from the last GetSources reply on this activity. getSourceAlbums
     * compares sourcesCount against its size.
     */
    ArrayList<SourcesData.Source> sources;
    /**
     * Created in onCreate but not shown anywhere in this class.
     */
    public ProgressDialog dialog;
    /**
     * Static flag that getSources sets to true when the reply contains an enabled source named
     * google photos. Nothing in this class sets it back to false.
     */
    private static boolean legacyGooglePhotosEnabled = false;
    /**
     * Read once, when the class loads. Used as the first segment of the retained MQTT topic in
     * callNextClick and callPreviousClick.
     */
    protected static String releaseType = PropertyManager.getInstance().getProperty("release_type");

    public static User getSessionUser() {
        return sessionUser;
    }

    public static void setSessionUser(User sessionUser) {
        BaseActivity.sessionUser = sessionUser;
    }

    public static Frame getSessionFrame() {
        return sessionFrame;
    }

    public static List<Frame> getSessionFrameList() {
        return sessionFrameList;
    }

    /**
     * Does nothing only when both the old and the new frame are null. Otherwise each registered
     * listener is detached from the previous frame, attached to the new one and called once with
     * it. Subscribers therefore see the switch at once, even when the new frame is null.
     */
    public static void setSessionFrame(Frame sessionFrame) {
        if (BaseActivity.sessionFrame != null || sessionFrame != null) {
             Frame previousFrame = BaseActivity.sessionFrame;
             BaseActivity.sessionFrame = sessionFrame;
             // Listeners are removed from the previous frame object and added to the new frame here.
             for (RealmChangeListener<Frame> change : frameCallbacks) {
                  // Detaching is skipped when the previous frame is no longer a valid Realm
                  // object, for example after it has been deleted.
                  if (previousFrame != null && previousFrame.isValid())
                       previousFrame.removeChangeListener(change);
                  if (sessionFrame != null)
                       sessionFrame.addChangeListener(change);
                  // Called with null when the frame is cleared, so every listener has to accept a
                  // null argument.
                  change.onChange(sessionFrame);
             }
        }
    }

    public static void setSessionFrameList(List<Frame> sessionFrameList) {
        BaseActivity.sessionFrameList = sessionFrameList;
    }

    /**
     * Listeners kept here outlive any single frame, because setSessionFrame moves them onto each
     * new frame.
     */
    private static LinkedList<RealmChangeListener<Frame>> frameCallbacks = new LinkedList<RealmChangeListener<Frame>>();

    /**
     * Attaches the listener to the current frame straight away but does not call it. The first
     * call comes from a Realm change or from the next setSessionFrame. Subscribing the same
     * listener twice puts it in the list twice.
     */
    public static void subscribeToFrame(RealmChangeListener<Frame> callback) {
        frameCallbacks.addLast(callback);
        if (sessionFrame != null)
             sessionFrame.addChangeListener(callback);
    }

    /**
     * Removes one occurrence from the list and detaches the listener from the current frame only.
     * A registration still held by an earlier frame object stays in place.
     */
    public static void unsubscribeFromFrame(RealmChangeListener<Frame> callback) {
        frameCallbacks.remove(callback);
        if (sessionFrame != null)
             sessionFrame.removeChangeListener(callback);
    }

    public static Playlist getSessionPlaylist() {
        return sessionPlaylist;
    }

    /**
     * Skips the update when the old and new values are both null, or when the stored playlist
     * equals the new one. An exception thrown by that comparison, for example by a Realm object
     * that can no longer be read, is ignored and the playlist is replaced.
     */
    public static void setSessionPlaylist(Playlist sessionPlaylist) {
        try {
             if (BaseActivity.sessionPlaylist == null && sessionPlaylist == null) {
                  return;
             }
             if (BaseActivity.sessionPlaylist != null && BaseActivity.sessionPlaylist.equals(sessionPlaylist)) {
                  return;
             }
        }
        catch (Exception e) {
             // fall through and replace the playlist
        }

        // The write-back runs later on the main thread. When this method is itself called on the
        // main thread, the runnable runs after the assignment below, so it reads the new playlist
        // and stores it into the frame named by its frame id.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
             @Override
             public void run() {
                  // Looks up the frame by the playlist's frame id in the default Realm and saves
                  // the playlist on it inside a synchronous transaction. If no such frame exists,
                  // nothing is written.
                  if (BaseActivity.sessionPlaylist != null && BaseActivity.sessionPlaylist.isValid()) {
                       Realm r = RealmManager.getRealm();
                       Frame f = r.where(Frame.class).equalTo("id", BaseActivity.sessionPlaylist.getFrameId()).findFirst();
                       if (f != null) {
                            r.executeTransaction(new Realm.Transaction() {
                                 @Override
                                 public void execute(Realm realm) {
                                      f.setPlaylist(BaseActivity.sessionPlaylist);
                                      realm.copyToRealmOrUpdate(f);
                                 }
                            });
                       }
                  }
             }
        });
        BaseActivity.sessionPlaylist = sessionPlaylist;

        // Unlike setSessionFrame, this loop does not detach listeners from the previous playlist.
        // Each listener is attached to the new playlist when it is not null, and then called with
        // it.
        for (RealmChangeListener<Playlist> change : playlistCallbacks) {
             if (sessionPlaylist != null) {
                  sessionPlaylist.addChangeListener(change);
             }
             change.onChange(sessionPlaylist);
        }
    }

    /**
     * Listeners that are attached to each playlist passed to setSessionPlaylist.
     */
    private static LinkedList<RealmChangeListener<Playlist>> playlistCallbacks = new LinkedList<RealmChangeListener<Playlist>>();

    /**
     * Attaches at once only when the current playlist is still a valid Realm object. Otherwise the
     * listener is first attached by the next setSessionPlaylist.
     */
    public static void subscribeToPlaylist(RealmChangeListener<Playlist> callback) {
        playlistCallbacks.addLast(callback);
        if (sessionPlaylist != null && sessionPlaylist.isValid()) {
             sessionPlaylist.addChangeListener(callback);
        }
    }

    public static void unsubscribeFromPlaylist(RealmChangeListener<Playlist> callback) {
        playlistCallbacks.remove(callback);
        if (sessionPlaylist != null)
             sessionPlaylist.removeChangeListener(callback);
    }

    /**
     * Replaces the list rather than walking it, so listeners already attached to the current frame
     * stay attached to that object.
     */
    protected static void unsubscribeAllFromFrame() {
        frameCallbacks = new LinkedList<>();
    }

    protected static void unsubscribeAllFromPlaylist() {
        playlistCallbacks = new LinkedList<>();
    }

    /**
     * The listener lists are emptied first, so the following setSessionFrame(null) and
     * setSessionPlaylist(null) find no listeners to detach or notify. The session user and the
     * frame list are not cleared here.
     */
    protected static void destroySessionData() {
        unsubscribeAllFromFrame();
        unsubscribeAllFromPlaylist();
        setSessionFrame(null);
        setSessionPlaylist(null);
        setFavData(null);
        setSessionSources(null);
    }

    /**
     * Static, so a listener added by one activity hears the background and foreground events
     * raised by any activity. It stays registered until it is removed.
     */
    private static ArrayList<BackgroundListener> listeners = new ArrayList<>();


    /**
     * Callbacks fired from onStop and onStart, after the activity's own onEnterBackground and
     * onEnterForeground hooks.
     */
    public interface BackgroundListener {
        void onEnterBackground();

        void onEnterForeground();
    }

    public static RealmResults<FavData> getFavData() {
        return favData;
    }

    public static void setFavData(RealmResults<FavData> favData) {
        BaseActivity.favData = favData;
    }

    public static ArrayList<SourcesData.Source> getSessionSources() {
        return sessionSources;
    }

    public static void setSessionSources(ArrayList<SourcesData.Source> sessionSources) {
        BaseActivity.sessionSources = sessionSources;
    }

    public static boolean getLegacyGooglePhotosEnabled() {
        return legacyGooglePhotosEnabled;
    }

    public static void setLegacyGooglePhotosEnabled(boolean enabled) {
        legacyGooglePhotosEnabled = enabled;
    }

    /**
     * Fetches the playlist with a callback that does nothing with the outcome.
     */
    public static void callGetPlayList() {
        callGetPlayList(new EmptyCallback());
    }

    /**
     * Needs an existing GetPlaylistController. If getExistingInstance throws, the failure is only
     * logged and the callback is never called. The fetch itself starts later on the main thread.
     */
    public static void callGetPlayList(Callback callback) {
        try {
            final GetPlaylistController c = GetPlaylistController.getExistingInstance();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Without a valid session frame, the session playlist is cleared instead and
                    // the callback is not called.
                    if (getSessionFrame() != null && getSessionFrame().isValid()) {
                        c.getPlaylist(getSessionFrame().getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                // Error responses that arrive through onCompletion reach neither
                                // callback method. Only onFailure from the controller is passed
                                // on.
                                if (!response.isError()) {
                                    // Only a single Realm playlist object counts as success. Other
                                    // successful response types are dropped without calling the
                                    // callback.
                                    if (response instanceof Playlist.PlaylistResponse && response.getDataType() == RealmResponse.TYPE_REALM_OBJECT) {
                                        try {
                                            Playlist.PlaylistResponse playlistResponse = (Playlist.PlaylistResponse)response;
                                            RealmList<RealmString> albumIds = playlistResponse.getItem().getAlbumIds();
                                            if (albumIds != null && albumIds.isValid()) {
                                                // An empty album list means nothing is queued, so
                                                // the stored large image for the now-playing album
                                                // is reset to an empty string.
                                                if (albumIds.isEmpty()) {
                                                    Pixo.nowPlayingAlbumlargeImage = "";
                                                }
                                            }
                                            setSessionPlaylist(playlistResponse.getItem());
                                        }
                                        catch (Exception ex) {
                                            // ignore malformed playlist responses
                                        }

                                        // Still called when reading the playlist threw, because
                                        // the catch above only swallows the exception.
                                        callback.onCompletion(response);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Response response) {
                                callback.onFailure(response);
                            }
                        });
                    }
                    else {
                        setSessionPlaylist(null);
                    }
                }
            });
        }
        catch (Exception e) {
            Log.w("", S.get(R.string.w_trigger_failed, "No GetPlaylistController"), e);
        }
    }

    /**
     * Each activity gets a loading dialog that cannot be cancelled; it is built here but not
     * shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // Installs a VM policy built with no checks enabled, replacing whatever VM policy the
        // process had before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * The flag is set after the superclass has handled the back press, so the focus loss that
     * follows can be recognised in onWindowFocusChanged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backPressed = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        windowFocused = hasFocus;

        // A focus loss right after a back press is treated as still focused. onStop then does not
        // mark the app as being in the background when the user backs out of an activity.
        if (backPressed && !hasFocus) {
            backPressed = false;
            windowFocused = true;
        }

        }

        /**
         * Foreground events fire only if this same activity instance was marked as in the
         * background by its own onStop.
         */
        @Override
        protected void onStart() {
            super.onStart();
            if (inBackground) {
                inBackground = false;
                onEnterForeground();
                for(BackgroundListener listener : listeners){
                    listener.onEnterForeground();
                }
            }
        }

        /**
         * Marks the app as in the background only when the window was not focused at that point.
         * The back-press case is excluded by onWindowFocusChanged.
         */
        protected void onStop() {
            if (!windowFocused) {
                inBackground = true;
                onEnterBackground();

                for(BackgroundListener listener : listeners){
                    listener.onEnterBackground();
                }
            }
            super.onStop();
        }

        @Override
        protected void onPause() {
            super.onPause();
        }

        @Override
        protected void onResume() {
            super.onResume();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        /**
         * Empty hooks for subclasses. They run before the static listeners are notified.
         */
        protected void onEnterBackground() {

        }

        protected void onEnterForeground() {

        }

        /**
         * Adding the same listener twice makes it fire twice per event, and each removal takes out
         * one occurrence.
         */
        protected void addBackgroundListener(BackgroundListener listener) {
            listeners.add(listener);
        }

        protected void removeBackgroundListener(BackgroundListener listener) {
            listeners.remove(listener);
        }

        /**
         * @return true if app is in background
         */
        public boolean isInBackground() {
            return inBackground;
        }

        /**
         * The text is parsed as HTML in compact mode, so markup such as bold tags renders as
         * styling. A missing view, or a view that is not a TextView, is logged rather than thrown.
         */
        protected void setText(int viewId, String text) {
        try {
            TextView v = (TextView)findViewById(viewId);
            v.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error setting text to " + text + ": " + e.getMessage());
        }
    }

    /**
     * Reformats a timestamp written in the compact yyyyMMdd'T'HHmmss'Z' form into month name, day
     * and year. On any parse error the error is logged and the input string is returned unchanged.
     */
    public String parseTs(String ts) {
        try {
            return SDF_MONTH.format(SDF_TS.parse(ts));
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error parsing " + ts);
            return ts;
        }
    }

    /**
     * Sends GetConfiguration and stores any returned config on the application object. A 200 reply
     * counts as success even when the body or its config is null, and then the stored config is
     * left as it was. Any other status reports failure.
     */
    protected void getConfiguration(Callback callback) {
        if (CommonUtility.isNetworkAvailable(this)) {
            GenericRequest request = new GenericRequest();
            request.setAction("GetConfiguration");
            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<GetConfigurationResponse> call = client.getConfiguration(request);
            call.enqueue(new retrofit2.Callback<GetConfigurationResponse>() {
                @Override
                public void onResponse(Call<GetConfigurationResponse> call, retrofit2.Response<GetConfigurationResponse> response) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            GetConfigurationResponse.PixoConfig config = response.body().getConfig();
                            if (config != null) {
                                Pixo.getAppInstance().setConfig(config);
                            }
                        }
                        callback.onCompletion(new Response("Success"));
                    } else {
                        callback.onFailure(new Response("Failure"));
                    }
                }

                // Network failures report a failure. The no-network branch below calls neither
                // callback method, so callers waiting on the callback are not released there.
                @Override
                public void onFailure(Call<GetConfigurationResponse> call, Throwable t) {
                    callback.onFailure(new Response("Failure"));
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Opens the private preferences file whose name comes from the property file.
     * showExitFlowBottomSheet and getLocalAlbums open the same file directly.
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
    }

    /**
     * The checkout analytics event is logged before the network check, so it is recorded even when
     * offline. The server reply is read for its status code and otherwise ignored.
     */
    public void callHelloApi(String productID) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "subscription");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productID);

        addAppEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, params);

        if (CommonUtility.isNetworkAvailable(this)) {
            TransactionRequest request = new TransactionRequest();
            request.setAction("Hello");
            request.setData("Initiated purchase for product:" + productID);

            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<ProcessTransactionResponse> call = client.processTransaction(request);
            call.enqueue(new retrofit2.Callback<ProcessTransactionResponse>() {
                @Override
                public void onResponse(Call<ProcessTransactionResponse> call, retrofit2.Response<ProcessTransactionResponse> response) {
                    response.code();
                }

                @Override
                public void onFailure(Call<ProcessTransactionResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Sends the given string unchanged as the Hello payload. Neither a reply nor a failure is
     * acted on.
     */
    public void callHelloTransactionStatusApi(String response) {
        if (CommonUtility.isNetworkAvailable(this)) {
            TransactionRequest request = new TransactionRequest();
            request.setAction("Hello");
            request.setData(response);

            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<ProcessTransactionResponse> call = client.processTransaction(request);
            call.enqueue(new retrofit2.Callback<ProcessTransactionResponse>() {
                @Override
                public void onResponse(Call<ProcessTransactionResponse> call, retrofit2.Response<ProcessTransactionResponse> response) {
                    response.code();
                }

                @Override
                public void onFailure(Call<ProcessTransactionResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Logs an analytics event to Facebook, Firebase and AppsFlyer.
     */
    public void addAppEvent(String eventName, Bundle params) {
        String TAG = getClass().getSimpleName();

        Log.d(TAG, "Logging event --- ##### " + eventName + " #####");
        // Log the App Event
        AppEventsLogger.newLogger(this).logEvent(eventName, params);
        FirebaseAnalytics.getInstance(this).logEvent(eventName, params);

        // AppsFlyer takes a map, so the bundle is copied key by key. Values are read with
        // getString, so any entry stored under another type arrives as null.
        Map<String, Object> afParams = new HashMap<>();
        for (String key : params.keySet()) {
            afParams.put(key, params.getString(key));
        }
        AppsFlyerLib.getInstance().logEvent(this, eventName, afParams);
    }

    /**
     * Once a reason has been recorded, later calls skip the sheet and go straight to the home
     * screen. Otherwise the sheet cannot be dismissed by tapping outside it, and only a choice
     * closes it.
     */
    public void showExitFlowBottomSheet(Activity mActivity, String from) {
        SharedPreferences sharedPreferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
        boolean showHomeRoot = sharedPreferences.getBoolean("exitReasonGiven", false);
        if (showHomeRoot) {
            UiHelper.startHomeActivity(mActivity);
        } else {
            // The display order differs from the resource numbering. The click handler maps
            // positions 0 to 4 to reason codes in this order, and treats position 5, the cancel
            // entry, as a plain dismissal.
            String[] string_array = {getString(R.string.exit_flow_reason_2), getString(R.string.exit_flow_reason_0), getString(R.string.exit_flow_reason_1), getString(R.string.exit_flow_reason_3), getString(R.string.exit_flow_reason_4), getString(R.string.exit_flow_cancel)};

            View sheetView = getLayoutInflater().inflate(R.layout.exit_flow_botton_sheet, null);
            ListView list = sheetView.findViewById(R.id.exit_reasons);
            ArrayList<String> listItems = new ArrayList<>(Arrays.asList(string_array));
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.exit_flow_bottom_sheet_item, listItems);
            list.setAdapter(adapter);

            BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity);
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.setCancelable(false);
            mBottomSheetDialog.show();

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Cancelling records nothing, so the sheet appears again on the next call.
                    if (position == 5) {
                        mBottomSheetDialog.cancel();
                    } else {
                        boolean openTvInstructions = false;
                        String reason = null;

                        Log.d(getClass().getSimpleName(), "Exit Reason tapped:" + listItems.get(position));

                        if (position == 0) {
                            //open home with value add 1
                            reason = "didnt_know_needed_app";
                        } else if (position == 1) {
                            //open home with value add 1
                            reason = "not_near_my_tv";
                        } else if (position == 2) {
                            //open 3 tv instruction
                            reason = "no_tv_support";
                            openTvInstructions = true;
                        } else if (position == 3) {
                            reason = "checking_it_out";
                        } else if (position == 4) {
                            //open home with value add 1
                            reason = "technical_issue";
                        }
                        // Two events are logged: one named after the calling location that carries
                        // the reason, and a shared exit event that carries both the location and
                        // the reason.
                        Bundle params = new Bundle();
                        params.putString("reason", reason);
                        addAppEvent(from + "_location", params);

                        Bundle flowParams = new Bundle();
                        flowParams.putString("location", from);
                        flowParams.putAll(params);
                        addAppEvent("pixo_exit_tv_flow", flowParams);

                        // Stored before navigating, so this sheet is not offered again from this
                        // preferences file.
                        sharedPreferences.edit().putBoolean("exitReasonGiven", true).apply();

                        mBottomSheetDialog.cancel();
                        // The no-TV-support answer goes to the TV instructions. Any other answer
                        // shows the value screen the first time and the home screen after that.
                        if (openTvInstructions) {
                            UiHelper.startThirdTvInstructionActivity(mActivity, null);
                        } else if (!sharedPreferences.getBoolean("valueShown", false)) {
                            sharedPreferences.edit().putBoolean("valueShown", true).apply();
                            UiHelper.startValueAddOneActivity(mActivity);
                        } else {
                            UiHelper.startHomeActivity(mActivity);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the exit sheet, this one can be dismissed without a choice. In that case no event is
     * logged and no navigation happens.
     */
    public void showAddCalendarBottomSheet(Activity mActivity, String from) {
        String[] string_array = {getString(R.string.add_calendar_item_0), getString(R.string.add_calendar_item_1)};

        View sheetView = getLayoutInflater().inflate(R.layout.add_calendar_botton_sheet, null);
        ListView list = sheetView.findViewById(R.id.calendar_options);
        ArrayList<String> listItems = new ArrayList<>(Arrays.asList(string_array));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.add_calendar_bottom_sheet_item, listItems);
        list.setAdapter(adapter);

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Bundle params = new Bundle();
                params.putString("location", from);

                mBottomSheetDialog.cancel();
                if (position == 0) {
                    addAppEvent("pixo_set_reminder_add_calendar", params);
                    // Request code 999 links the calendar result back to the add-calendar events
                    // in onActivityResult.
                    addEventToCalendar(999);
                } else if (position == 1) {
                    addAppEvent("pixo_set_reminder_no_thanks", params);
                    UiHelper.startHomeActivity(mActivity);
                }
            }
        });
    }

    /**
     * Code 999 comes from the add-calendar sheet, and 888 is handled the same way with its own
     * event names. A negative result code is RESULT_OK (-1) and is logged as saved.
     * RESULT_CANCELED (0), or any other value, is logged as canceled. Both paths then open the
     * home screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999) {
            Bundle params = new Bundle();
            if (resultCode < 0) {
                addAppEvent("pixo_set_reminder_calendar_saved", params);
            } else {
                addAppEvent("pixo_set_reminder_calendar_canceled", params);
            }

            UiHelper.startHomeActivity(this);
        } else if (requestCode == 888) {
            Bundle params = new Bundle();
            if (resultCode < 0) {
                addAppEvent("pixo_set_reminder_dash_calendar_saved", params);
            } else {
                addAppEvent("pixo_set_reminder_dash_calendar_canceled", params);
            }

            UiHelper.startHomeActivity(this);
        }
    }

    /**
     * Opens the calendar app's insert screen filled in with a half-hour reminder. The user saves
     * or cancels there, and the answer comes back through onActivityResult with the given request
     * code.
     */
    public void addEventToCalendar(int requestCode) {

        Date date = new Date();

        String titleOfApp = "Set up Pixo";
        // The current time in milliseconds is appended to the description text.
        String description = "Pick up where you left off with Pixo https://social.photoframe.example/ConnectATV/" + date.getTime();

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so adding 7 minus today moves the date
        // to this week's Saturday. On a Wednesday (4) it adds 3 days, and on a Saturday it adds 0
        // and keeps today.
        int currDow = c.get(Calendar.DAY_OF_WEEK);
        c.add(Calendar.DATE, 7 - currDow);

        Calendar startCalendar = Calendar.getInstance();
        // Only year, month, day, hour and minute are set, so seconds and milliseconds keep the
        // values from the moment getInstance was called.
        startCalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 9, 0);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 9, 30);

        Intent intent = (new Intent(Intent.ACTION_INSERT))
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startCalendar.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endCalendar.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, titleOfApp)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, "Home");

        // When no app handles ACTION_INSERT, a dialog is shown instead. The not-found event is
        // logged only when the user taps the dialog's button.
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
                UiHelper.showCustomOKDialog(this, "No calendar app found",
                        "Unable to add reminder.", false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle params = new Bundle();
                                addAppEvent("pixo_set_reminder_calendar_not_found", params);
                            }
                        });
        }
    }

    /**
     * Passes on the now-playing state kept in static fields of the application class, together
     * with the given album ids.
     */
    protected void openNowPlaying(String[] albumIds, int index) {
        // track now playing
        Bundle params = new Bundle();
        addAppEvent("pixo_cb_now_playing_arrow_open", params);

        UiHelper.startNowPlayingScreenActivity(this, albumIds, Pixo.nowPlaying,
                Pixo.nowPlayingAlbum, Pixo.nowPlayingAlbumMode, Pixo.slideshowstatus, Pixo.nowPlayingAlbumlargeImage, Pixo.isQuickMode, Pixo.isPelsaraMode);
    }

    /**
     * Needs a session frame, because its member id is read before the try block; a null frame
     * throws to the caller instead of being logged. Publishes a remoteKey command with the value
     * right. The retained prefix is made of the release type and the member id: for release type
     * r, member m and frame f the pieces are r/m/ and frame/f.
     */
    protected void callNextClick() {
        String TAG = this.getClass().getSimpleName();
        String member_id = BaseActivity.getSessionFrame().getMember_id();

        try {
            JSONObject message = new JSONObject();
            message.put("sender", "app");
            message.put("senderMemberID", member_id);
            message.put("senderClientID", PixoMqttConnection.getInstance().getClientId());
            message.put("command", "remoteKey");
            message.put("remoteValue", "right");
            message.put("eventTime", System.currentTimeMillis());

            String retainedTopic = BaseActivity.releaseType + "/" + member_id + "/";
            String topic = "frame/" + BaseActivity.getSessionFrame().getId();

            Log.d(TAG, "publishing " + message.toString() + " to " + retainedTopic + topic);
            PixoMqttConnection.getInstance().publish(retainedTopic, topic, message.toString());

            Bundle params = new Bundle();
            addAppEvent("pixo_cb_next", params);
        }
        catch (Exception e) {
            Log.e(TAG, "error handling click", e);
        }
    }

    /**
     * Works like callNextClick, except that the key value is left and the analytics event is
     * pixo_cb_previous.
     */
    protected void callPreviousClick() {
        String TAG = this.getClass().getSimpleName();
        String member_id = BaseActivity.getSessionFrame().getMember_id();

        try {
            JSONObject message = new JSONObject();
            message.put("sender", "app");
            message.put("senderMemberID", member_id);
            message.put("senderClientID", PixoMqttConnection.getInstance().getClientId());
            message.put("command", "remoteKey");
            message.put("remoteValue", "left");
            message.put("eventTime", System.currentTimeMillis());

            String retainedTopic = BaseActivity.releaseType + "/" + member_id + "/";
            String topic = "frame/" + BaseActivity.getSessionFrame().getId();

            Log.d(TAG, "publishing " + message.toString() + " to " + retainedTopic + topic);
            PixoMqttConnection.getInstance().publish(retainedTopic, topic, message.toString());

            Bundle params = new Bundle();
            addAppEvent("pixo_cb_previous", params);
        }
        catch (Exception e) {
            Log.e(TAG, "error handling click", e);
        }
    }

    /**
     * Uses the session user's id as the sender rather than the frame's member id. It publishes to
     * frame/<id> through the one-topic publish call, without the retained prefix. Any failure,
     * including a missing user or frame, is caught and logged.
     */
    protected void callInfoClick() {
        String TAG = this.getClass().getSimpleName();
        try {
            JSONObject message = new JSONObject();
            message.put("sender", "app");
            message.put("senderMemberID", BaseActivity.getSessionUser().getId());
            message.put("senderClientID", PixoMqttConnection.getInstance().getClientId());
            message.put("command", "displayInfoSlide");
            message.put("eventTime", System.currentTimeMillis());

            Log.d(TAG, "publishing " + message.toString());
            PixoMqttConnection.getInstance().publish("frame/" + BaseActivity.getSessionFrame().getId(), message.toString());

            Bundle params = new Bundle();
            addAppEvent("pixo_cb_more_info", params);
        }
        catch (Exception e) {
            Log.e(TAG, "error handling click", e);
        }
    }

    /**
     * Scans the device image library, groups the images by media bucket into local albums, saves
     * those albums to Realm and returns their ids. Returns an empty list when read permission is
     * missing or the camera-roll source is switched off.
     */
    protected ArrayList<String> getLocalAlbums() {
        //get local albums
        ArrayList<String> albumIds = new ArrayList<>();
        ArrayList<Album> albumsList = new ArrayList<>();
        SharedPreferences sharedPreferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);

        boolean is_READ_PERMISSION_GRANTED = false;

        // Android 13 and later use the image-specific media permission; earlier versions use the
        // storage read permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            is_READ_PERMISSION_GRANTED = TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            is_READ_PERMISSION_GRANTED = TedPermissionUtil.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // The first run sets the camera-roll switch from the permission state. After that the
        // stored value is used, so a later permission change does not overwrite it.
        if (!sharedPreferences.contains("cameraRollEnabled")) {
            if (is_READ_PERMISSION_GRANTED) {
                sharedPreferences.edit().putBoolean("cameraRollEnabled", true).apply();
            } else {
                sharedPreferences.edit().putBoolean("cameraRollEnabled", false).apply();
            }
        }

        boolean cameraRollSourceEnabled = sharedPreferences.getBoolean("cameraRollEnabled", false);
        if (is_READ_PERMISSION_GRANTED && cameraRollSourceEnabled) {
            // The device ID is sent to the server when the user record has neither an ID nor an
            // OS. Otherwise it is only compared, and any mismatch is reported through a debug
            // message.
            String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e(this.getClass().getSimpleName(), "Android ID = " + android_id);

            User user = BaseActivity.getSessionUser();
            if (user != null) {
                if (user.getAndroid_id().isEmpty() && user.getOs().isEmpty()) {
                    updateAccount(android_id);
                } else {
                    if (!android_id.equalsIgnoreCase(user.getAndroid_id())) {
                        logServerDebugMessage("Android ID mismatch! Current Id : " + user.getAndroid_id() + " , New Id : " + android_id);
                    }
                    if (!"Android".equalsIgnoreCase(user.getOs())) {
                        logServerDebugMessage("OS mismatch! Was : " + user.getOs());
                    }
                }
            }

            Album album;
            Uri collection = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            };
            // Sorted newest first, so the first row of each bucket supplies that album's
            // thumbnail.
            Cursor cursor = this.getContentResolver().query(collection, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null && BaseActivity.getSessionUser() != null) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Images.Media.BUCKET_ID));
                    // Ids join the user id and the bucket id with a dollar sign: user u and bucket
                    // 42 give u$42. Source albums use the same form.
                    String albumId = BaseActivity.getSessionUser().getId() + "$" + bucketId;
                    /*
                    You will need the cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
                    to differentiate between the file folder, sometimes you simply cannot differentiate by
                    the folder name only as they appear on the phone in different location.
                     */
                    if (!albumIds.contains(albumId)) {
                        // Buckets without a name, or named Camera, Screenshots, Downloads,
                        // Download or DCIM in any letter case, are not made into albums. Their id
                        // is never added to albumIds, so each of their rows returns to this branch
                        // and is skipped again.
                        String bucketName = cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                        /*
                        Simply check if the name is already added to the list then you can create a new album object
                        otherwise just increase the count for the album
                         */
                        if (bucketName != null && (!bucketName.equalsIgnoreCase("Camera") && !bucketName.equalsIgnoreCase("Screenshots") && !bucketName.equalsIgnoreCase("Downloads") && !bucketName.equalsIgnoreCase("Download") && !bucketName.equalsIgnoreCase("DCIM"))) {

                            album = new Album();
                            album.setId(albumId);
                            album.setLookupId(bucketId);
                            album.setName(bucketName);
                            album.setThumbnail(cursor.getString(cursor.getColumnIndex(android.provider.MediaStore.Images.Media._ID)));
                            Uri contentUri = Uri.withAppendedPath(collection, cursor.getString(idColumn));
                            if (contentUri != null) {
                                album.setThumbnailUrl(contentUri.toString());
                                album.setMemberId(BaseActivity.getSessionUser().getId());
                                album.setDescription("Photos of " + album.getName());
                                album.setType("LOCAL");
                                album.setPicture_source("Camera Roll");
                                album.setSource("Camera Roll");
                                // Counts start at 1 for the row that created the album, and each
                                // later row from the same bucket adds 1 in the else branch. A
                                // bucket with 5 images therefore ends at 5.
                                album.setPictureCount(1);
                                album.setLocalPictureCount(1);
                                album.setTs(String.valueOf(new Date().getTime()));

                                albumsList.add(album);
                                albumIds.add(album.getId());
                            }
                        }
                    } else {
                        // albumIds and albumsList are filled together, so the same index finds the
                        // matching album.
                        album = albumsList.get(albumIds.indexOf(albumId));
                        album.setPictureCount(album.getPictureCount() + 1);
                        album.setLocalPictureCount(album.getLocalPictureCount() + 1);
                    }
                }
                cursor.close();

                RealmList<Album> realmAlbums = new RealmList<>();
                for (Album a : albumsList) {
                    Log.d(this.getClass().getSimpleName(), "album_id=" + a.getId() + ", album_name=" + a.getName() + ", album_thumb=" + a.getThumbnail() + ", picture_count=" + a.getPictureCount());
                    realmAlbums.add(a);
                }
                if (realmAlbums.size() > 0) {
                    Realm realm = RealmManager.getRealm();
                    // The write is asynchronous, so the ids are returned before Realm holds the
                    // albums.
                    realm.executeTransactionAsync(r -> r.insertOrUpdate(realmAlbums));
                }
            } else if (cursor != null) {
                cursor.close();
            }
        }
        return albumIds;
    }

    /**
     * Loads the user's linked sources and drops the ones that are not shown. The rest are stored
     * as session sources, albums are requested for each usable source, and the camera roll is
     * scanned at the end. Both flags are kept on the instance for the per-source requests.
     */
    public void getSources(boolean showRefreshToast, boolean showProgress) {
        BaseActivity thisActivity = this;
        sourcesCount = 0;

        this.showRefreshToast = showRefreshToast;
        this.showProgress = showProgress;

        if (CommonUtility.isNetworkAvailable(this)) {
            //get server albums
            GeneralRequestDto request = new GeneralRequestDto();
            request.setAction("GetSources");

            if (showProgress)
                UiHelper.startProgress(this, false);

            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<SourcesData> call = client.GetSources(request);
            call.enqueue(new retrofit2.Callback<SourcesData>() {
                @Override
                public void onResponse(Call<SourcesData> call, retrofit2.Response<SourcesData> response) {
                    UiHelper.stopProgress(thisActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    // A 200 reply with an empty source list does nothing further, so the camera
                    // roll is not scanned in that case.
                    if (response.code() == 200 && response.body() != null) {
                        if (!response.body().getSources().isEmpty()) {
                            sources = new ArrayList<>(response.body().getSources());
                            // an enabled legacy Google Photos source is unlinked and dropped from the list
                            SourcesData.Source legacyGooglePhotosSource = sources.stream()
                                    .filter(s -> s.getName().equalsIgnoreCase("google photos") && s.isEnabled()).findFirst().orElse(null);
                            if (legacyGooglePhotosSource != null) {
                                setLegacyGooglePhotosEnabled(true);
                                sources.remove(legacyGooglePhotosSource);
                                // Passing false unlinks the source without touching the error list
                                // and without showing the failed-source dialog.
                                unlinkSourceApi(legacyGooglePhotosSource, false);
                            } else {
                                // When no enabled legacy source exists, any remaining entries with
                                // that name are removed anyway.
                                sources.removeIf(s -> "google photos".equalsIgnoreCase(s.getName()));
                            }
                            // Bing is always dropped. A disabled source is dropped too, unless its
                            // token has expired; such a source stays so it can be reported as an
                            // error.
                            sources.removeIf(s -> "Bing".equalsIgnoreCase(s.getName()) || (!s.isEnabled() && !s.isToken_expired()));
                            BaseActivity.setSessionSources(sources);
                            // With nothing left, the camera roll is scanned at once, because no
                            // album request will finish to trigger it.
                            if (sources.isEmpty()) {
                                getLocalAlbums();
                                return;
                            }
                            //server albums
                            for (SourcesData.Source source : sources) {
                                // Expired and google picker sources count as finished immediately;
                                // the others count when their album request returns. For three
                                // sources where the first is expired, the loop leaves the count at
                                // 1, the two replies raise it to 2 and 3, and the reply that
                                // reaches 3 starts the scan.
                                if (source.isToken_expired()) {
                                    sourcesCount += 1;
                                    Pixo.sourcesWithErrors.add(source);
                                } else if (source.getName().equalsIgnoreCase("google picker")) {
                                    // skip
                                    sourcesCount += 1;
                                } else {
                                    getSourceAlbums(source);
                                    continue;
                                }
                                // Checked after every skipped source, so that when every source is
                                // skipped, the last one starts the scan.
                                if (sourcesCount == sources.size()) {
                                    getLocalAlbums();
                                }
                            }
                        }
                    } else if (response.code() == 403) {
                        // show login screen
                        EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_GET_SOURCES, null);
                        // A 403 opens the login screen and hands it an event tagged with the
                        // get-sources action.
                        UiHelper.startLoginActivity(thisActivity, false, eventBusLoginComplete);
                    }
                }

                @Override
                public void onFailure(Call<SourcesData> call, Throwable t) {
                    // On failure the progress indicator is stopped only if it was requested; on a
                    // response it is stopped either way.
                    if (showProgress)
                        UiHelper.stopProgress(thisActivity);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Records this device's ID and the OS name Android on the user's account. Neither a reply nor
     * a failure is acted on.
     */
    private void updateAccount(String android_id) {
        if (CommonUtility.isNetworkAvailable(this)) {

            UpdateAccountRequest request = new UpdateAccountRequest();
            request.setAction("UpdateAccount");
            request.setAndroid_id(android_id);
            request.setOs("Android");

            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<UserloginResponse> call = client.updateAccount(request);
            call.enqueue(new retrofit2.Callback<UserloginResponse>() {
                @Override
                public void onResponse(Call<UserloginResponse> call, retrofit2.Response<UserloginResponse> response) {
                    response.code();
                }

                @Override
                public void onFailure(Call<UserloginResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Changes the server album's type to UPLOAD with source PHOTOS. Local Realm data is left
     * unchanged, and success is only logged. The progress indicator is stopped in both outcomes,
     * even though this method does not start one.
     */
    protected void convertAlbumToUploadType(Album album) {
        BaseActivity thisActivity = this;
        if (CommonUtility.isNetworkAvailable(this.getBaseContext())) {
            //update server album
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setId(album.getId());
            request.setType("UPLOAD");
            request.setSource("PHOTOS");

            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<SetAlbumResponse> call = client.SetAlbum(request);
            call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {
                    UiHelper.stopProgress(thisActivity);

                    if (response.code() == 200) {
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
     * Fetches one source's albums and turns them into Realm albums of type SOURCE. It asks the
     * server to sync any playlist album whose picture count has changed, and counts the reply
     * toward sourcesCount.
     */
    protected void getSourceAlbums(SourcesData.Source source) {
        BaseActivity thisActivity = this;
        if (CommonUtility.isNetworkAvailable(this.getBaseContext())) {
            if (showProgress)
                UiHelper.startProgress(thisActivity, false);

            SourcesRequest request = new SourcesRequest();
            request.setAction("GetSourceAlbums");
            request.setSource(source.getName());

            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<NewAlbumResponse> call = client.GetSourceAlbums(request);
            call.enqueue(new retrofit2.Callback<NewAlbumResponse>() {
                @Override
                public void onResponse(Call<NewAlbumResponse> call, retrofit2.Response<NewAlbumResponse> response) {
                    UiHelper.stopProgress(thisActivity);
                    // Counted before the body is checked, so an error status or an empty list
                    // still counts the source as finished.
                    sourcesCount += 1;

                    if (response.code() == 200 && response.body() != null && response.body().getAlbums() != null && response.body().getAlbums().size() > 0) {
                        ArrayList<NewAlbumResponse.AlbumsBean> list = new ArrayList<>(response.body().getAlbums());
                        // Albums with no pictures are not stored.
                        list.removeIf(albumsBean -> (albumsBean.getPicture_count() == 0));

                        ArrayList<String> frameAlbumIds = new ArrayList<>();
                        Frame frame = BaseActivity.getSessionFrame();
                        Playlist playlist = BaseActivity.getSessionPlaylist();
                        // Playlist album ids are gathered only when both the session frame and the
                        // session playlist are valid. Otherwise no sync is requested.
                        if (frame != null && frame.isValid()) {
                            if (playlist != null && playlist.isValid()) {
                                for (RealmString realmString : playlist.getAlbumIds()) {
                                    frameAlbumIds.add(realmString.getValue());
                                }
                            }
                        }

                        Realm realm = RealmManager.getRealm();
                        Album album;
                        RealmList<Album> realmAlbums = new RealmList<>();
                        for (NewAlbumResponse.AlbumsBean albumsBean : list) {
                            album = new Album();
                            String name = albumsBean.getName();
                            // PELSARA frame albums carry markers in their names. The markers are
                            // stripped, and the container records which list the album came from.
                            // For example "#FRAME#Previously Viewed Kitchen" becomes " Kitchen"
                            // with container PREVIOUSLY VIEWED.
                            if (source.getName() != null && source.getName().equalsIgnoreCase("pelsara") && name.contains("#FRAME")) {
                                name = name.replace("#FRAME#", "").replace("Now Showing", "").replace("Previously Viewed", "");
                                album.setContainer(albumsBean.getName().contains("Previously Viewed") ? "PREVIOUSLY VIEWED" : "NOW SHOWING");

                            }
                            // Built as user id, dollar sign, source album id, the same form that
                            // local albums use, so playlist ids and Realm lookups match this
                            // value.
                            album.setId(BaseActivity.getSessionUser().getId() + "$" + albumsBean.getId());
                            album.setLookupId(albumsBean.getId());
                            album.setName(name);
                            album.setThumbnail(albumsBean.getThumbnail());
                            album.setThumbnailUrl(albumsBean.getThumbnail());
                            album.setMemberId(BaseActivity.getSessionUser().getId());
                            album.setDescription("Photos of " + name);
                            album.setType("SOURCE");
                            album.setPicture_source(source.getName());
                            album.setSource(source.getName());
                            album.setPictureCount(albumsBean.getPicture_count());
                            album.setTs(albumsBean.getTs());

                            realmAlbums.add(album);

                            if (!frameAlbumIds.isEmpty()) {
                                // Compared with the copy already stored in Realm, before the new
                                // one is written. A playlist album stored with 10 pictures and now
                                // reported with 12 triggers a sync. Albums not yet in Realm
                                // trigger no sync.
                                if (frameAlbumIds.contains(album.getId())) {
                                    //Check if any photo is added to current albums.
                                    Album a = realm.where(Album.class).equalTo("id", album.getId()).findFirst();
                                    if (a != null) {
                                        if (a.getPictureCount() != album.getPictureCount()) {
                                            //call sync album if added
                                            syncAlbum(album.getId());
                                        }
                                    }
                                }
                            }
                        }
                        // All albums are stored asynchronously in one transaction, after the
                        // comparisons above have read the old counts.
                        realm.executeTransactionAsync(r -> r.insertOrUpdate(realmAlbums));
                    }

                    // Uses the sources list from the last getSources call on this activity.
                    if (sourcesCount == sources.size()) {
                        getLocalAlbums();
                    }
                }

                @Override
                public void onFailure(Call<NewAlbumResponse> call, Throwable t) {
                    UiHelper.stopProgress(thisActivity);
                    // Failures also count, so one failed source does not hold back the camera-roll
                    // scan.
                    sourcesCount += 1;
                    if (sourcesCount == sources.size()) {
                        getLocalAlbums();
                    }
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Asks the server to sync the album. The returned status is only logged.
     */
    private void syncAlbum(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {

            //sync server album based on pictureCount
            GeneralRequestDto request = new GeneralRequestDto();
            request.setAction("SyncAlbum");
            request.setId(albumId);

            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<GenericResponse> call = client.SyncAlbum(request);
            call.enqueue(new retrofit2.Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, retrofit2.Response<GenericResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200 && response.body() != null) {
                        Log.d(getClass().getSimpleName(), "syncAlbum status =" + response.body().getStatus());
                    }
                }

                @Override
                public void onFailure(Call<GenericResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * The one-argument form reports the result to the user through the failed-source dialog.
     */
    protected void unlinkSourceApi(SourcesData.Source source) {
        unlinkSourceApi(source, true);
    }

    /**
     * Sends UnlinkSource through the source-parameters endpoint. Only when source_errors is set
     * does a 200 reply remove the source from the app-wide error list and show the dialog.
     * Otherwise the reply is ignored.
     */
    protected void unlinkSourceApi(SourcesData.Source source, boolean source_errors) {
        if (CommonUtility.isNetworkAvailable(this.getBaseContext())) {
            //unlink
            SourcesRequest request = new SourcesRequest();
            request.setAction("UnlinkSource");
            request.setSource(source.getName());

            ApiInterface client = RetrofitService.getInstance(this.getBaseContext()).getApiInterface();
            Call<SourceParamResponse> call = client.GetSourceParameters(request);
            call.enqueue(new retrofit2.Callback<SourceParamResponse>() {
                @Override
                public void onResponse(Call<SourceParamResponse> call, retrofit2.Response<SourceParamResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (source_errors) {
                            Pixo.sourcesWithErrors.remove(source);
                            showFailedSourceDialog(source);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SourceParamResponse> call, Throwable t) {

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Builds a full-width dialog with no title on a transparent window and hides its
     * don't-show-again row. The only control left is the button that dismisses it.
     */
    private void showFailedSourceDialog(SourcesData.Source source) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);

        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView textMessage = dialog.findViewById(R.id.dialog_text);
        Button buttonClick = dialog.findViewById(R.id.btn_got_it);
        CheckBox check = dialog.findViewById(R.id.donotshow);
        LinearLayout dontShow = dialog.findViewById(R.id.ll_dont_show);
        dontShow.setVisibility(View.GONE);
        textMessage.setText(getBaseContext().getString(R.string.failed_source_dialog, source.getName()));
        buttonClick.setOnClickListener(view -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Loads all albums through the album controller. When at least one album comes back as Realm
     * results, it asks the server which of them are hidden.
     */
    protected void loadAlbums(boolean refresh) {
        final AlbumController controller = AlbumController.getInstance(this);
        controller.setRefresh(refresh);
        controller.getAllAlbums(new Callback() {
            @Override
            public void onCompletion(Response response) {
                Log.e(this.getClass().getSimpleName(), "onCompletion called for loadAlbums -- refresh = " + refresh);
                if (!response.isError()) {
                    if (response instanceof Album.AlbumResponse && response.getDataType() == RealmResponse.TYPE_REALM_RESULTS) {
                        try {
                            Album.AlbumResponse albumResponse = (Album.AlbumResponse)response;
                            RealmResults<Album> list = albumResponse.getList();
                            if (list != null && list.size() > 0) {
                                getHiddenAlbums();
                            }
                        }
                        catch (Exception ex) {
                            Log.e(this.getClass().getSimpleName(), "error handling albums response", ex);
                        }
                    }
                } else
                    onFailure(response);
            }

            @Override
            public void onFailure(Response response) {
                Log.w(this.getClass().getSimpleName(), getString(R.string.w_cannot_load, "Album List", response.getMessage()));
            }
        });
    }

    /**
     * Requires a session user. Every returned album that exists in Realm is marked hidden, in one
     * synchronous transaction per album. Hidden flags are only set here, never cleared.
     */
    protected void getHiddenAlbums() {
        GetAlbumRequest request = new GetAlbumRequest();
        request.setAction("GetAlbum");
        request.setMember_id(getSessionUser().getId());
        request.setHidden_only("true");

        ApiInterface client = RetrofitService.getInstance(this.getBaseContext()).getApiInterface();
        Call<HiddenAlbumResponse> call = client.getHiddenAlbums(request);
        call.enqueue(new retrofit2.Callback<HiddenAlbumResponse>() {
            @Override
            public void onResponse(Call<HiddenAlbumResponse> call, retrofit2.Response<HiddenAlbumResponse> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        boolean refresh = false;
                        List<HiddenAlbumResponse.AlbumsBean> response_albums = response.body().getAlbums();
                        Realm realm = RealmManager.getRealm();
                        for (HiddenAlbumResponse.AlbumsBean albumsBean : response_albums) {
                            Album album = realm.where(Album.class).equalTo("id", albumsBean.getAlbum()).findFirst();
                            if (album != null) {
                                realm.executeTransaction(r -> {
                                    album.setHidden("true");
                                    r.insertOrUpdate(album);
                                });
                                refresh = true;
                            }
                        }
                        // One pair of refresh events is posted however many albums changed, and
                        // none when no stored album matched.
                        if (refresh) {
                            EventBus.getDefault().post(new EventBusAlbum(null, 3));
                            EventBus.getDefault().post(new EventBusHideAlbumRefresh());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<HiddenAlbumResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Removes the server ids from the local list in place, so the caller's list is changed: for
     * local a, b, c and server b, only a and c remain. Each remaining id found in Realm is deleted
     * on the server; hidden albums are unhidden first.
     */
    protected void compareAlbumLists(ArrayList<String> lookupLocalAlbums, ArrayList<String> lookupServerAlbums) {
        lookupLocalAlbums.removeAll(lookupServerAlbums);
        Realm realm = RealmManager.getRealm();
        Album a;
        for (String albumId : lookupLocalAlbums) {
            a = realm.where(Album.class).equalTo("id", albumId).findFirst();
            if (a != null) {
                //check if album is hidden. if hidden, un hide and delete local album
                if (!a.isHidden())
                    deleteAlbum(albumId);
                else
                    unHideAlbum(albumId);
            }

        }
    }

    /**
     * The delete is sent only after the unhide returns 200. Any other outcome leaves the album as
     * it was.
     */
    private void unHideAlbum(String albumId) {
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setMember_id(getSessionUser().getId());
            request.setId(albumId);
            request.setMethod("unhide");

            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<SetAlbumResponse> call = client.SetAlbum(request);
            call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        deleteAlbum(albumId);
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

    protected void deleteAlbum(String albumId) {
        deleteAlbum(albumId, true);
    }

    /**
     * Marks the server album DELETED and, on a 200 reply, removes the Realm copy and, if
     * sendEvents is set, posts refresh events. A 403 opens the login screen with an event that
     * carries the album id.
     */
    protected void deleteAlbum(String albumId, boolean sendEvents) {
        BaseActivity thisActivity = this;
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest request = new SetAlbumRequest();
            request.setAction("SetAlbum");
            request.setId(albumId);
            request.setType("DELETED");

            ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
            Call<SetAlbumResponse> call = client.SetAlbum(request);
            call.enqueue(new retrofit2.Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        Realm realm = RealmManager.getRealm();
                        Album a = realm.where(Album.class).equalTo("id", albumId).findFirst();
                        realm.executeTransaction(r -> a.deleteFromRealm());
                        if (sendEvents) {
                            EventBus.getDefault().post(new EventBusAlbum(null, 3));
                            EventBus.getDefault().post(new EventBusDeleteAlbumRefresh(albumId));
                        }
                    } else if (response.code() == 403) {
                        // show login screen
                        EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_DELETE_ALBUM, albumId);
                        UiHelper.startLoginActivity(thisActivity, false, eventBusLoginComplete);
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

    /**
     * Registers the newest image in the album's media bucket as a new picture, then uploads the
     * album's thumbnail as that picture's file. Only the first cursor row is used, because the
     * loop breaks after one pass. An empty bucket leaves the picture data unset.
     */
    protected void uploadFirstImage(Album album, String method) {
        NewPictureRequest request = new NewPictureRequest();
        request.setAction("NewPicture");
        request.setMethod("upload");
        request.setAlbum_id(album.getId());
        request.setSource("camera roll");

        NewPictureRequest.PictureData pictureData = new NewPictureRequest.PictureData();

        Uri collection = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DISPLAY_NAME
        };
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        // lookupId holds the media bucket id stored by getLocalAlbums, so this query selects that
        // folder's images.
        String[] selectionArgs = new String[]{String.valueOf(album.getLookupId())};
        Cursor cursor = this.getBaseContext().getContentResolver().query(collection, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);

        while (cursor.moveToNext()) {
            // Get values of columns for a given image.
            pictureData.setSourceid(cursor.getString(idColumn));
            pictureData.setName(cursor.getString(nameColumn));

            Uri contentUri = Uri.withAppendedPath(collection, cursor.getString(idColumn));
            break;
        }
        cursor.close();
        request.setPictures(Collections.singletonList(pictureData));

        ApiInterface client = RetrofitService.getInstance(this.getBaseContext()).getApiInterface();
        Call<NewPictureResponse> call = client.newPictureRequest(request);
        call.enqueue(new retrofit2.Callback<NewPictureResponse>() {
            @Override
            public void onResponse(Call<NewPictureResponse> call, retrofit2.Response<NewPictureResponse> response) {
                if (response.code() == 200) {
                    uploadImage(response.body(), album, method);
                }
            }

            @Override
            public void onFailure(Call<NewPictureResponse> call, Throwable t) {

            }
        });
    }

    private MultipartBody.Part createMultipartBody(String path, String key) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(key, file.getName(), requestBody);
    }

    /**
     * Invalid values, and any failure while building the part, produce an empty text part instead
     * of an exception.
     */
    private RequestBody getBody(String value) {
        try {
            if (CommonUtility.isValid(value)) {
                return RequestBody.create(MediaType.parse("multipart/form-data"), value);
            } else {
                return RequestBody.create(MediaType.parse("multipart/form-data"), "");
            }
        } catch (Exception e) {
            return RequestBody.create(MediaType.parse("multipart/form-data"), "");
        }
    }

    /**
     * Runs only while the activity is alive. The loaded bitmap is re-encoded as JPEG at quality 80
     * into a cache file named with the current time plus pos. That file is posted as form field
     * file for the first picture id in the response.
     */
    private void uploadImage(NewPictureResponse body, Album album, String method) {
        BaseActivity thisActivity = this;
        if (UiHelper.isActivityAlive(this))
            Glide.with(this).asBitmap().load(album.getThumbnailUrl()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    File file = new File(thisActivity.getCacheDir(), System.currentTimeMillis() + "pos");
                    try {
                        file.createNewFile();

                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        byte[] bitmapData = bos.toByteArray();

                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);

                            fos.write(bitmapData);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            Log.e("Call New Album to", e.getMessage());
                            e.printStackTrace();

                        }

                        MultipartBody.Part thumb = createMultipartBody(file.getPath(), "file");
                        callUpload(body, body.getUpload_url(), body.getPicture_ids().get(0), thumb, album, file, method);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                }
            });
    }

    /**
     * Posts the image to the upload URL the server returned. The query parameters are parsed out
     * and sent as a separate map, and the picture id goes in a form field named key.
     */
    private void callUpload(NewPictureResponse body, String uploadUrl, String picture_id, MultipartBody.Part thumb, Album album, File file, String method) {
        if (CommonUtility.isNetworkAvailable(this.getBaseContext())) {
            Uri uri = Uri.parse(uploadUrl);
            Set<String> urlParamSet = uri.getQueryParameterNames();
            List<String> paramList = new ArrayList<>(urlParamSet);

            String newPostUrl = uploadUrl.substring(0, uploadUrl.indexOf("?") - 1);

            HashMap<String, RequestBody> mParams = new HashMap<>();
            mParams.put("key", getBody(picture_id));

            Map<String, String> urlParams = new HashMap<>();
            // Each query name maps to its first value, so for ?a=1&b=2 the map holds a to 1 and b
            // to 2.
            for (int i = 0; i < paramList.size(); i++) {
                urlParams.put(paramList.get(i), uri.getQueryParameter(paramList.get(i)));
            }

            Call<String> call;
            call = ApiInterface.callUploadImages(mParams, thumb, newPostUrl, urlParams);
            call.enqueue(new retrofit2.Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull retrofit2.Response<String> response) {
                    // Only 204 counts as success. It deletes the temporary file and starts the
                    // upload service; any other status is only logged, and the file stays in the
                    // cache.
                    if (response.code() == 204) {
                        file.delete();
                        // The service receives the album id and the method string passed in to
                        // uploadFirstImage.
                        startUploadService(album, method);
                        Log.e("Call", "Success");
                    } else {
                        Log.e("Call", "Failure");
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    Log.e("call onFailure", t.getMessage() + "");
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this.getBaseContext());
        }
    }

    private void startUploadService(Album album, String method) {
        Intent intent = new Intent(this.getBaseContext(), UploadService.class);
        intent.putExtra("album_id", album.getId());
        intent.putExtra("method", method);
        this.getBaseContext().startService(intent);
    }

    /**
     * Sends text to the server as a Hello action, without a network check. Neither the reply nor
     * any failure is acted on.
     */
    private void logServerDebugMessage(String data) {
        GenericRequest hello = new GenericRequest();
        hello.setAction("Hello");
        hello.setData(data);

        ApiInterface client = RetrofitService.getInstance(this).getApiInterface();
        Call<GenericResponse> call = client.sendRequest(hello);
        call.enqueue(new retrofit2.Callback<GenericResponse>() {
            @Override
            public void onResponse(Call<GenericResponse> call, retrofit2.Response<GenericResponse> response) {

            }

            @Override
            public void onFailure(Call<GenericResponse> call, Throwable t) {

            }
        });
    }
}
