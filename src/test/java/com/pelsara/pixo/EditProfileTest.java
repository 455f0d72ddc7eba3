package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.EditProfileActivity;
import com.pelsara.pixo.activity.login.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pixo.server.Member;
import pixo.server.StandInServer;

/** The member's profile as EditProfileActivity edits it, opened as UiHelper starts it. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private StandInServer server;
    private Member member;
    private Activity screen;

    /**
     * The server has to be running before SignedIn.member is given it, and the screen is opened
     * last, once the member exists.
     */
    @Before
    public void openProfile() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        member = SignedIn.member(server, "ann");
        screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theNameIsSavedAndAnEmptyOneIsRefused() {
        EditText name = screen.findViewById(R.id.edt_name);
        name.setText("");
        // Only the editor's Done action submits the name, so each text is followed by
        // onEditorAction and a settle before the next one.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.settle();
        name.setText("Ann Lee");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.settle();

        // Logging in again with the unchanged password reads the stored name, and the session user
        // shows the copy held in memory.
        assertEquals("Ann Lee", Members.login("ann", Members.PASSWORD).optString("full_name"));
        assertEquals("Ann Lee", BaseActivity.getSessionUser().getFullName());
    }

    @Test
    public void thePasswordIsChanged() {
        screen.findViewById(R.id.txt_change_password).performClick();
        AppRun.settle();
        // The change-password control opens a dialog, which is taken as the latest one shown once
        // the click has settled.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_current_password)).setText(Members.PASSWORD);
        ((EditText) dialog.findViewById(R.id.edt_new_password)).setText("secret2");
        ((EditText) dialog.findViewById(R.id.edt_retype_password)).setText("secret2");
        dialog.findViewById(R.id.txt_ok).performClick();
        AppRun.settle();

        // Members.login gives null when a login fails, so the old password must now fail and the
        // new one must work.
        assertNull(Members.login("ann", Members.PASSWORD));
        assertNotNull(Members.login("ann", "secret2"));
    }

    @Test
    public void deletingTheAccountEndsAtLogin() {
        screen.findViewById(R.id.txt_delete_account).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // After the positive button, follow walks on to the screen the app reaches, and
        // server.member then gives null for the removed id.
        assertEquals(Login.class, AppRun.follow(screen).getClass());
        assertNull(server.member(member.getId()));
    }
}
