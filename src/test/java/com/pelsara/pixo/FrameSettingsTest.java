package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelsara.pixo.activity.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pixo.server.Member;
import pixo.server.Store;
import pixo.server.StandInServer;

/** A frame's settings, opened as Home's info button opens them. */
@RunWith(RobolectricTestRunner.class)
public class FrameSettingsTest {

    private StandInServer server;
    private Member member;

    @Before
    public void startServer() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        member = SignedIn.member(server, "cal");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOrientationReachesTheBackendAndRemovalUnregisters() {
        // The frame is added before Settings opens, so it is already in the store when the screen
        // loads; the intent's tvId extra is 0.
        Store.Frame frame = server.store.addFrame(member.getId(), "Kitchen");
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Settings.class)
                .putExtra("tvId", 0));
        TextView label = screen.findViewById(R.id.setting_user_edit);
        // The name comes from the server, so settleUntil waits up to 20 rounds for the label to
        // fill; "Kitchen" is shown as "KITCHEN".
        AppRun.settleUntil(() -> label.getText().length() != 0, 20);
        assertEquals("KITCHEN", label.getText().toString());
        assertEquals("FULL SCREEN + NORMAL",
                ((TextView) screen.findViewById(R.id.setting_display_mode_edit)).getText().toString());

        screen.findViewById(R.id.rr_frame_name_change).performClick();
        AppRun.settle();
        Activity rename = AppRun.next(screen);
        ((EditText) rename.findViewById(R.id.et_frameName)).setText(" Hall ");
        rename.findViewById(R.id.btn_ok).performClick();
        AppRun.settle();
        // Robolectric does not deliver the rename screen's result to Settings on its own, so the
        // result code and intent that rename set are passed back with receiveResult.
        shadowOf(screen).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(),
                shadowOf(rename).getResultIntent());
        AppRun.settle();
        assertEquals("HALL", label.getText().toString());

        screen.findViewById(R.id.iv_landscape).performClick();
        AppRun.settle();
        // frame.values holds the fields the backend received for the frame.
        assertEquals("landscape", frame.values.get("frame_orientation").getAsString());

        screen.findViewById(R.id.settings_reset_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing can lag behind the confirmation, so the test waits up to 20 rounds for it
        // before checking that store.frame gives null.
        AppRun.settleUntil(screen::isFinishing, 20);
        assertNull(server.store.frame(frame.id));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aManagerSeesTheOwnerAndLeaves() {
        // The frame belongs to "dee", and cal is only added to its managers list, so Settings
        // shows cal the manager's view.
        Member owner = server.addMember("dee", "dee@pixo.example", "secret9");
        Store.Frame frame = server.store.addFrame(owner.getId(), "Porch");
        frame.managers.add(member.getId());
        Activity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Settings.class));
        TextView ownerName = screen.findViewById(R.id.txt_owner_name);
        AppRun.settleUntil(() -> "dee".equals(ownerName.getText().toString()), 20);
        assertEquals("dee", ownerName.getText().toString());
        // A manager is not offered the reset control.
        assertEquals(View.GONE, screen.findViewById(R.id.settings_reset_tv).getVisibility());

        screen.findViewById(R.id.settings_remove_manager).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // An empty managers list shows that cal's id was removed from the frame.
        assertEquals(0, frame.managers.size());
        assertTrue(screen.isFinishing());
    }
}
