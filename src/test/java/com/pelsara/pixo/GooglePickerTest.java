/*
 * Drives the GooglePickerSession screen against a StandInServer that is started on
 * AppRun.SERVER_PORT, with "gus" signed in, before each test and stopped after it. The first press
 * of btn_next must start an intent whose address is the local server's /picker/ path. The test
 * browses that address, takes the screen through a full pause-to-resume round trip and expects an
 * import of three photos. A second press must end the session, so the same address then answers
 * that the session has ended and the screen finishes.
 */
package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelsara.pixo.activity.navigation.GooglePickerSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pixo.server.StandInServer;

/** The Google Photos picker session, opened as UiHelper.startGooglePhotosPickerSessionActivity does. */
@RunWith(RobolectricTestRunner.class)
public class GooglePickerTest {

    private StandInServer server;

    @Before
    public void startServer() {
        // The server has to be running before SignedIn.member registers "gus" on it.
        server = StandInServer.start(AppRun.SERVER_PORT);
        SignedIn.member(server, "gus");
    }

    @After
    public void stopServer() {
        // Stopping it releases AppRun.SERVER_PORT, which each test's setup starts on again.
        server.stop();
    }

    @Test
    public void aSessionIsCreatedReadAndDeleted() {
        ActivityController<GooglePickerSession> controller = Robolectric.buildActivity(GooglePickerSession.class,
                new Intent(RuntimeEnvironment.getApplication(), GooglePickerSession.class)).setup();
        Activity screen = controller.get();
        screen.findViewById(R.id.btn_next).performClick();
        Intent picker = null;
        // The picker intent is started only after background work, so this allows up to 20 settle
        // rounds and stops at the first started activity it finds.
        for (int i = 0; i < 20 && picker == null; i++) {
            AppRun.settle();
            picker = shadowOf(screen).getNextStartedActivity();
        }
        assertTrue(picker.getDataString().startsWith("http://127.0.0.1:" + AppRun.SERVER_PORT + "/picker/"));

        // Browsing the picker page plays the person's visit; the lifecycle round trip then brings
        // the screen back to the foreground, where the test expects it to report the picked
        // photos.
        AppRun.browse(picker.getDataString());
        controller.pause().stop().restart().start().resume();
        TextView bottom = screen.findViewById(R.id.txt_bottom);
        // This waits up to 20 rounds for any text starting with "Importing" before checking the
        // exact wording, count included.
        AppRun.settleUntil(() -> bottom.getText().toString().startsWith("Importing"), 20);
        assertEquals("Importing 3 photos....", bottom.getText().toString());

        // The same button, pressed a second time, is expected to close the session on the server
        // and finish the screen.
        screen.findViewById(R.id.btn_next).performClick();
        AppRun.settleUntil(screen::isFinishing, 20);
        assertEquals("This session has ended.", AppRun.browse(picker.getDataString()));
        assertTrue(screen.isFinishing());
    }
}
