package com.pelsara.pixo.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.invite.InviteFromHomeActivity;
import com.pelsara.pixo.activity.invite.SharedWithActivity;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.model.invite.SendEmailInvitationRequest;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import pixo.server.Member;
import pixo.server.Store;
import pixo.server.StandInServer;

/** Who shares an album: SharedWithActivity's members and pending invites, and taking one off. */
@RunWith(RobolectricTestRunner.class)
public class SharedWithTest {

    private StandInServer server;
    private Activity home;
    private ApiInterface api;
    private String beachAlbumId;

    @Before
    public void start() throws Exception {
        java.lang.reflect.Field client = RetrofitService.class.getDeclaredField("retrofitService");
        client.setAccessible(true);
        client.set(null, null);
        server = StandInServer.start(AppRun.SERVER_PORT);
        com.facebook.FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication());
        Member ann = Members.loggedIn(server, "ann");
        // carol gets an account of her own so she can be listed as a member; only her id is kept.
        String carol = server.addMember("carol", "carol@pixo.example", Members.PASSWORD).getId();
        Store.Album beach = server.store.addAlbum(ann.getId(), "Beach");
        beach.type = "LOCAL";
        // Shares the album with carol directly in the store, as a viewer, without going through an
        // invite.
        beach.sharedWith.put(carol, "VIEWER");
        beachAlbumId = beach.id;
        // A bare Activity serves as the launcher that UiHelper starts screens from, and its
        // context also builds the API client.
        home = Robolectric.buildActivity(Activity.class).setup().get();
        api = RetrofitService.getInstance(home).getApiInterface();
        // dave has no account, so he is sent as a non-member; the first test expects him shown
        // with "Invite pending" and still counted as one invite after carol is removed.
        Invite invite = new Invite();
        invite.setEmail("dave@pixo.example");
        invite.setShare_type("VIEWER");
        SendEmailInvitationRequest share = new SendEmailInvitationRequest();
        share.setAction("ShareAlbum");
        share.setId(beachAlbumId);
        share.setNon_members(Collections.singletonList(invite));
        api.sendEmailInvitation(share).execute();
    }

    @After
    public void stop() {
        BaseActivity.setSessionUser(null);
        server.stop();
    }

    @Test
    public void membersAndPendingInvitesAreListedAndAMemberIsTakenOff() throws Exception {
        Activity screen = openSharedWith();
        // Waits, with a limit of 20, for the list to fill; carol's name showing is the sign that
        // the share status has loaded.
        AppRun.settleUntil(() -> AppRun.visibleTexts(screen).contains("carol"), 20);
        List<String> texts = AppRun.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("dave@pixo.example") && texts.contains("Invite pending"));

        RecyclerView rows = screen.findViewById(R.id.rcv);
        // Child 1 of the list is taken as carol's row.
        View carolRow = rows.getChildAt(1);
        // The delete button opens a confirmation dialog, and its positive button is pressed to go
        // on.
        carolRow.findViewById(R.id.delete_member).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishing is the signal that the removal is done, so the server is read only
        // after it.
        AppRun.settleUntil(screen::isFinishing, 20);

        AlbumShareStatusData status = shareStatus();
        assertEquals(SharedWithActivity.class, screen.getClass());
        // carol was the only member, so none are left, while dave's pending invite is untouched.
        assertTrue(status.getMembers().isEmpty());
        assertEquals(1, status.getInvites().size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addOpensTheHomeInviteWhereAFriendPickedGetsTheAlbumShared() throws Exception {
        // bob is related to ann in the store so that he can appear among her friends on the invite
        // screen.
        String bob = server.addMember("bob", "bob@pixo.example", Members.PASSWORD).getId();
        server.store.relate(BaseActivity.getSessionUser().getId(), bob);
        InviteTest.localAlbum(beachAlbumId);
        Activity screen = openSharedWith();

        screen.findViewById(R.id.inviteAdd).performClick();
        // The add button leads to the home invite screen rather than to a form inside this screen.
        InviteFromHomeActivity invite = (InviteFromHomeActivity) AppRun.next(screen);
        View friends = invite.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = friends.findViewById(R.id.rcv);
        AppRun.settleUntil(() -> list.getChildCount() > 0, 20);
        // Row 0 is picked as bob, ann's one related member, and send shares the album with the
        // picked friend.
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        friends.findViewById(R.id.btn_send_invite).performClick();
        AppRun.settleUntil(invite::isFinishing, 20);

        // Index 0 holds carol from the set-up, so bob, added last, is expected at index 1.
        assertEquals(bob, shareStatus().getMembers().get(1).getMember_id());
        assertTrue(invite.isFinishing());
    }

    private Activity openSharedWith() {
        CustomAlbumResponse.AlbumsBean bean = new CustomAlbumResponse.AlbumsBean();
        bean.setType("LOCAL");
        // The bean carries just the LOCAL type; the album itself is named by its id, and
        // AppRun.next returns the screen that was started.
        UiHelper.startSharedWithActivity(home, bean, beachAlbumId, false);
        return AppRun.next(home);
    }

    private AlbumShareStatusData shareStatus() throws Exception {
        SendAlbumShareStatusRequeset request = new SendAlbumShareStatusRequeset();
        request.setAction("GetAlbumShareStatus");
        request.setId(beachAlbumId);
        // Calls the server synchronously with execute(), so the answer reflects whatever the
        // screen sent before the test's wait ended.
        return api.getAlbumShareStatus(request).execute().body();
    }
}
