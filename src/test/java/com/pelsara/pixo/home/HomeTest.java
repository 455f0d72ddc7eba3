/*
 * Exercises Home under Robolectric against a backend started on AppRun.SERVER_PORT, where each
 * test first adds members, albums, channels, frames or invites and only then opens Home. The home
 * helpers start the content providers, empty the local Realm store, log the member in and open
 * Home with new-task and clear-task flags, optionally with extras taken from Splash, then settle
 * until the album list has items. Tests cover the album list and search, the Dailies and Channels
 * tabs, every drawer entry, the frame selector and session frame, accepting a frame invite from a
 * push, and deleting an album by long press. Several tests measure and lay out a RecyclerView by
 * hand so its rows exist as children to read.
 */
package com.pelsara.pixo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.login.Terms;
import com.pelsara.pixo.activity.navigation.MyProfileActivity;
import com.pelsara.pixo.activity.navigation.Notifications;
import com.pelsara.pixo.activity.navigation.Sources;
import com.pelsara.pixo.activity.navigation.WalkThroughActivity;
import com.pelsara.pixo.activity.subscribe.NewSubscriptionActivity;
import com.pelsara.pixo.activity.tv_instruction.SelectTVActivity;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.PropertyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pixo.server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home, the member's main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;
    private String ann;

    @Before
    public void startServer() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        // Only the member is created here; logging in happens in home(), after each test has put
        // its data on the backend.
        ann = server.addMember("ann", "ann@pixo.example", Members.PASSWORD).getId();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in (Members.logIn), then opens Home with the intent that Login.proceed builds. */
    private Home home() {
        return home(null);
    }

    /** As home(), with the extras that Splash passed to Login, which Login hands on to Home. */
    private Home home(Bundle extras) {
        Context app = RuntimeEnvironment.getApplication();
        // Providers start, then the local store is emptied, then the member logs in, so Home loads
        // everything from the backend rather than from a previous test's local data.
        AppRun.startProviders();
        // the local data cleared as Splash clears it
        RealmManager.getRealm().executeTransaction(realm -> realm.deleteAll());
        Members.logIn("ann");
        Intent intent = new Intent(app, Home.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Home home = (Home) AppRun.open(intent);
        // until the albums are listed (the list always ends with the "add albums" tile)
        RecyclerView albums = home.findViewById(R.id.container_album);
        AppRun.settleUntil(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() > 0, 40);
        return home;
    }

    /** The album rows that the album list shows, by their titles. */
    private static List<String> albumTitles(Home home) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.container_album);
        // Only rows already laid out as children are read, so callers must lay out the list first;
        // rows with no album_title view or an empty title are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.album_title);
            if (title != null && title.getText().length() > 0) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void theAlbumsTabListsTheMembersAlbumsWithCoversAndTheSearchNarrowsThem() {
        // The other member's album must not appear; the 4000 px layout height gives room for every
        // row.
        server.store.addAlbum(server.addMember("bob", "bob@pixo.example", "secret12").getId(), "Bob's lake", "Bob's lake");
        server.store.addAlbum(ann, "Summer at the lake", "Summer at the lake");
        server.store.addAlbum(ann, "Winter", "Winter");
        Home home = home();
        RecyclerView list = home.findViewById(R.id.container_album);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        assertEquals(Arrays.asList("Summer at the lake", "Winter"), albumTitles(home));
        ImageView cover = list.getChildAt(0).findViewById(R.id.album_image);
        // The cover loads asynchronously, so the test settles until the ImageView has a drawable.
        AppRun.settleUntil(() -> cover.getDrawable() != null, 20);
        assertNotNull(cover.getDrawable());

        home.findViewById(R.id.search_dark).performClick();
        ((EditText) home.findViewById(R.id.et_search)).setText("LAKE");
        AppRun.settle();
        list.layout(0, 0, 1080, 4000);
        assertEquals(Arrays.asList("Summer at the lake"), albumTitles(home));
    }

    @Test
    public void theDailiesAndChannelsTabsSwitchTheContent() {
        // A channel owned by another member, expected among the Channels tab's visible texts.
        server.store.addChannel(server.addMember("bob", "bob@pixo.example", "secret12").getId(), "Lakeside", "Hot Trends", "");
        // A TV whose daily photos the member turned on
        server.store.addFrame(ann, "Living room").values.addProperty("pelsara_mode_enabled", true);
        Home home = home();
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        assertEquals("Dailies", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        AppRun.settle();
        RecyclerView dailies = home.findViewById(R.id.container_dailies);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_dailes).getVisibility());
        // With this setup the Dailies list holds exactly one item.
        assertEquals(1, dailies.getAdapter().getItemCount());

        tabs.getTabAt(2).select();
        AppRun.settle();
        // Tab 2 hides the Dailies layout; its content is checked through the visible texts.
        assertEquals(View.GONE, home.findViewById(R.id.ll_dailes).getVisibility());
        assertTrue(AppRun.visibleTexts(home).toString(), AppRun.visibleTexts(home).contains("Lakeside"));
    }

    /** The last alert dialog still showing, or null. */
    private static AlertDialog shownAlert() {
        AlertDialog found = null;
        // Unlike a plain dialog search, non-alert dialogs are skipped, so a showing progress
        // dialog cannot hide an alert behind it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    /** Clicks a view, lets the slide and the backend run, and answers "yes" to a dialog it raises. */
    private static Intent clickThrough(Home home, int id) {
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what Home started before
        }
        home.findViewById(id).performClick();
        // Up to ten rounds, each advancing the main looper 300 ms and settling, until an activity
        // is queued; any alert gets its positive button. peek leaves the intent queued for the
        // final getNextStartedActivity, which returns null if nothing started.
        for (int i = 0; i < 10 && shadowOf(home).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            AppRun.settle();
            AlertDialog dialog = shownAlert();
            if (dialog != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        Home home = home();
        // Each row pairs a drawer entry's view id with the screen class it must start; two entries
        // reach their screen only through the positive answer clickThrough gives.
        Object[][] entries = {
                {R.id.ll_profile, MyProfileActivity.class},
                {R.id.ll_sources, Sources.class},
                {R.id.ll_add_google_album, Sources.class}, // no Google Photos picker linked: "Yes"
                {R.id.ll_notification, Notifications.class},
                {R.id.ll_walkthorugh, WalkThroughActivity.class},
                {R.id.ll_subscription, NewSubscriptionActivity.class}, // unsubscribed: "Subscribe"
                {R.id.ll_support, Terms.class},
                {R.id.ll_connect_tv, SelectTVActivity.class}};
        for (Object[] entry : entries) {
            Intent started = clickThrough(home, (Integer) entry[0]);
            assertNotNull(String.valueOf(entry[1]), started);
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            // Puts the main layout's horizontal offset back to 0 before the next entry is clicked.
            home.findViewById(R.id.main_layout).setTranslationX(0);
        }
    }

    @Test
    public void theMembersFramesAppearInTheFrameSelectorAndTheChosenOneIsTheSessionFrame() {
        server.store.addFrame(ann, "Kitchen");
        String living = server.store.addFrame(ann, "Living room").id;
        Home home = home();
        TextView selector = home.findViewById(R.id.btn_frame_selector_dark);
        // Kitchen, the first frame added, is selected at first, and the selector shows its label
        // in upper case.
        assertEquals("KITCHEN", selector.getText().toString());

        selector.performClick();
        RecyclerView frames = home.findViewById(R.id.rv_frames);
        frames.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        frames.layout(0, 0, 1080, 1000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_frames).getVisibility());
        // Two rows, one per frame; row 1 is Living room, the second frame added.
        assertEquals(2, frames.getChildCount());
        frames.getChildAt(1).findViewById(R.id.rl_row).performClick();
        AppRun.settle();

        assertEquals("LIVING ROOM", selector.getText().toString());
        assertEquals(living, BaseActivity.getSessionFrame().getId());
        assertEquals(View.GONE, home.findViewById(R.id.ll_frames).getVisibility());
    }

    @Test
    public void aFrameInvitePushAsksToAcceptAndAcceptingMakesTheMemberAManager() {
        String bob = server.addMember("bob", "bob@pixo.example", "secret12").getId();
        String frame = server.store.addFrame(bob, "Grandma's TV").id;
        String invite = server.store.addInvite(bob, ann, null, frame).id;
        Intent push = new Intent().putExtra("frame_id", frame).putExtra("invite_id", invite);
        // Launches Splash with the push extras and hands the extras of the intent Splash started
        // on to Home, as Login would.
        Activity splash = AppRun.launch(push);
        Home home = home(shadowOf(splash).getNextStartedActivity().getExtras());

        AlertDialog dialog = shownAlert();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("manager invite from bob"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting is answered by the backend, so the test settles until a session frame is set.
        AppRun.settleUntil(() -> BaseActivity.getSessionFrame() != null, 20);

        assertEquals("accepted", server.store.invite(invite).status);
        assertEquals(frame, BaseActivity.getSessionFrame().getId());
        assertEquals("GRANDMA'S TV", ((TextView) home.findViewById(R.id.btn_frame_selector_dark)).getText().toString());
    }

    @Test
    public void deletingAnAlbumFromHomeMarksItDeletedOnTheBackendAndDropsItFromTheList() {
        server.store.addAlbum(ann, "Summer", "Summer");
        String winter = server.store.addAlbum(ann, "Winter", "Winter").id;
        Home home = home();
        RecyclerView list = home.findViewById(R.id.container_album);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // Long-pressing the second album's cover raises a confirmation alert; the loop below lays
        // the list out again after each settle, because only laid-out rows are read.
        list.getChildAt(1).findViewById(R.id.album_image).performLongClick();
        shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 10 && albumTitles(home).contains("Winter"); i++) {
            AppRun.settle();
            list.layout(0, 0, 1080, 4000);
        }

        // store.album returns null once the album is deleted on the backend.
        assertNull(server.store.album(winter));
        assertEquals(Arrays.asList("Summer"), albumTitles(home));
    }
}
