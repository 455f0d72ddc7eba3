/*
 * Tests the edit screens of an album the member has just made, each against a fresh server with
 * ann logged in. The first test shares a Garden album with bob and cy as viewers, then opens the
 * members editor. There it makes bob a collaborator, adds dee through InviteActivity and removes
 * cy, and finally checks whom the server says the album is shared with. The second test sets
 * categories and a keyword on the server's copy and loads the album onto the device through
 * AlbumController. It then changes both on their edit screens and checks the server and the
 * editor's lists. The texts helper lays a list out before reading its rows, because unlaid lists
 * have no child rows.
 */
package com.pelsara.pixo.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.invite.InviteActivity;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** Changing a new album's members, categories and keywords from its edit screens. */
@RunWith(RobolectricTestRunner.class)
public class EditWhileCreatingTest {

    private StandInServer server;
    private Member member;

    @Before
    public void startServer() throws Exception {
        server = Creating.start();
        member = Members.loggedIn(server, "ann");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void membersAddedMadeCollaboratorOrRemovedChangeWhomTheAlbumIsSharedWith() throws Exception {
        // Creating.album records the album both on the server and in the local Realm store; its id
        // drives every screen below.
        String id = Creating.album("Garden");
        Member bob = server.addMember("bob", "bob@pixo.example", "secret2");
        Member cy = server.addMember("cy", "cy@pixo.example", "secret3");
        ArrayList<Invite> invites = new ArrayList<>();
        // Both friends are invited as VIEWER, so both start in the viewers list.
        for (Member friend : List.of(bob, cy)) {
            Invite invite = new Invite();
            invite.setMember_id(friend.getId());
            invite.setShare_type("VIEWER");
            invites.add(invite);
        }
        // Shared with bob and cy as it was made.
        Activity caller = Creating.caller();
        UiHelper.startYourAlbumActivity(caller, id, invites);
        // The album screen is started and not used further.
        AppRun.next(caller);
        // The members editor needs only the album's id and type.
        CustomAlbumResponse.AlbumsBean album = new CustomAlbumResponse.AlbumsBean();
        album.setId(id);
        album.setType("UPLOAD");
        UiHelper.startEditMembersActivity(caller, album, new ArrayList<>(List.of(bob.getId(), cy.getId())));
        Activity members = AppRun.next(caller);
        RecyclerView viewers = members.findViewById(R.id.rcv);
        RecyclerView collaborators = members.findViewById(R.id.rcv_collaborator);
        // Both invited members start as viewers.
        assertEquals(2, viewers.getAdapter().getItemCount());

        // The first viewer row is bob, as the lists checked after the role change show.
        Creating.tap(viewers, 0, R.id.ll_item);
        members.findViewById(R.id.ll_permission).performClick();
        // The role dialog is the latest one shown; choosing collaborator and Done moves the
        // selected member.
        Dialog roles = ShadowDialog.getLatestDialog();
        roles.findViewById(R.id.ll_colla).performClick();
        roles.findViewById(R.id.btn_done).performClick();
        AppRun.settle();
        AppRun.settle();
        // After two settle rounds bob has moved to collaborators and only cy is left among
        // viewers.
        assertEquals(List.of("bob"), texts(collaborators, R.id.txt_desc));
        assertEquals(List.of("cy"), texts(viewers, R.id.txt_desc));
        // A friend added on InviteActivity's Pixo tab (its friends come from the sharing area).
        Member dee = server.addMember("dee", "dee@pixo.example", "secret4");
        // relate links ann and dee on the server, which is what makes dee appear among ann's
        // friends.
        server.store.relate(member.getId(), dee.getId());
        members.findViewById(R.id.img_add).performClick();
        InviteActivity invite = (InviteActivity) AppRun.next(members);
        // The first fragment is the Pixo tab named above.
        View friends = invite.getSupportFragmentManager().getFragments().get(0).getView();
        ((RecyclerView) friends.findViewById(R.id.rcv)).getChildAt(0).findViewById(R.id.ll_item).performClick();
        friends.findViewById(R.id.txt_add).performClick();
        AppRun.settle();
        AppRun.settle();
        // dee joins the viewers after cy.
        assertEquals(List.of("cy", "dee"), texts(viewers, R.id.txt_desc));
        // Selects cy, the first viewer row, and removes her.
        Creating.tap(viewers, 0, R.id.ll_item);
        members.findViewById(R.id.txt_remove).performClick();
        AppRun.settle();

        // Map equality ignores order: bob is a collaborator, dee a viewer, and cy is gone.
        assertEquals(Map.of(bob.getId(), "COLLABORATOR", dee.getId(), "VIEWER"),
                server.store.albumsOf(member.getId()).get(0).sharedWith);
        assertTrue(members.isFinishing());
    }

    @Test
    public void categoriesAndKeywordsChangedOnTheEditScreensReachTheAlbum() throws Exception {
        String id = Creating.album("Garden");
        // Edits go straight to the server's stored album, so the screens read Art, Family and
        // roses from it.
        Store.Album stored = server.store.albumsOf(member.getId()).get(0);
        stored.categories.addAll(List.of("Art", "Family"));
        stored.keywords.add("roses");
        Activity caller = Creating.caller();
        // The device's copy of the album, as the album screens read it from the backend.
        AlbumController.getInstance(caller).setRefresh(true);
        // The outcome is ignored; only the album's copy that this call leaves on the device
        // matters.
        AlbumController.getInstance(caller).getAlbum(new Callback() {
            @Override
            public void onCompletion(Response response) {
            }

            @Override
            public void onFailure(Response response) {
            }
        }, id);
        UiHelper.startEditAlbumActivity(caller, id);
        Activity editor = AppRun.next(caller);

        editor.findViewById(R.id.txt_categories_edit).performClick();
        Activity categories = AppRun.next(editor);
        ViewGroup chips = categories.findViewById(R.id.flowlayout);
        // From the two stored categories, these four taps leave Family, Nature and Sports
        // selected, and a tap over the limit shows the toast.
        chips.getChildAt(1).performClick();
        for (int i = 5; i < 8; i++) {
            chips.getChildAt(i).performClick();
        }
        assertEquals("Please select up to 3 categories.", ShadowToast.getTextOfLatestToast());
        categories.findViewById(R.id.frm_next).performClick();
        AppRun.settle();
        // Saving replaces the server's categories, in this order.
        assertEquals(List.of("Family", "Nature", "Sports"), stored.categories);
        editor.findViewById(R.id.txt_keywords_edit).performClick();
        Activity keywords = AppRun.next(editor);
        ViewGroup words = keywords.findViewById(R.id.flowlayout);
        // Tapping the first chip's title drops roses, as the final keywords show.
        words.getChildAt(0).findViewById(R.id.txt_title).performClick();
        EditText keyword = keywords.findViewById(R.id.edt_search);
        keyword.setText("tulips");
        // The Done action adds the typed word as a keyword.
        keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        keywords.findViewById(R.id.frm_next).performClick();
        AppRun.settle();

        assertEquals(List.of("tulips"), stored.keywords);
        // Both edit screens close after saving, and the editor lists the new values.
        assertTrue(categories.isFinishing() && keywords.isFinishing());
        assertEquals(List.of("Family", "Nature", "Sports"), texts(editor.findViewById(R.id.rcv_categories), R.id.txt_title));
        assertEquals(List.of("tulips"), texts(editor.findViewById(R.id.rcv_keywords), R.id.txt_title));
    }

    /** The texts that the list's rows show in that view, laid out in a phone-sized frame. */
    private static List<String> texts(RecyclerView list, int textId) {
        // Measuring and laying out in a 1080 by 1600 frame makes the list create rows. Only rows
        // that fit are children, so at most those rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
