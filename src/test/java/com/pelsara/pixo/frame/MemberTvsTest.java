/*
 * Tests a member with two online TVs: switching TVs from Home's frame bar, the share screen's TV
 * chooser, and the settings screen's shuffle, queue size and unregister actions. Before each test
 * the server starts, a member with a clock-based name logs in and both TVs come online; after it,
 * all three are stopped. Which TV Home shows first is not fixed, so tests find it through isViewed
 * or the session frame and act on it or on the other one. The settings helper waits for the
 * frame's label to load before a test touches the screen.
 */
package com.pelsara.pixo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.iot.StandInFrame;
import com.amazonaws.mobileconnectors.iot.StandInFrame.Picture;
import com.google.gson.JsonObject;
import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.Settings;
import com.pelsara.pixo.activity.share_extension.TvsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import pixo.server.Member;
import pixo.server.StandInServer;

/** The member's TVs on Home's frame bar; shuffle and removal from a TV's settings. */
@RunWith(RobolectricTestRunner.class)
public class MemberTvsTest {

    private StandInServer server;
    private Member user;
    private StandInFrame den;
    private StandInFrame attic;

    @Before
    public void setUp() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        user = Members.loggedIn(server, "tvs" + System.nanoTime() % 100000);
        den = TvRun.tvOnline(server, user, "Den");
        attic = TvRun.tvOnline(server, user, "Attic");
    }

    @After
    public void tearDown() {
        den.stop();
        attic.stop();
        server.stop();
    }

    @Test
    public void choosingATvOnTheFrameBarConnectsItsTopics() {
        Activity home = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Home.class));
        // Home picks one of the two TVs by itself, so the test waits until either is viewed and
        // then names that one shown and the other one other.
        AppRun.settleUntil(() -> den.isViewed() || attic.isViewed(), 50);
        StandInFrame shown = den.isViewed() ? den : attic;
        StandInFrame other = shown == den ? attic : den;
        // Giving the other TV a two-picture playlist lets the next-picture button be checked after
        // switching to it.
        other.setPlaylist("Summer", Arrays.asList(new Picture("p1", "Ann", "a1", "Beach"),
                new Picture("p2", "Ann", "a1", "Beach")));

        // The selector opens the frame bar that lists both TVs.
        home.findViewById(R.id.btn_frame_selector_dark).performClick();
        RecyclerView tvs = home.findViewById(R.id.rv_frames);
        AppRun.settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_frames).getVisibility());
        assertTrue(AppRun.visibleTexts(home).containsAll(Arrays.asList("Den", "Attic")));
        // Only the row whose label names the other TV is clicked.
        for (int i = 0; i < tvs.getChildCount(); i++) {
            TextView label = tvs.getChildAt(i).findViewById(R.id.label);
            if (label.getText().toString().equals(other == den ? "Den" : "Attic")) {
                tvs.getChildAt(i).performClick();
            }
        }
        // Switching moves viewing from the shown TV to the other one.
        AppRun.settleUntil(() -> other.isViewed() && !shown.isViewed(), 50);

        assertTrue(other.isViewed());
        assertFalse(shown.isViewed());
        assertEquals(other.getFrameId(), BaseActivity.getSessionFrame().getId());
        // Next on the frame bar moves the chosen TV from p1 to p2.
        home.findViewById(R.id.btn_frame_next1).performClick();
        AppRun.settleUntil(() -> other.getCurrentPicture().getId().equals("p2"), 50);
        assertEquals("p2", other.getCurrentPicture().getId());

        // The share screen's TV chooser lists the same TVs and answers the one checked.
        Activity chooser = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TvsListActivity.class)
                .putExtra("frame_id", other.getFrameId()));
        assertTrue(AppRun.visibleTexts(chooser).containsAll(Arrays.asList("Den", "Attic")));
        // Sending puts the TV passed in frame_id into the result intent's id.
        chooser.findViewById(R.id.txt_send).performClick();
        assertEquals(other.getFrameId(), shadowOf(chooser).getResultIntent().getStringExtra("id"));
    }

    /** Opens a TV's settings as Home's info button does, once its frame has loaded. */
    private Activity settings() {
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Settings.class)
                .putExtra("tvId", 0));
        TextView label = screen.findViewById(R.id.setting_user_edit);
        // The label fills once the frame has loaded, and tests read the session frame only after
        // that.
        AppRun.settleUntil(() -> label.getText().length() > 0, 50);
        return screen;
    }

    @Test
    public void shuffleOffReachesTheBackendAndTheTv() {
        Activity screen = settings();
        SwitchCompat shuffle = screen.findViewById(R.id.switchview);
        // Shuffle starts on, and one click turns it off.
        assertTrue(shuffle.isChecked());

        shuffle.performClick();
        AppRun.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 50);

        String id = BaseActivity.getSessionFrame().getId();
        // Turning shuffle off is stored as playlistMode Play All, both on the server and on the TV
        // itself.
        assertEquals("Play All", server.store.frame(id).values.get("playlistMode").getAsString());
        assertEquals("Play All", (id.equals(den.getFrameId()) ? den : attic).getPlaylistMode());
        assertEquals("Shuffle successfully updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPelsaraQueueSizeIsSavedAndShownAgain() {
        // In the first round the tick is on row 0 and row 2 is picked; the second round reopens
        // settings and must find the tick on row 2, the saved choice.
        for (int round = 0; round < 2; round++) {
            Activity screen = settings();
            screen.findViewById(R.id.rl_pelsara_speed).performClick();
            Activity sizes = AppRun.next(screen);
            RecyclerView rows = sizes.findViewById(R.id.rv_slideShow);
            assertEquals(View.VISIBLE, rows.getChildAt(round * 2).findViewById(R.id.iv_tick).getVisibility());
            rows.getChildAt(2).findViewById(R.id.rl_row).performClick();
            AppRun.settleUntil(sizes::isFinishing, 50);
        }
        JsonObject frame = server.store.frame(BaseActivity.getSessionFrame().getId()).values;
        assertTrue(frame.get("pelsara_mode_enabled").getAsBoolean());
        // Row 2 is saved as a queue size of 40, with the mode enabled.
        assertEquals(40, frame.get("pelsara_queue_size").getAsInt());
        assertEquals("PELSARA successfully updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnregisteredTvLeavesTheMembersList() {
        Activity screen = settings();
        String removed = BaseActivity.getSessionFrame().getId();
        // The TV that is not the session frame is the one that must remain.
        String kept = removed.equals(den.getFrameId()) ? attic.getFrameId() : den.getFrameId();

        screen.findViewById(R.id.settings_reset_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog unregisters the session TV and closes settings.
        AppRun.settleUntil(screen::isFinishing, 50);

        assertTrue(screen.isFinishing());
        // Only the kept TV is left in the member's list.
        assertEquals(kept, server.store.framesOf(user.getId()).get(0).id);
        assertEquals(1, server.store.framesOf(user.getId()).size());
    }
}
