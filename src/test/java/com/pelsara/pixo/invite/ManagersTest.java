/*
 * Tests the frame managers screen and manager invites for a Kitchen frame on the server. Setup
 * clears the cached RetrofitService client, logs one member in, and adds two more. It makes one of
 * them a manager of the frame and relates the other as a friend. It also sets a local Frame with
 * the same id as the session frame. Tests open the managers screen through UiHelper with the
 * current manager list, or raise a push. They then read the frame back with GetFrame to check
 * managers and manager invites. tearDown clears the session user and frame before stopping the
 * server.
 */
package com.pelsara.pixo.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.Splash;
import com.pelsara.pixo.activity.model.ManagerRequest;
import com.pelsara.pixo.activity.invite.InviteActivity;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.api.request.TVDetailsRequest;
import com.pelsara.pixo.api.response.TVDetails;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import pixo.server.Member;
import pixo.server.Store;
import pixo.server.StandInServer;

/** The managers of the session frame (ManagersActivity): removing one, and inviting a friend. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    private StandInServer server;
    private Activity home;
    private String bob;
    private String carol;
    private String kitchenFrameId;

    @Before
    public void start() throws Exception {
        java.lang.reflect.Field client = RetrofitService.class.getDeclaredField("retrofitService");
        client.setAccessible(true);
        // Same reset as in InviteTest: the null static field drops the cached client before this
        // test's server starts.
        client.set(null, null);
        server = StandInServer.start(AppRun.SERVER_PORT);
        com.facebook.FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication());
        Member ann = Members.loggedIn(server, "ann");
        bob = server.addMember("bob", "bob@pixo.example", Members.PASSWORD).getId();
        carol = server.addMember("carol", "carol@pixo.example", Members.PASSWORD).getId();
        Store.Frame kitchen = server.store.addFrame(ann.getId(), "Kitchen");
        // carol is the frame's only manager before any test acts.
        kitchen.managers.add(carol);
        kitchenFrameId = kitchen.id;
        // This relation gives the invite screen's friends list a row to pick.
        server.store.relate(ann.getId(), bob);
        Frame frame = new Frame();
        frame.setId(kitchenFrameId);
        frame.setLabel("Kitchen");
        // The local Frame carries the server frame's id and label and is set as the session frame.
        BaseActivity.setSessionFrame(frame);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        BaseActivity.setSessionUser(null);
        BaseActivity.setSessionFrame(null);
        server.stop();
    }

    @Test
    public void aManagerTappedAndConfirmedIsRemovedFromTheFrame() throws Exception {
        Activity screen = openManagers(carol);
        RecyclerView rows = screen.findViewById(R.id.rcv_managers);

        // Tapping a manager row asks for confirmation, and the positive button confirms the
        // removal.
        rows.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row count drops to zero only after the server answers, so the test waits up to 20
        // rounds.
        AppRun.settleUntil(() -> rows.getAdapter().getItemCount() == 0, 20);

        assertTrue(frame().getManagers().isEmpty());
        // With no rows left, the screen shows its no_managers view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_managers).getVisibility());
    }

    @Test
    public void addOpensTheInviteScreenAndAFriendPickedGetsAManagerInvite() throws Exception {
        Activity screen = openManagers(carol);

        screen.findViewById(R.id.btn_add_manager).performClick();
        InviteActivity invite = (InviteActivity) AppRun.next(screen);
        View friends = invite.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = friends.findViewById(R.id.rcv);
        // Waits for the friends list to get a row before picking it.
        AppRun.settleUntil(() -> list.getChildCount() > 0, 20);
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        friends.findViewById(R.id.txt_add).performClick();
        AppRun.settleUntil(invite::isFinishing, 20);

        TVDetails frame = frame();
        // Picking a friend records an invite instead of adding a manager, so the manager list is
        // unchanged.
        assertEquals(Collections.singletonList(carol), frame.getManagers());
        assertEquals(bob, frame.getManager_invites().get(0).getTo_member_id());
        assertTrue(invite.isFinishing());
    }

    @Test
    public void theInviteeAcceptsAManagerInviteFromItsPushAndManagesTheFrame() throws Exception {
        ManagerRequest request = new ManagerRequest();
        request.setAction("SetFrameManager");
        request.setMethod("invite");
        request.setFrame_id(kitchenFrameId);
        request.setEmail("dan@pixo.example");
        // The invite is created through the API before the invitee logs in, and its id goes into
        // the push.
        String inviteId = RetrofitService.getInstance(home).getApiInterface().setManager(request).execute()
                .body().getInvite_id();
        // The invited member logs in next and answers the push.
        String dan = Members.loggedIn(server, "dan").getId();
        Intent push = new Intent(home, Splash.class).putExtra("frame_id", kitchenFrameId).putExtra("invite_id", inviteId);

        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, push);
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        // Waits until the latest dialog is an AlertDialog, the accept question.
        AppRun.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent started = null;
        for (int i = 0; i < 20 && started == null; i++) {
            AppRun.settle();
            started = shadowOf(splash.get()).getNextStartedActivity();
        }

        // Accepting appends the new manager after the existing one.
        assertEquals(Arrays.asList(carol, dan), frame().getManagers());
        assertEquals(Home.class.getName(), started.getComponent().getClassName());
        // Home receives the frame id under the extra key frameId, not frame_id as in the push.
        assertEquals(kitchenFrameId, started.getStringExtra("frameId"));
    }

    private Activity openManagers(String... managers) {
        ArrayList<String> list = new ArrayList<>();
        // Copies the varargs into the ArrayList that startManagersActivity takes.
        Collections.addAll(list, managers);
        UiHelper.startManagersActivity(home, list);
        return AppRun.next(home);
    }

    private TVDetails frame() throws Exception {
        TVDetailsRequest request = new TVDetailsRequest();
        request.setAction("GetFrame");
        request.setFrame_id(kitchenFrameId);
        // Asks GetFrame for the one id and reads the first entry of the returned frames list.
        return RetrofitService.getInstance(home).getApiInterface().getTVDetails(request).execute().body()
                .getFrames().get(0);
    }
}
