/*
 * Drives the app under Robolectric against a backend started on AppRun.SERVER_PORT, with a member
 * logged in and a paired TV already playing a three-picture album. setUp builds that state in a
 * fixed order: backend, member, online TV, album, then a PlayAlbum request that names both the
 * album and the TV's frame id, so both must exist before it is posted. One test opens Home, waits
 * until the TV reports it is viewed, moves to Now playing and checks that next, previous and
 * play/pause reach the TV and the backend's frame record. The other counts the "frameStatus"
 * receivers on the app's frame topic before and after six control screens run a full lifecycle.
 */
package com.pelsara.pixo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amazonaws.mobileconnectors.iot.StandInFrame;
import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.album.PublicAlbumDetail;
import com.pelsara.pixo.activity.frame.NowPlayingScreenActivity;
import com.pelsara.pixo.activity.setting.DisplayModeMiActivity;
import com.pelsara.pixo.activity.ui.FavoriteActivity;
import com.pelsara.pixo.activity.ui.JustAddedActivity;
import com.pelsara.pixo.activity.ui.LikeActivity;
import com.pelsara.pixo.mqtt.topic.ReceiverTopic;
import com.pelsara.pixo.mqtt.topic.receiver.ReceiverGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pixo.server.Member;
import pixo.server.StandInServer;
import pixo.server.Store;

/** Home connects to the member's TV over the broker; Now playing steps and pauses it. */
@RunWith(RobolectricTestRunner.class)
public class PlayOnTvTest {

    private StandInServer server;
    private StandInFrame tv;
    private Member user;
    private Store.Album beach;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(AppRun.SERVER_PORT);
        // The System.nanoTime() remainder adds a numeric suffix that varies between runs, so
        // members from successive tests rarely share a name.
        user = Members.loggedIn(server, "viewer" + System.nanoTime() % 100000);
        tv = TvRun.tvOnline(server, user, "Den");
        // The member's album, played on the TV
        beach = server.store.addAlbum(user.getId(), "Beach", "p1", "p2", "p3");
        // Posted straight to the backend, not through the UI, so Home starts with the TV already
        // playing the album; the two ids are joined into the JSON text as they are.
        AppRun.post("{\"action\":\"PlayAlbum\",\"method\":\"replace\",\"album_id\":\"" + beach.id
                + "\",\"frame_id\":\"" + tv.getFrameId() + "\"}");
    }

    @After
    public void tearDown() {
        // The TV is stopped before the backend it is connected to.
        tv.stop();
        server.stop();
    }

    @Test
    public void nowPlayingStepsAndPausesTheTv() {
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        // Waits until the TV reports it is being viewed, then settles once more so Home's control
        // bar reflects that connection before it is clicked.
        AppRun.settleUntil(tv::isViewed, 50);
        AppRun.settle();
        home.findViewById(R.id.control_bar_image_new).performClick();
        // Takes the screen that the click started; the assertion message prints every visible
        // text, so a failure shows what the screen did show.
        Activity playing = AppRun.next(home);
        assertEquals(NowPlayingScreenActivity.class, playing.getClass());
        assertTrue(AppRun.visibleTexts(playing).toString(), AppRun.visibleTexts(playing).containsAll(Arrays.asList("Beach", "Den")));

        playing.findViewById(R.id.btn_frame_next1).performClick();
        // Index 1 is the second picture added in setUp, so one Next from the first picture should
        // land on it.
        String second = beach.pictures.get(1).uuid;
        AppRun.settleUntil(() -> tv.getCurrentPicture().getId().equals(second), 50);
        assertEquals(second, tv.getCurrentPicture().getId());
        // Settling before each button lets the previous command finish, so Previous is measured
        // from the second picture back to the first.
        AppRun.settle();
        playing.findViewById(R.id.btn_frame_prev1).performClick();
        String first = beach.pictures.get(0).uuid;
        AppRun.settleUntil(() -> tv.getCurrentPicture().getId().equals(first), 50);
        assertEquals(first, tv.getCurrentPicture().getId());

        AppRun.settle();
        // Pausing is checked in three places: the TV's own slideshow status, the frame's
        // slideshowStatus value stored on the backend, and the resume layout the screen shows.
        playing.findViewById(R.id.btn_frame_playpause1).performClick();
        AppRun.settleUntil(() -> playing.findViewById(R.id.ll_resume1).getVisibility() == View.VISIBLE, 50);
        assertEquals(StandInFrame.PAUSE, tv.getSlideshowStatus());
        assertEquals("pause", server.store.frame(tv.getFrameId()).values.get("slideshowStatus").getAsString());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.ll_resume1).getVisibility());
    }

    /** The screens with the TV's controls, each opened, left, come back to and closed, leave the TV's status topic as they found it. */
    @Test
    public void closedScreensNoLongerTakeTheTvsStatus() throws Exception {
        AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        AppRun.settleUntil(tv::isViewed, 50);
        AppRun.settle();
        // The baseline already counts Home's own receivers, so the test compares against it rather
        // than expecting zero.
        int before = statusReceivers();
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        // Each of the six screens gets the album id extra, and setup creates, starts and resumes
        // it; together they must add exactly one receiver each.
        for (Class<? extends Activity> type : Arrays.asList(PublicAlbumDetail.class, AlbumDetailsNew.class,
                FavoriteActivity.class, LikeActivity.class, JustAddedActivity.class, DisplayModeMiActivity.class)) {
            screens.add(Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                    .putExtra("album_id", beach.id)).setup());
        }
        AppRun.settle();
        assertEquals(before + screens.size(), statusReceivers());
        for (ActivityController<? extends Activity> screen : screens) {
            // Pause, stop, restart, resume, pause, stop, destroy: the count must be back at the
            // baseline afterwards, so a screen that registers again when resumed must also have
            // dropped that registration by the time it is destroyed.
            screen.pause().stop().restart().resume().pause().stop().destroy();
        }
        AppRun.settle();
        assertEquals(before, statusReceivers());
    }

    /** The receivers that the frame topic runs for each "frameStatus" message. */
    private static int statusReceivers() throws ReflectiveOperationException {
        // Reads ReceiverTopic's private receivers field through reflection and casts it to
        // ReceiverGroup; no list for "frameStatus" counts as zero.
        Field receivers = ReceiverTopic.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        List<?> status = ((ReceiverGroup) receivers.get(Pixo.getAppInstance().getFrameTopic())).getReceiverList("frameStatus");
        return status == null ? 0 : status.size();
    }
}
