/*
 * Checks that logging out ends the session in the app, in stored preferences and on the server,
 * both from Home's drawer and from the profile screen. logIn starts a StandInServer on AppRun's
 * port, signs ann in, stores a push token and keeps the first cookie as text. status replays that
 * cookie in a raw GetUserMetadata request. A 403 answer in assertLoggedOut proves the session is
 * gone, and a 200 in the offline test proves it is still alive.
 */
package com.pelsara.pixo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.R;
import com.pelsara.pixo.SignedIn;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.EditProfileActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.util.PropertyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import pixo.server.StandInServer;

/** Log out from Home's drawer and from the profile: the session ends and Login shows. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private StandInServer server;
    private String session;

    @Before
    public void logIn() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        SignedIn.member(server, "ann");
        AppRun.storePushToken("push-token-1");
        // Only the first cookie of the default CookieManager is kept, in its toString form, and
        // status sends it back as the Cookie header. The cast requires the default CookieHandler
        // to be a CookieManager.
        session = ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().get(0).toString();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens Home, lets the network go or stay, and clicks the drawer's log out. */
    private static Activity logOutFromTheDrawer(boolean online) {
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        if (!online) {
            // The network is cut on both the activity's and the application's ConnectivityManager,
            // so either context reads as offline.
            for (Context context : new Context[] {home, home.getApplicationContext()}) {
                shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            }
        }
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what Home started before
        }
        home.findViewById(R.id.ll_logout).performClick();
        // Up to 10 rounds, each moving the main looper 300 ms ahead and settling, wait about 3 s
        // for the log out to start a screen. Peeking leaves that intent queued for AppRun.next in
        // assertLoggedOut.
        for (int i = 0; i < 10 && shadowOf(home).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            AppRun.settle();
        }
        return home;
    }

    @Test
    public void theDrawersLogOutEndsTheSessionAndShowsLogin() throws Exception {
        assertLoggedOut(logOutFromTheDrawer(true));
    }

    @Test
    public void offlineTheDrawersLogOutOnlyAsksForTheConnection() throws Exception {
        Activity home = logOutFromTheDrawer(false);
        // Offline, the only effect is a dialog: nothing is started, ann stays the session user and
        // the server still answers 200 to the old cookie.
        AppRun.settleUntil(() -> !message().isEmpty(), 25);

        assertEquals("Please check your internet connection.", message());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("ann", BaseActivity.getSessionUser().getUsername());
        assertEquals(200, status(session));
    }

    /** The message of the last dialog shown, or "". */
    private static String message() {
        // With no dialog yet, or one without a message view, this returns "", so settleUntil keeps
        // waiting.
        TextView message = ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void theProfilesLogOutEndsTheSessionAndShowsLogin() throws Exception {
        Activity profile = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class));
        profile.findViewById(R.id.txt_logout).performClick();

        assertLoggedOut(profile);
    }

    private void assertLoggedOut(Activity from) throws Exception {
        Activity login = AppRun.next(from);
        assertEquals(Login.class, login.getClass());
        // back on Login leaves the app instead of returning to the logged-out screen
        assertTrue(from.isFinishing());
        // no stored login left to log in with again
        assertNull(AppRun.next(login));
        assertNull(BaseActivity.getSessionUser());
        // The password stored under the preferences name from PropertyManager must be empty or
        // absent; the "" default covers absent.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(PropertyManager.getInstance()
                .getProperty("shared_preferences"), Context.MODE_PRIVATE).getString("password", "").isEmpty());
        // the old session cookie no longer opens a session on the backend
        for (int i = 0; i < 10 && status(session) != 403; i++) {
            AppRun.settle();
        }
        assertEquals(403, status(session));
    }

    private static int status(String cookie) throws Exception {
        // Posts the action straight to /pws on localhost with the given cookie, bypassing the app,
        // and returns only the HTTP status. setDoOutput makes HttpURLConnection send a POST.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + AppRun.SERVER_PORT + "/pws").openConnection();
        http.setRequestProperty("Cookie", cookie);
        http.setDoOutput(true);
        http.getOutputStream().write("{\"action\":\"GetUserMetadata\"}".getBytes(StandardCharsets.UTF_8));
        return http.getResponseCode();
    }
}
