/*
 * Tests a TV's settings screens: each test opens a screen, picks or types a value, and then checks
 * the frame values the server stored and the toast shown. Before each test the server starts on
 * the app's port, a member with a clock-based name logs in, and a TV named Den comes online for
 * that member. After each test the TV is stopped before the server.
 */
package com.pelsara.pixo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.iot.StandInFrame;
import com.google.gson.JsonObject;
import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.setting.DisplayModeMiActivity;
import com.pelsara.pixo.activity.ui.SlideShowActivity;
import com.pelsara.pixo.activity.ui.dialogue.ChangeFrameDialogue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pixo.server.Member;
import pixo.server.StandInServer;

/** A TV's settings: display mode, slideshow speed and name reach the backend and the TV. */
@RunWith(RobolectricTestRunner.class)
public class FrameSettingsTest {

    private StandInServer server;
    private StandInFrame tv;
    private Member user;

    @Before
    public void setUp() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        // nanoTime mod 100000 gives a name suffix that varies between tests, for example
        // settings42817.
        user = Members.loggedIn(server, "settings" + System.nanoTime() % 100000);
        tv = TvRun.tvOnline(server, user, "Den");
    }

    @After
    public void tearDown() {
        tv.stop();
        server.stop();
    }

    /**
     * Reads the frame's stored values from the server on each call, so assertions see the latest
     * save.
     */
    private JsonObject frame() {
        return server.store.frame(tv.getFrameId()).values;
    }

    @Test
    public void aDisplayModeChosenFromTheFramesOptionsIsSaved() {
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), DisplayModeMiActivity.class));
        RecyclerView options = screen.findViewById(R.id.rcv_layout);
        // The options load asynchronously, and three are offered.
        AppRun.settleUntil(() -> options.getChildCount() > 0, 50);
        assertEquals(3, options.getAdapter().getItemCount());

        // The first option is the one stored as fullscreen, as the display_mode assertion below
        // shows.
        options.getChildAt(0).performClick();
        AppRun.settle();
        screen.findViewById(R.id.txt_save).performClick();
        // Saving ends with a toast, so its appearance marks the request as done.
        AppRun.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 50);

        assertEquals("fullscreen", frame().get("display_mode").getAsString());
        assertEquals("New mode has been applied", ShadowToast.getTextOfLatestToast());
        // Saving also leaves this TV as the session frame.
        assertEquals(tv.getFrameId(), BaseActivity.getSessionFrame().getId());
    }

    @Test
    public void aSlideshowSpeedChosenIsSaved() {
        // Opening with interval 15 puts the tick on the third row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlideShowActivity.class)
                .putExtra("frameId", tv.getFrameId()).putExtra("slideInterval", 15);
        Activity screen = AppRun.open(intent);
        RecyclerView speeds = screen.findViewById(R.id.rv_slideShow);
        assertEquals(View.VISIBLE, speeds.getChildAt(2).findViewById(R.id.iv_tick).getVisibility());

        // Clicking the fourth row picks 30, and the screen closes once the value is saved.
        speeds.getChildAt(3).findViewById(R.id.rl_row).performClick();
        AppRun.settleUntil(screen::isFinishing, 50);

        assertEquals(30, frame().get("slideshow_interval").getAsInt());
        assertEquals("Slideshow speed updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTvIsRenamedAndAnEmptyNameRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeFrameDialogue.class)
                .putExtra("frameId", tv.getFrameId());
        Activity dialogue = AppRun.open(intent);
        EditText name = dialogue.findViewById(R.id.et_frameName);

        // A blank name is refused, so the label stays Den.
        name.setText("  ");
        dialogue.findViewById(R.id.btn_ok).performClick();
        AppRun.settle();
        assertEquals("Den", frame().get("label").getAsString());

        name.setText("Kitchen");
        dialogue.findViewById(R.id.btn_ok).performClick();
        AppRun.settleUntil(dialogue::isFinishing, 50);
        assertEquals("Kitchen", frame().get("label").getAsString());
        assertTrue(dialogue.isFinishing());
    }
}
