/*
 * Checks where a tapped push's extras lead the app, both when Splash opens on top of running
 * screens and when the push starts the app cold. Each test logs a member in against a server
 * started on AppRun.SERVER_PORT, adds albums or frames under that member, and builds a push intent
 * aimed at Splash. The whileRunning path makes Splash not the task root and follows the screen it
 * starts. The coldStart path launches Splash normally, steps through Login to Home, and collects
 * what Home then starts. The server is stopped after every test.
 */
package com.pelsara.pixo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.Splash;
import com.pelsara.pixo.activity.navigation.MyActivityDetail;
import com.pelsara.pixo.activity.tv_instruction.YoutubeLandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pixo.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

/** A tapped push's album_id, frame_id and category extras, while the app runs and on a cold start. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutesTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test sees only the data it adds
     * itself.
     */
    private StandInServer server;
    private String ann;

    @Before
    public void setUp() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        // The id of the member logged in for the test; every album and frame the tests add is
        // created under it.
        ann = Members.loggedIn(server, "ann").getId();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The push as FCM hands it to the launcher activity Splash. */
    private static Intent push(String... extras) {
        Intent push = new Intent().setClassName(RuntimeEnvironment.getApplication(), Splash.class.getName());
        // Extras come as key, value pairs, so ("album_id", id) puts one extra; an odd count makes
        // extras[i + 1] throw.
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        return push;
    }

    /** Splash opened by the push above the running app's screens; the screen it starts. */
    private static Activity whileRunning(Intent push) {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, push);
        // Marking Splash as not the task root makes it act as if the app's screens were already
        // below it.
        shadowOf(splash.get()).setIsTaskRoot(false);
        Activity next = AppRun.next(splash.setup().get());
        // Four settle rounds let the started screen finish its queued work before the test reads
        // its views.
        for (int i = 0; i < 4; i++) {
            AppRun.settle();
        }
        return next;
    }

    /** Splash started by the push with no screen of the app below (on to Login, Home): what Home starts, oldest first. */
    private static List<Intent> coldStart(Intent push) {
        // The two AppRun.next steps go from Splash to Login and from Login to Home.
        Activity home = AppRun.next(AppRun.next(AppRun.launch(push)));
        for (int i = 0; i < 4; i++) {
            AppRun.settle();
        }
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity hands back the newest remaining intent first, so inserting each
        // one at index 0 leaves the list oldest first, and get(0) is the first screen Home
        // started.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            started.add(0, next);
        }
        return started;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void whileTheAppRunsEachExtraOpensItsScreen() {
        String summer = server.store.addAlbum(ann, "Summer", "Summer").id;
        // Added before the target frame, so the test shows that the frame_id extra picks the
        // frame, not its place in the list.
        server.store.addFrame(ann, "Kitchen");
        String living = server.store.addFrame(ann, "Living room").id;

        MyActivityDetail detail = (MyActivityDetail) whileRunning(push("album_id", summer));
        assertEquals("Summer | 1 Images", text(detail, R.id.album_title));

        Home home = (Home) whileRunning(push("frame_id", living));
        assertEquals("LIVING ROOM", text(home, R.id.btn_frame_selector_dark));
        // The pushed frame also becomes the session frame, not only the label on the selector.
        assertEquals(living, BaseActivity.getSessionFrame().getId());

        YoutubeLandingActivity video = (YoutubeLandingActivity) whileRunning(push("category", "NUDGE",
                "target", "youtube", "video", "v42", "youtube_title", "Set up your TV"));
        assertEquals("Set up your TV", text(video, R.id.txt_title));
    }

    @Test
    public void aNudgeWithoutATargetClosesSplash() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, push("category", "NUDGE"));
        shadowOf(splash.get()).setIsTaskRoot(false);

        // Splash finishes itself during setup when a NUDGE push names no target.
        assertTrue(splash.setup().get().isFinishing());
    }

    @Test
    public void onAColdStartHomeOpensTheScreenOfThePendingPush() {
        String summer = server.store.addAlbum(ann, "Summer", "Summer").id;

        // (Home's album list opens AlbumDetailsNew after it, as Home's intent holds album_id too)
        MyActivityDetail detail = (MyActivityDetail) AppRun.open(coldStart(push("album_id", summer)).get(0));
        AppRun.settle();
        assertEquals("Summer | 1 Images", text(detail, R.id.album_title));

        // On a cold start the video push comes back as Home's first started intent, still carrying
        // its video extra.
        Intent video = coldStart(push("category", "NUDGE", "target", "youtube", "video", "v42")).get(0);
        assertEquals(YoutubeLandingActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v42", video.getStringExtra("video"));
    }
}
