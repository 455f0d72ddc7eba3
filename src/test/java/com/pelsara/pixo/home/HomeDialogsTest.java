/*
 * Checks dialogs that Home shows under Robolectric, against a backend started on
 * AppRun.SERVER_PORT with one member logged in before each test. Helpers open Home and settle four
 * rounds, return the last dialog still showing, and drain the activity's queue of started intents
 * while looking for a given screen. Tests cover the create-album source picker, the calendar
 * reminder route, the refresh notice and a dropped legacy source link, the subscription prompts
 * after a trial ends, and verification and subscribe links followed from Splash through Login to
 * Home. Each test changes backend state before opening Home, so Home's requests see that state.
 */
package com.pelsara.pixo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.create_new_album.SourceAlbumActivity;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.subscribe.NewSubscriptionActivity;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.util.PropertyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pixo.server.Member;
import pixo.server.StandInServer;

/** The dialogs that Home raises as its code decides. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    private StandInServer server;
    private Member ann;

    @Before
    public void setUp() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        ann = Members.loggedIn(server, "ann");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens Home with the intent given (UiHelper.startHomeActivity's), once its frames and albums are asked for. */
    private static Home open(Intent intent) {
        // setClass replaces any component on the caller's intent, so callers pass only extras; the
        // four settle rounds are a fixed count, not a wait on a condition.
        Home home = (Home) AppRun.open(intent.setClass(RuntimeEnvironment.getApplication(), Home.class));
        for (int i = 0; i < 4; i++) {
            AppRun.settle();
        }
        return home;
    }

    /** The last dialog still showing, or null. */
    private static Dialog shown() {
        Dialog found = null;
        // getShownDialogs still lists dialogs that have since been dismissed, so each is checked
        // with isShowing and the last one still showing is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                found = dialog;
            }
        }
        return found;
    }

    /** The last alert still showing, or null. */
    private static AlertDialog alert() {
        Dialog dialog = shown();
        return dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
    }

    /** Whether the activity has started a screen of this class (drops what it started before). */
    private static boolean started(Activity from, Class<?> screen) {
        // Each getNextStartedActivity call removes the intent it returns, so a search consumes the
        // queue up to and including the match, and a failed search empties it.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            // Intents without a component, such as an implicit calendar insert, are skipped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    private static String message(Dialog dialog) {
        // Reads the android.R.id.message view that AlertDialog fills with its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void createAnAlbumOffersTheLinkedSourcesAndOpensTheChosenOne() {
        // One extra linked source, so the picker should list it between Camera Roll and Internet.
        server.store.linkSource(ann.getId(), "Flickr");
        Home home = open(new Intent());
        home.findViewById(R.id.btn_create_album).performClick();
        AppRun.settle();

        Dialog dialog = shown();
        RecyclerView sources = dialog.findViewById(R.id.rcv_sources);
        // The RecyclerView creates no child rows until it is measured and laid out, so this gives
        // it a 1080 px width and up to 2000 px of height before the titles are read.
        sources.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        sources.layout(0, 0, 1080, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sources.getChildCount(); i++) {
            names.add(((TextView) sources.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Camera Roll", "Flickr", "Internet", "Link New Photo Source"), names);

        // Child 1 is the linked source; choosing it must close the dialog and start
        // SourceAlbumActivity.
        sources.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(started(home, SourceAlbumActivity.class));
    }

    @Test
    public void theCalendarRouteOffersAReminderThatOpensTheCalendar() {
        Home home = open(new Intent().putExtra("from", "calendar"));
        AlertDialog dialog = alert();
        assertEquals("Add a calendar reminder to connect your TV!", message(dialog));
        // Called only for its side effect of draining the queue, so the calendar intent is the
        // next one started after the positive button.
        started(home, Home.class); // what Home started before

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Set up Pixo", calendar.getStringExtra(CalendarContract.Events.TITLE));

        // the calendar saved the event: Home is started again
        shadowOf(home).receiveResult(calendar, Activity.RESULT_OK, null);
        assertTrue(started(home, Home.class));

        // on a device without a calendar app (notifications allowed, so Home asks nothing first)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // checkActivities(true) makes Robolectric's startActivity throw ActivityNotFoundException
        // when no activity resolves the intent, so the calendar insert fails and Home is expected
        // to show its error message.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A fresh Home on the same route; alert() then returns its reminder as the latest alert
        // still showing.
        open(new Intent().putExtra("from", "calendar"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("Unable to add reminder.", message(alert()));
    }

    @Test
    public void refreshAsksUntilToldNotToAndALegacyGooglePhotosLinkIsDroppedWithAMessage() {
        // A linked source under this name is the legacy link that the refresh is expected to
        // remove from the backend.
        server.store.linkSource(ann.getId(), "Google Photos");
        Home home = open(new Intent());
        home.findViewById(R.id.reload_button).performClick();
        Dialog refresh = shown();
        assertEquals("Refreshing your albums...", ((TextView) refresh.findViewById(R.id.dialog_text)).getText().toString());
        // Ticking donotshow before Got it must store refreshpopup as true in the shared
        // preferences file named by PropertyManager's shared_preferences property; mode 0 is
        // MODE_PRIVATE.
        refresh.findViewById(R.id.donotshow).performClick();
        refresh.findViewById(R.id.btn_got_it).performClick();
        assertFalse(refresh.isShowing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(PropertyManager.getInstance()
                .getProperty("shared_preferences"), 0).getBoolean("refreshpopup", false));
        // The unlink reaches the backend only after the dialog closes, so the test settles until
        // the link is gone.
        AppRun.settleUntil(() -> !server.store.isLinked(ann.getId(), "Google Photos"), 10);
        assertFalse(server.store.isLinked(ann.getId(), "Google Photos"));

        // back on Home: the legacy message, once
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // The legacy notice reuses the refresh dialog layout, with donotshow hidden and the
        // learn-more row shown.
        Dialog legacy = shown();
        assertEquals(home.getString(R.string.legacy_google_photos_msg),
                ((TextView) legacy.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals(View.GONE, legacy.findViewById(R.id.donotshow).getVisibility());
        assertEquals(View.VISIBLE, legacy.findViewById(R.id.ll_learn_more).getVisibility());
        legacy.findViewById(R.id.btn_got_it).performClick();
        // A second resume after Got it must show no dialog, so the notice appears only once.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertNull(shown());

        // told not to ask: the next refresh starts at once
        AppRun.settle();
        // With refreshpopup stored, reload shows no dialog and the reload spinner is visible at
        // once.
        home.findViewById(R.id.reload_button).performClick();
        assertNull(shown());
        assertEquals(View.VISIBLE, home.findViewById(R.id.reload_spinner).getVisibility());
    }

    @Test
    public void aMemberWhoseTrialEndedIsAskedToSubscribe() {
        // Ending the trial before Home loads makes Home show the connect-a-TV button and hide the
        // subscribe button.
        server.store.endTrial(ann.getId());
        Home home = open(new Intent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_connect_a_tv).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.btn_subscribe).getVisibility());

        home.findViewById(R.id.btn_connect_a_tv).performClick();
        AlertDialog prompt = alert();
        assertEquals(home.getString(R.string.trial_is_over), message(prompt));
        // Each call removes one queued intent, so the queue is empty before the prompt's positive
        // button is clicked.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what Home started before
        }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertTrue(started(home, NewSubscriptionActivity.class));

        // the drawer's Subscription entry: no active subscription; OK only closes the prompt
        home.findViewById(R.id.ll_subscription).performClick();
        // The prompt may appear only after several settle rounds; BUTTON_NEGATIVE is clicked
        // because it is the button that only closes this prompt, and no subscription screen may
        // start.
        AppRun.settleUntil(() -> alert() != null, 10);
        prompt = alert();
        assertEquals(home.getString(R.string.no_active_subscription), message(prompt));
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle();
        assertNull(alert());
        assertFalse(started(home, NewSubscriptionActivity.class));
    }

    /** Follows an e-mail link as the launcher delivers it: Splash, Login, then Home. */
    private static Home fromLink(String path) {
        // Each AppRun.next takes the screen its argument started, first Login from Splash, then
        // Home from Login; the test then settles until an alert is showing.
        Activity splash = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.photoframe.example" + path)));
        Activity home = AppRun.next(AppRun.next(splash));
        AppRun.settleUntil(() -> alert() != null, 10);
        return (Home) home;
    }

    @Test
    public void emailLinksVerifyTheEmailOnceAndReportTheirClick() throws Exception {
        // the member asks for the verification e-mail, as the "Resend email" button does
        GenericRequest resend = new GenericRequest();
        resend.setAction("SendEmailVerification");
        // Calls the app's own Retrofit API synchronously with execute(), outside any screen, and
        // expects HTTP 200; after that the backend holds a verification code for the member's
        // address.
        assertEquals(200, RetrofitService.getInstance(RuntimeEnvironment.getApplication()).getApiInterface()
                .sendRequest(resend).execute().code());
        String code = server.verificationCodeFor("ann@pixo.example");
        assertNotNull(code);

        // The first use verifies the address and clears the code on the backend; the same code
        // used again must report the link as no longer valid.
        fromLink("/VerifyEmail/" + code);
        assertEquals("Email verified successfully", message(alert()));
        assertNull(server.verificationCodeFor("ann@pixo.example"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();

        fromLink("/VerifyEmail/" + code);
        assertEquals("Link no longer valid", message(alert()));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();

        // The subscribe link carries a message id; following it starts NewSubscriptionActivity and
        // records that id as the backend's only e-mail click.
        Home home = fromLink("/Subscribe/msg-77");
        assertTrue(started(home, NewSubscriptionActivity.class));
        assertEquals(Arrays.asList("msg-77"), server.store.emailClicks());
    }
}
