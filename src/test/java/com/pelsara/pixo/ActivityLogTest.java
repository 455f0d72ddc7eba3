/*
 * Runs the app under Robolectric against a local server. A frame owner removes the frame's manager
 * from Settings and confirms the dialog. The owner's activity log then must show that removal as
 * its first row, and tapping that row must open the detail screen.
 */
package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.activity.NotificationMyActivity;
import com.pelsara.pixo.activity.Settings;
import com.pelsara.pixo.activity.navigation.MyActivityDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pixo.server.Member;
import pixo.server.StandInServer;

/** The member's activity log (NotificationMyActivity), opened as MyProfileActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogTest {

    /**
     * A new server for each test, started before it and stopped after, on the port that AppRun
     * reads from the app's properties.
     */
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(AppRun.SERVER_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aManagerLeavingIsLoggedForTheOwnerAndOpensItsDetail() {
        Member owner = SignedIn.member(server, "dee");
        // Porch is dee's frame, with eve as its only manager.
        server.store.addFrame(owner.getId(), "Porch").managers.add(SignedIn.member(server, "eve").getId());
        Activity settings = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
        TextView ownerName = settings.findViewById(R.id.txt_owner_name);
        // Each settle takes about 200 ms (five 40 ms sleeps), so this waits up to about 4 seconds
        // for the frame's owner to show before acting.
        AppRun.settleUntil(() -> "dee".equals(ownerName.getText().toString()), 20);
        settings.findViewById(R.id.settings_remove_manager).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();

        Members.logIn("dee");
        Activity log = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NotificationMyActivity.class));
        RecyclerView list = log.findViewById(R.id.rcv);
        list.measure(0, 0);
        // Laying the list out at 480x800 creates its rows. Without this, getChildAt(0) has no view
        // to read.
        list.layout(0, 0, 480, 800);
        assertEquals("eve stopped managing Porch.",
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());

        list.getChildAt(0).performClick();
        // Takes the intent that the row's click started, without opening the screen.
        Intent detail = shadowOf(log).getNextStartedActivity();
        assertEquals(MyActivityDetail.class.getName(), detail.getComponent().getClassName());
        // The "pos" extra carries the manager's name, not a number.
        assertEquals("eve", detail.getStringExtra("pos"));
    }
}
