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
import com.pelsara.pixo.model.User;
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

import pixo.server.StandInServer;

/** The dialogs that Home raises as its code decides. */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {

    private StandInServer server;
    private User ann;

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
        Home home = (Home) AppRun.open(intent.setClass(RuntimeEnvironment.getApplication(), Home.class));
        for (int i = 0; i < 4; i++) {
            AppRun.settle();
        }
        return home;
    }

    /** The last dialog still showing, or null. */
    private static Dialog shown() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                found = dialog;
            }
        }
        return found;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void createAnAlbumOffersTheLinkedSourcesAndOpensTheChosenOne() {
        server.home.linkSource(ann.getId(), "Flickr");
        Home home = open(new Intent());
        home.findViewById(R.id.btn_create_album).performClick();
        AppRun.settle();

        Dialog dialog = shown();
        RecyclerView sources = dialog.findViewById(R.id.rcv_sources);
        sources.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        sources.layout(0, 0, 1080, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sources.getChildCount(); i++) {
            names.add(((TextView) sources.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Camera Roll", "Flickr", "Internet", "Link New Photo Source"), names);

        sources.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SourceAlbumActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theCalendarRouteOffersAReminderThatOpensTheCalendar() {
        Home home = open(new Intent().putExtra("from", "calendar"));
        AlertDialog dialog = (AlertDialog) shown();
        assertEquals("Add a calendar reminder to connect your TV!", message(dialog));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what Home started before
        }

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Set up Pixo", calendar.getStringExtra(CalendarContract.Events.TITLE));

        // the calendar saved the event: Home is started again
        shadowOf(home).receiveResult(calendar, Activity.RESULT_OK, null);
        assertEquals(Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
