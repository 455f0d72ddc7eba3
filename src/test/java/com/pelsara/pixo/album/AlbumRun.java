package com.pelsara.pixo.album;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.controller.favourite.FavouriteController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.User;

import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Properties;

import pixo.server.AlbumActions;
import pixo.server.Member;
import pixo.server.StandInServer;

/** The album tests' stand-in server and logged-in member. */
final class AlbumRun {

    /** The port of server_dev in pixo.properties, where the app sends its calls. */
    static final int PORT = serverPort();

    private AlbumRun() {
    }

    static StandInServer start() {
        // Each test has a new Pixo with a new CookieManager; the app's singletons would keep the
        // last test's (RetrofitService's cookie jar, the controllers' context and refresh state).
        forget(RetrofitService.class, "retrofitService");
        forget(AlbumController.class, "instance");
        forget(LoginController.class, "instance");
        forget(FavouriteController.class, "instance");
        // As on a device (java.vm.name "Dalvik"), Retrofit answers on the main thread.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AlbumRun.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // FacebookInitProvider (facebook-core's manifest) is not merged here.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("1000");
            FacebookSdk.setClientToken("stand-in");
            FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        }
        return StandInServer.start(PORT);
    }

    static AlbumActions albums(StandInServer server) {
        return AlbumActions.of(server);
    }

    /** Adds a member on the server and logs in as LoginForm does: LoginController, then setSessionUser. */
    static Member login(StandInServer server, String name) {
        Member member = server.addMember(name, name + "@pixo.example", "secret1");
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            // What the merged manifest's ComponentDiscoveryService and FirebaseInitProvider do on a
            // device: this build's manifest has neither.
            ServiceInfo discovery = new ServiceInfo();
            discovery.packageName = RuntimeEnvironment.getApplication().getPackageName();
            discovery.name = ComponentDiscoveryService.class.getName();
            discovery.metaData = new Bundle();
            discovery.metaData.putString("com.google.firebase.components:"
                    + FirebaseInstallationsRegistrar.class.getName(), ComponentRegistrar.class.getName());
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateService(discovery);
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("pixo").setApiKey("AIzaStandInKeyForPixoTests0000000000000").build());
        }
        LoginController controller = LoginController.getInstance(RuntimeEnvironment.getApplication());
        EditText username = new EditText(RuntimeEnvironment.getApplication());
        EditText password = new EditText(RuntimeEnvironment.getApplication());
        username.setText(name);
        password.setText("secret1");
        controller.setFields(username, password, null, null);
        User[] user = new User[1];
        controller.login(new Callback() {
            @Override
            public void onCompletion(Response response) {
                try {
                    user[0] = new User(response.getJSON());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onFailure(Response response) {
                throw new AssertionError("login: " + response.getMessage());
            }
        });
        for (int i = 0; i < 10 && user[0] == null; i++) {
            AppRun.settle();
        }
        assertNotNull("login", user[0]);
        BaseActivity.setSessionUser(user[0]);
        loadAlbums();
        return member;
    }

    /** Reads the member's albums into Realm as LoginForm.loadAlbums does after a login. */
    static void loadAlbums() {
        boolean[] done = new boolean[1];
        AlbumController controller = AlbumController.getInstance(RuntimeEnvironment.getApplication());
        controller.setRefresh(true);
        controller.getAllAlbums(new Callback() {
            @Override
            public void onCompletion(Response response) {
                done[0] = true;
            }

            @Override
            public void onFailure(Response response) {
                throw new AssertionError("albums: " + response.getMessage());
            }
        });
        for (int i = 0; i < 10 && !done[0]; i++) {
            AppRun.settle();
        }
    }

    private static void forget(Class<?> type, String field) {
        try {
            Field singleton = type.getDeclaredField(field);
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int serverPort() {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/pixo.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return URI.create(properties.getProperty("server_dev")).getPort();
    }
}
