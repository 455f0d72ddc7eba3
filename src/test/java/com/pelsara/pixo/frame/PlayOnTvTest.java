package com.pelsara.pixo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amazonaws.mobileconnectors.iot.StandInFrame;
import com.amazonaws.mobileconnectors.iot.StandInFrame.Picture;
import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.frame.NowPlayingScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import pixo.server.FrameActions;
import pixo.server.Member;
import pixo.server.StandInServer;

/** Home connects to the member's TV over the broker; Now playing steps and pauses it. */
@RunWith(RobolectricTestRunner.class)
public class PlayOnTvTest {

    private StandInServer server;
    private StandInFrame tv;
    private Member user;

    @Before
    public void setUp() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        user = Members.loggedIn(server, "viewer" + System.nanoTime() % 100000);
        tv = TvRun.tvOnline(server, user, "Den");
        tv.setPlaylist("Summer", Arrays.asList(new Picture("p1", "Ann", "a1", "Beach"),
                new Picture("p2", "Ann", "a1", "Beach"), new Picture("p3", "Bob", "a2", "Hills")));
    }

    @After
    public void tearDown() {
        tv.stop();
        server.stop();
    }

    @Test
    public void nowPlayingStepsAndPausesTheTv() {
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        AppRun.settleUntil(tv::isViewed, 50);
        AppRun.settle();
        home.findViewById(R.id.control_bar_image_new).performClick();
        Activity playing = AppRun.next(home);
        assertEquals(NowPlayingScreenActivity.class, playing.getClass());
        assertTrue(AppRun.visibleTexts(playing).containsAll(Arrays.asList("Beach", "Den")));

        playing.findViewById(R.id.btn_frame_next1).performClick();
        AppRun.settleUntil(() -> tv.getCurrentPicture().getId().equals("p2"), 50);
        assertEquals("p2", tv.getCurrentPicture().getId());
        AppRun.settle();
        playing.findViewById(R.id.btn_frame_prev1).performClick();
        AppRun.settleUntil(() -> tv.getCurrentPicture().getId().equals("p1"), 50);
        assertEquals("p1", tv.getCurrentPicture().getId());

        AppRun.settle();
        playing.findViewById(R.id.btn_frame_playpause1).performClick();
        AppRun.settleUntil(() -> playing.findViewById(R.id.ll_resume1).getVisibility() == View.VISIBLE, 50);
        assertEquals(StandInFrame.PAUSE, tv.getSlideshowStatus());
        assertEquals("pause", FrameActions.of(server).frame(tv.getFrameId()).get("slideshowStatus").getAsString());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.ll_resume1).getVisibility());
    }
}
