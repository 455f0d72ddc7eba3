/*
 * Checks that declining an album invite raised by a push marks the invite rejected and adds no
 * member. The album owner invites a second member, who is logged in. Splash is then opened above
 * running screens with the album_id and invite_id extras, which leads to MyActivityDetail. The
 * test waits for the confirmation AlertDialog, presses its negative button and polls for the next
 * screen, expecting Home.
 */
package com.pelsara.pixo.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.Splash;
import com.pelsara.pixo.activity.navigation.MyActivityDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pixo.server.Store;
import pixo.server.StandInServer;

/** The invitee's answer to an album invite that a push raises while the app runs. */
@RunWith(RobolectricTestRunner.class)
public class InviteAnswerTest {

    private StandInServer server;

    @Before
    public void start() {
        server = StandInServer.start(AppRun.SERVER_PORT);
    }

    @After
    public void stop() {
        // Clears the session user so the next test does not start logged in as this test's member.
        BaseActivity.setSessionUser(null);
        server.stop();
    }

    @Test
    public void decliningAnAlbumInviteFromItsPushClosesTheInviteWithoutMakingAMember() {
        String ann = server.addMember("ann", "ann@pixo.example", Members.PASSWORD).getId();
        String bob = Members.loggedIn(server, "bob").getId();
        Store.Album beach = server.store.addAlbum(ann, "Beach");
        // The album is typed LOCAL on the server, as InviteTest's setup also does.
        beach.type = "LOCAL";
        String invite = server.store.addInvite(ann, bob, beach.id, null).id;
        // The push opens Splash above the running app's screens.
        Intent push = new Intent().putExtra("album_id", beach.id).putExtra("invite_id", invite)
                .setClassName("com.pelsara.pixo", Splash.class.getName());
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, push);
        // Not the task root, so Splash takes the path for a push that arrives while the app runs.
        org.robolectric.Shadows.shadowOf(splash.get()).setIsTaskRoot(false);
        MyActivityDetail detail = (MyActivityDetail) AppRun.next(splash.setup().get());
        // Gives the detail screen up to 20 settle rounds to show the invite question.
        AppRun.settleUntil(() -> shownAlert() != null, 20);

        AlertDialog dialog = shownAlert();
        assertEquals("Would you like to accept this invite from ann?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the decline answer.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent next = null;
        // Polls up to 20 rounds; if nothing starts, next stays null and the final assertion throws
        // a NullPointerException.
        for (int i = 0; i < 20 && next == null; i++) {
            AppRun.settle();
            next = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        }

        assertEquals("rejected", server.store.invite(invite).status);
        // Declining must leave the invitee out of the album's sharedWith map.
        assertFalse(beach.sharedWith.containsKey(bob));
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Returns the last showing AlertDialog in ShadowDialog's shown order, or null when none is
     * showing. The loop does not stop at the first match, so a later dialog wins.
     */
    private static AlertDialog shownAlert() {
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }
}
