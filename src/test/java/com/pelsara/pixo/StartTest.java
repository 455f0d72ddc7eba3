package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelsara.pixo.activity.login.Login;
import com.pelsara.pixo.activity.login.PasswordResetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pixo.server.StandInServer;

/** The app as the launcher starts it: Pixo, then Splash, then the screen Splash routes to. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(AppRun.serverPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewMemberLandsOnLogin() {
        Activity screen = AppRun.follow(AppRun.launch(null));

        assertEquals(Login.class, screen.getClass());
        assertTrue(AppRun.visibleTexts(screen).contains(screen.getString(R.string.login_btn)));
    }

    @Test
    public void thePasswordResetLinkOpensTheResetScreenWithItsToken() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pixo.example/PasswordReset/ab12cd"));

        Activity screen = AppRun.next(AppRun.launch(link));

        assertEquals(PasswordResetActivity.class, screen.getClass());
        assertEquals("ab12cd", screen.getIntent().getStringExtra("code"));
    }
}
