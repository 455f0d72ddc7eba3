package com.pelsara.pixo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Splash;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.favourite.FavouriteController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as the launcher does under Robolectric: launches Splash and follows the screens
 * that each one starts, waiting for the backend's answers on the way. Shared by the start and the
 * tests.
 */
public final class AppRun {

    /** The backend stand-in's port: the one that server_dev in pixo.properties names. */
    public static final int SERVER_PORT = serverPort();

    private AppRun() {
    }

    private static int serverPort() {
        try (java.io.InputStream in = new java.io.FileInputStream("src/main/assets/pixo.properties")) {
            java.util.Properties properties = new java.util.Properties();
            properties.load(in);
            return java.net.URI.create(properties.getProperty("server_dev")).getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts a Play billing service on the device: Play Store's package with the billing service
     * that the billing client looks up and binds, answered by the given binder (a stand-in).
     */
    public static void installBilling(android.os.IBinder service) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
                .setPackage("com.android.vending");
        android.content.ComponentName name = new android.content.ComponentName("com.android.vending",
                "com.android.vending.billing.InAppBillingService");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.serviceInfo = new android.content.pm.ServiceInfo();
        info.serviceInfo.packageName = name.getPackageName();
        info.serviceInfo.name = name.getClassName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(name), name, service);
    }

    /**
     * The push token that Firebase Messaging registered on this device earlier, which getToken()
     * answers from: firebase-messaging 22's cache (its Store: preferences
     * "com.google.android.gms.appid", key "|T|<sender id>|*" for the default app, a week fresh for
     * this versionCode), with the no-backup marker whose absence makes Store clear it as restored.
     */
    public static void storePushToken(String token) {
        startProviders();
        Application app = RuntimeEnvironment.getApplication();
        try {
            new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
            String version = Integer.toString(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
            String cached = new org.json.JSONObject().put("token", token).put("appVersion", version)
                    .put("timestamp", System.currentTimeMillis()).toString();
            String sender = com.google.firebase.FirebaseApp.getInstance().getOptions().getGcmSenderId();
            app.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                    .putString("|T|" + sender + "|*", cached).commit();
        } catch (IOException | org.json.JSONException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches Splash with the launcher's intent, or with the given one (a deep link). */
    public static Activity launch(Intent intent) {
        startProviders();
        Intent launch = intent != null ? intent : new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launch);
        opened.add(splash);
        return splash.setup().get();
    }

    /** A push notification tapped while the app runs: Splash with its extras, above the app's screens. */
    public static Activity push(Intent extras) {
        extras.setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, extras);
        shadowOf(splash.get()).setIsTaskRoot(false);
        opened.add(splash);
        return splash.setup().get();
    }

    /** Follows started screens until one starts no other; returns the last one reached. */
    public static Activity follow(Activity from) {
        Activity current = from;
        for (int i = 0; i < 8; i++) {
            Activity next = next(current);
            if (next == null) {
                return current;
            }
            current = next;
        }
        return current;
    }

    /** Opens the screen that the given one started, waiting for background work first. */
    public static Activity next(Activity from) {
        Intent started = null;
        for (int i = 0; i < 25 && started == null; i++) {
            settle();
            started = shadowOf(from).getNextStartedActivity();
        }
        if (started == null || started.getComponent() == null) {
            return null;
        }
        return open(started);
    }

    /** Opens the activity that the intent names, as the system would (a new task clears the old one). */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            startProviders();
            Class<? extends Activity> type = (Class<? extends Activity>)
                    Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                clearTaskBelow(null);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            opened.add(controller);
            Activity activity = controller.setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screens that launch and open started, oldest first. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /**
     * Destroys every screen opened but the given one (null: all), as starting a screen in a new
     * task (FLAG_ACTIVITY_CLEAR_TASK, e.g. after a log-out) does.
     */
    public static void clearTaskBelow(Activity top) {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(opened)) {
            if (controller.get() != top) {
                opened.remove(controller);
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
        }
        settle();
    }

    /**
     * The screen goes to the background, as when a screen it started or another app (the
     * browser) covers it: paused and stopped.
     */
    public static void leave(Activity screen) {
        controller(screen).pause().stop();
        settle();
    }

    /**
     * The person comes back to the screen: restarted (onRestart, onStart) and resumed, given
     * first the result of the screen above it that finished (null: none, e.g. the browser).
     */
    public static void back(Activity screen, Activity finished) {
        ActivityController<? extends Activity> controller = controller(screen).restart();
        if (finished != null) {
            shadowOf(screen).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        controller.resume();
        settle();
    }

    /** The person leaves the app for another: each screen still started stops. */
    public static void leaveApp() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        settle();
    }

    /** The person comes back to the app: its screens start and resume again. */
    public static void returnToApp() {
        for (ActivityController<? extends Activity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.restart().resume();
            }
        }
        settle();
    }

    private static ActivityController<? extends Activity> controller(Activity screen) {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == screen) {
                return controller;
            }
        }
        throw new IllegalStateException(screen + " was not opened");
    }

    private static Application providersStarted;

    /**
     * Does what a new process of the app has done before its first screen, once per application
     * (each test gets a new one): the app's own process-wide singletons (RetrofitService's client,
     * the controllers, the session) start empty, so that they take this application's cookie store, and the content providers that the
     * manifest declares are created (FacebookInitProvider initializes the Facebook SDK). The
     * device has a web browser and an Android ID.
     */
    @SuppressWarnings("unchecked")
    public static void startProviders() {
        Application app = RuntimeEnvironment.getApplication();
        if (providersStarted == app) {
            return;
        }
        providersStarted = app;
        opened.clear();
        try {
            newProcess();
            installBrowser(app);
            android.provider.Settings.Secure.putString(app.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<? extends ContentProvider>)
                        Class.forName(provider.name)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's process-wide singletons start empty, as in a new process of the app (the person
     * closed the app and starts it again).
     */
    public static void newProcess() throws ReflectiveOperationException {
        forget(RetrofitService.class, "retrofitService");
        forget(FavouriteController.class, "instance");
        forget(AlbumController.class, "instance");
        forget(LoginController.class, "instance");
        for (String session : new String[] {"sessionUser", "sessionFrame", "sessionFrameList", "sessionPlaylist"}) {
            forget(BaseActivity.class, session);
        }
        // FileProvider keeps each authority's folders, and these are the test's own.
        Field fileProviderPaths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        fileProviderPaths.setAccessible(true);
        ((java.util.Map<?, ?>) fileProviderPaths.get(null)).clear();
    }

    /** A device's web browser: an app whose activity views http and https links. */
    private static void installBrowser(Application app) throws PackageManager.NameNotFoundException {
        android.content.ComponentName browser = new android.content.ComponentName("com.android.browser",
                "com.android.browser.BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        android.content.IntentFilter links = new android.content.IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
    }

    private static void forget(Class<?> type, String field) throws ReflectiveOperationException {
        Field singleton = type.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Lets background threads answer, then runs what they posted to the main looper. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                TimeUnit.MILLISECONDS.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds, at most the given number of times. */
    public static void settleUntil(java.util.function.BooleanSupplier condition, int times) {
        for (int i = 0; i < times && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    /** Posts a request to the backend in the app's session (the process's cookie store). */
    public static org.json.JSONObject post(String json) throws IOException, org.json.JSONException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + SERVER_PORT + "/pws").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new org.json.JSONObject(new String(http.getInputStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Does a browser's part: opens the URL, following redirects, and gives the text of the page
     * it ends on (or of the error page).
     */
    public static String browse(String url) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            java.io.InputStream body = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
            String page = new String(body.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            return page.replaceAll("<[^>]*>", "").trim();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Does a browser's part as browse does; gives the address of the page it ends on. */
    public static String browseTo(String url) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            http.getResponseCode();
            return http.getURL().toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that a person sees on the screen: visible text views and hints, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /** The texts that a person sees in the view: visible text views and hints, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
