/*
 * Tests pairing a TV by PIN, using one server for the whole class and a fresh member logged in
 * before each test. In the first test a TV is switched on and a name is chosen; the search screen
 * then shows the TV's PIN, and confirming registers the TV under that name. In the second test a
 * PIN typed on the number pad is refused and nothing is registered.
 */
package com.pelsara.pixo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.navigation.AddFrameSearch;
import com.pelsara.pixo.activity.tv_instruction.FrameNameActivity;
import com.pelsara.pixo.activity.tv_instruction.FrameSearchActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pixo.server.Member;
import pixo.server.StandInServer;

/** Pairing a TV: the name chosen, the PIN the TV shows, RegisterFrameByPIN. */
@RunWith(RobolectricTestRunner.class)
public class PairTvTest {

    /** One server for the class: the app's HTTP clients keep their connections between tests. */
    private static StandInServer server;
    private Member user;

    @BeforeClass
    public static void startServer() {
        // The server starts once on the app's port, so every test's member lives in the same
        // store.
        server = StandInServer.start(AppRun.SERVER_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        // The clock-based suffix keeps each test's member apart in the shared store.
        user = Members.loggedIn(server, "tvowner" + System.nanoTime() % 100000);
    }

    @Test
    public void theTvShowingItsPinIsRegisteredUnderTheChosenName() {
        // The switched-on TV's PIN is what the search screen must show.
        String pin = server.switchOnTv().pin();
        Activity naming = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), FrameNameActivity.class));

        naming.findViewById(R.id.btn_living_room).performClick();
        Activity search = AppRun.next(naming);
        // Advancing two seconds lets the search screen's delayed work run before the test waits
        // for the PIN to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.settleUntil(() -> search.findViewById(R.id.txt_pin).getVisibility() == View.VISIBLE, 50);

        assertEquals(FrameSearchActivity.class, search.getClass());
        // The PIN is shown with spaces between its digits: replace("", " ") puts a space before
        // each character and at the end, and trim drops the outer ones, so 1234 becomes 1 2 3 4.
        assertTrue(AppRun.visibleTexts(search).contains(pin.replace("", " ").trim()));
        search.findViewById(R.id.btn_top).performClick();
        Activity register = AppRun.next(search);
        // Registration is done once the member has a frame.
        AppRun.settleUntil(() -> !server.store.framesOf(user.getId()).isEmpty(), 50);

        assertEquals(AddFrameSearch.class, register.getClass());
        assertTrue(AppRun.visibleTexts(register).contains("Living room is now setup and ready"));
        assertEquals("Living room", server.store.framesOf(user.getId()).get(0).label());
    }

    @Test
    public void aWrongPinTypedOnThePadIsRefused() {
        server.switchOnTv();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFrameSearch.class)
                .putExtra("frame_name", "Office").putExtra("from", "pin").putExtra("pin", "");
        Activity screen = AppRun.open(intent);
        ViewGroup pad = screen.findViewById(R.id.number_pad);

        for (int key : new int[]{0, 0, 0, 0, 0, 0, 11}) {
            pad.getChildAt(key).performClick();
        }
        // The Next button appearing marks the check as finished; after that the invalid-PIN
        // message must be visible and no frame registered.
        AppRun.settleUntil(() -> screen.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE, 50);

        assertTrue(AppRun.visibleTexts(screen).contains(screen.getString(R.string.addframe_search_invalid_pin_top)));
        assertTrue(server.store.framesOf(user.getId()).isEmpty());
    }
}
