package com.pelsara.pixo.community;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.controller.account.LoginController;
import com.pelsara.pixo.controller.favourite.FavouriteController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.PropertyManager;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.FirebaseOptions;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import pixo.server.CommunityActions;
import pixo.server.Member;
import pixo.server.StandInServer;

/** Test helper: the stand-in server on the port of pixo.properties and a logged-in member. */
final class Community {

    final StandInServer server;
    final CommunityActions data;

    Community() {
        // Each test has a new Pixo with a new CookieManager; the app's singletons would keep the
        // last test's (RetrofitService's cookie jar, FavouriteController's refresh state).
        forget(RetrofitService.class, "retrofitService");
        forget(FavouriteController.class, "instance");
        // As on a device (java.vm.name "Dalvik"), Retrofit answers on the main thread.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Community.class.getClassLoader());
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
        server = StandInServer.start(Uri.parse(PropertyManager.getInstance().getServer()).getPort());
        data = CommunityActions.of(server);
    }

    /** Stops the server and logs out, so that later tests start as a new member would. */
    void close() {
        server.stop();
        BaseActivity.setSessionUser(null);
        BaseActivity.setFavData(null);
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

    /** Adds a member and logs in as LoginForm does: LoginController, then setSessionUser. */
    Member login(String username) {
        Member member = server.addMember(username, username + "@pixo.example", "secret1");
        // The AARs' manifests (FirebaseInitProvider, the registrars) are not merged here, and
        // LoginController asks Firebase installations for the device id.
        Context app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            ServiceInfo discovery = new ServiceInfo();
            discovery.packageName = app.getPackageName();
            discovery.name = ComponentDiscoveryService.class.getName();
            discovery.metaData = new Bundle();
            discovery.metaData.putString("com.google.firebase.components:"
                    + FirebaseInstallationsRegistrar.class.getName(), ComponentRegistrar.class.getName());
            shadowOf(app.getPackageManager()).addOrUpdateService(discovery);
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                    .setApplicationId("1:1000:android:0000").setApiKey("AIzaTestKeyForTheStandInOnly00000000000").setProjectId("pixo").build());
        }
        final User[] user = new User[1];
        LoginController.getInstance(RuntimeEnvironment.getApplication()).login(new Callback() {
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
                throw new IllegalStateException(response.getMessage());
            }
        }, username, "secret1", "email", null);
        for (int i = 0; i < 20 && user[0] == null; i++) {
            AppRun.settle();
        }
        assertNotNull("logged in", user[0]);
        BaseActivity.setSessionUser(user[0]);
        return member;
    }

    /** The texts that the list's rows show. */
    static List<String> rowTexts(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
