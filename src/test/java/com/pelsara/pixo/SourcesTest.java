package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.activity.navigation.Sources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pixo.server.Member;
import pixo.server.StandInServer;

/** The photo sources (Sources), opened as UiHelper.startSourcesActivity opens them. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {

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
    public void aLinkedSourceIsListedAndUnlinked() throws Exception {
        // The member's id is kept for the store check at the end.
        Member member = SignedIn.member(server, "fay");
        // Flickr linked through its consent page, the redirect_url of its parameters.
        AppRun.browse(AppRun.post("{\"action\":\"GetSourceParameters\",\"source\":\"Flickr\"}").getString("redirect_url"));
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Sources.class));
        RecyclerView list = screen.findViewById(R.id.rcv);
        // The adapter fills asynchronously from the server, so the looper is run until it has rows
        // or the bound of 20 is reached.
        AppRun.settleUntil(() -> list.getAdapter().getItemCount() != 0, 20);
        list.measure(0, 0);
        // Rows become child views only after an explicit measure and layout; at 480 by 1600 the
        // child at index 2 is the Flickr row that the assertions read.
        list.layout(0, 0, 480, 1600);
        assertEquals("Flickr Albums", ((TextView) list.getChildAt(2).findViewById(R.id.txt_title)).getText().toString());
        CompoundButton flickr = list.getChildAt(2).findViewById(R.id.switch_connect);
        assertTrue(flickr.isChecked());

        flickr.setChecked(false);
        // Unchecking asks for confirmation in a dialog, and its positive button is pressed for
        // either AlertDialog class.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRun.settle();

        // Checked in the store by member id, then on the switch looked up again in the row.
        assertFalse(server.store.isLinked(member.getId(), "Flickr"));
        assertFalse(((CompoundButton) list.getChildAt(2).findViewById(R.id.switch_connect)).isChecked());
    }
}
