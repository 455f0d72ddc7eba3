/*
 * Application object that sets up shared services once per process and holds global state for the
 * rest of the app. onCreate stores the singleton and gives the context to the property and helper
 * classes. It then configures the Realm database, a default cookie store, the notification
 * channel, the upload service's HTTP stack, the process lifecycle observer and AppsFlyer, in that
 * order. Screens read and write the many public static fields directly. Once an MQTT sender topic
 * has been set, foreground and background transitions publish a frameActiveView command through
 * it.
 */
package com.pelsara.pixo;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appsflyer.AppsFlyerLib;
import com.pelsara.pixo.activity.model.Model_images;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.controller.frame.GetPlaylistController;
import com.pelsara.pixo.model.GetConfigurationResponse;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.mqtt.topic.MqttMessage;
import com.pelsara.pixo.mqtt.topic.ReceiverTopic;
import com.pelsara.pixo.mqtt.topic.SenderTopic;
import com.pelsara.pixo.util.Helper;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.S;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class Pixo extends Application implements LifecycleObserver {
    private static final String TAG = "Pixo";

    /**
     * Assigned at the start of onCreate, so getAppInstance returns null only if it is called
     * before the Application has been created.
     */
    private static Pixo mAppInstance;

    public static String albumId = "";


    public static ArrayList<Frame> frameArrayList = new ArrayList<>();

    public static ArrayList<String> bookmarkedImagesUUidsArray = new ArrayList<>();

    public static ArrayList<String> bookmarkedImagesSourceIdsArray = new ArrayList<>();

    public static HashMap<String, String> bookmarkedImagesMap = new HashMap<>();

    /**
     * Uuids of the pictures the member has bookmarked from the play screen; PlayScreenActivity
     * adds and removes them as its Bookmark requests succeed.
     */
    public static HashSet<String> bookmarkspictures = new HashSet<>();

    public static boolean isBottomTvPlaying = false;

    public static boolean isInsta = false;

    public static boolean isFirstTimeUser = false;

    public static boolean onboardingSubscription = false;

    public static OrderedRealmCollection<Album> getBookMarkQuickAlbum;

    public static OrderedRealmCollection<Album> getPELSARAAlbum;

    public static RealmResults<Album> getbookmarksAlbum;

    /**
     * Null until some caller assigns it, and passed as the first argument to every frameActiveView
     * command built below.
     */
    public static String  memberId;

    public static String nowPlayingAlbum = "";

    public static String nowPlayingAlbumMode = "";

    public static String slideshowstatus = "";

    public static String nowPlayingAlbumlargeImage = "";

    public static int nowPlaying = 0;

    public static boolean isQuickMode = false;

    public static boolean isPelsaraMode = false;

    public static String[] history = null;

    public static long lastDisplayedTime = 0;

    public static ArrayList<SourcesData.Source> sourcesWithErrors = new ArrayList<>();

    /**
     * Public as well as wrapped by the logging getter and setter below, so assigning the field
     * directly skips the log line.
     */
    public ReceiverTopic frameTopic = null;

    /**
     * Stays null until setFrameSenderTopic is called, and every lifecycle handler checks for null,
     * so no activity status is published before the MQTT sender exists.
     */
    public SenderTopic frameSenderTopic = null;

    public static String current_play_image = "";

    public ArrayList<Model_images> cameraRollSelectedImages = new ArrayList<>();
    private GetConfigurationResponse.PixoConfig config;

    public static Pixo getAppInstance() {
        return mAppInstance;
    }

    /**
     * Joins the three Helper values into one string, for example "2.0", 19 and "-dev" give
     * "v2.0.19-dev". Locale.US keeps the %d digits ASCII whatever the device language.
     */
    public static String getVersionName() {
        return String.format(
                Locale.US,
                "v%s.%d%s",
                Helper.getAppVersion(),
                Helper.getBuildVersion(),
                Helper.getUrlType()
        );
    }

    public void setFrameTopic(ReceiverTopic frameTopic) {
        Log.d(TAG, "Setting Pixo.frameTopic=" + frameTopic);
        this.frameTopic = frameTopic;
    }

    public ReceiverTopic getFrameTopic() {
        Log.d(TAG, "Returning Pixo.frameTopic=" + frameTopic);
        return frameTopic;
    }

    public void setFrameSenderTopic(SenderTopic frameSenderTopic) {
        Log.d(TAG, "Setting Pixo.frameSenderTopic=" + frameSenderTopic);
        this.frameSenderTopic = frameSenderTopic;
    }

    public SenderTopic getFrameSenderTopic() {
        Log.d(TAG, "Returning Pixo.frameSenderTopic=" + frameSenderTopic);
        return frameSenderTopic;
    }

    public GetConfigurationResponse.PixoConfig getConfig() {
        return config;
    }

    public void setConfig(GetConfigurationResponse.PixoConfig config) {
        this.config = config;
    }

    /**
     * The flag and the intent are stored independently: setting an intent does not set the flag,
     * so callers that use both keep them in step themselves.
     */
    private boolean pendingIntentAvailable = false;
    private Intent pendingIntent = null;

    public boolean isPendingIntentAvailable() {
        return pendingIntentAvailable;
    }

    public void setPendingIntentAvailable(boolean pendingIntentAvailable) {
        this.pendingIntentAvailable = pendingIntentAvailable;
    }

    public Intent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(Intent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The instance is fetched here, but no property is read until setContext has run, because
        // the Realm name and schema version below come from it.
        PropertyManager propMgr = PropertyManager.getInstance();

        // Stored first so that anything started later in onCreate that calls getAppInstance gets
        // this object rather than null.
        mAppInstance = this;

        S.setActivity(this);
        propMgr.setContext(this);

        // Initialize Realm
        Realm.init(this);

        // The database name and schema version come from properties, and -1 is used as the version
        // when that property is missing. deleteRealmIfMigrationNeeded discards the local database
        // instead of migrating it whenever the stored schema differs, and the UI-thread flags
        // permit queries and writes on the main thread.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(propMgr.getProperty("realm_db_name"))
                .schemaVersion(propMgr.getIntProperty("realm_db_version", -1))
                .deleteRealmIfMigrationNeeded()
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build();
        // Must follow Realm.init and come before any Realm.getDefaultInstance call elsewhere,
        // which picks up this configuration.
        Realm.setDefaultConfiguration(config);


        // Installed before getClient runs, because the upload client's JavaNetCookieJar wraps
        // whatever CookieHandler.getDefault returns when the client is built. Reordering these
        // steps would leave the jar wrapping the previous default.
        CookieHandler.setDefault(new CookieManager());

        // Creates the channel before the upload service is initialized with the same
        // app_label_name string as its default notification channel. This way upload notifications
        // find an existing channel on API 26 and later.
        createNotificationChannel();

        UploadServiceConfig.initialize(this, this.getString(R.string.app_label_name), false);
        // Uploads go through the OkHttp client built by getClient, so they share its cookie jar
        // and its 90-second timeouts.
        UploadServiceConfig.setHttpStack(new OkHttpStack(getClient()));

        // Registers the annotated onAppForegrounded and onAppBackgrounded methods.
        // ProcessLifecycleOwner calls them when the first activity starts and after the last one
        // stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        String afDevId = getString(R.string.app_flyer_dev_id);

        // No conversion listener is passed, and start runs only after init has supplied the
        // developer key.
        AppsFlyerLib.getInstance().init(
                afDevId,
                null,
                this
        );
        AppsFlyerLib.getInstance().start(this);

        // Invalidates the playlist controller's cache once per process start, after Realm and the
        // HTTP setup above are in place.
        GetPlaylistController.getInstance(this).invalidateCache();

    }

    /**
     * Creating a channel that already exists with the same id is harmless on Android, so this runs
     * on every launch. Below API 26 there are no channels and nothing is done.
     */
    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    this.getString(R.string.app_label_name),
                    this.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * BASIC logging records request and response lines but not bodies. Connect and read timeouts
     * are set to 90 seconds, while the write timeout keeps OkHttp's default.
     */
    private OkHttpClient getClient() {
        HttpLoggingInterceptor loggingInterceptor;
        loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        int timeout = 90; // 90 sec timeout

        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor);

        return okBuilder.readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(CookieHandler.getDefault()))
                .build();
    }

    /**
     * Maps lifecycle events to the same frameActiveView commands as the two annotated handlers.
     * ON_START passes the current epoch milliseconds as the value for the active template, ON_STOP
     * passes 0, and any other event sends nothing.
     */
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            if (frameSenderTopic != null) {
                Log.d(TAG, "Sending frameActiveView = 1");

                MqttMessage msg = frameSenderTopic.generateCommand(
                        memberId,
                        "frameActiveView",
                        "{\"active\":%d}",
                        new Date().getTime()
                );
                if (msg != null) {
                    frameSenderTopic.publish(msg);
                }
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (frameSenderTopic != null) {
                Log.d(TAG, "Sending frameActiveView = 0");
                MqttMessage msg = frameSenderTopic.generateCommand(
                        memberId,
                        "frameActiveView",
                        "{\"active\":%d}",
                        0
                );
                if (msg != null) {
                    frameSenderTopic.publish(msg);
                }
            }
        }
    }

    /**
     * When the app goes to the background, builds frameActiveView with value 0. generateCommand
     * may return null, and then nothing is published.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        if (frameSenderTopic != null) {
            Log.d(TAG, "Sending frameActiveView = 0");
            MqttMessage msg = frameSenderTopic.generateCommand(
                    memberId,
                    "frameActiveView",
                    "{\"active\":%d}",
                    0
            );
            if (msg != null) {
                frameSenderTopic.publish(msg);
            }
        }
    }

    /**
     * On return to the foreground, passes the current epoch-millisecond time rather than 1, so the
     * active value is nonzero and differs on each foregrounding.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        if (frameSenderTopic != null) {
            Log.d(TAG, "Sending frameActiveView = 1");

            MqttMessage msg = frameSenderTopic.generateCommand(
                    memberId,
                    "frameActiveView",
                    "{\"active\":%d}",
                    new Date().getTime()
            );
            if (msg != null) {
                frameSenderTopic.publish(msg);
            }
        }
    }

}
