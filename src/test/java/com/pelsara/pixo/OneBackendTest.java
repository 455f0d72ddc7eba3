/*
 * Runs two members through the app from launch against a single StandInServer, asserting both what
 * the screens show and what the server's store holds. Nia signs up, verifies her e-mail, builds
 * two camera-roll albums, edits and publishes one, bookmarks and deletes pictures in the other,
 * and hides a folder album. Oli signs up, finds and likes the public album and follows her. She
 * invites him by e-mail and by phone, he answers each link, and her notifications list what he
 * did. Every step depends on the albums, members and invites made by the steps before it.
 */
package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.pelsara.pixo.Journey.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.explore_discover.SearchCommunityActivity;
import com.pelsara.pixo.activity.invite.InviteActivity;
import com.pelsara.pixo.create.Creating;
import com.pelsara.pixo.service.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pixo.server.StandInServer;
import pixo.server.Store;

/**
 * The backend as one store, from the start in one run with the server as the start makes it:
 * what one member's screens store, the next screens and the other member see.
 */
@RunWith(RobolectricTestRunner.class)
public class OneBackendTest {

    /**
     * This field is read by album() and memberId lookups, so those work only after the server is
     * started below.
     */
    private StandInServer server;

    @Test
    public void twoMembersAlbumsFromTheStartThroughOneBackend() throws Exception {
        server = StandInServer.start(AppRun.SERVER_PORT);
        try {
            // Photo permissions, a push token and billing are put in place before the first
            // launch, which the journey helpers expect.
            device();
            signUp("nia", "Nia North");
            // verifyEmail restarts the app after the link, so the Home it returns belongs to the
            // verified member.
            Activity home = verifyEmail(server, "nia");

            // Two albums from the camera roll, listed with their counts and covers; search narrows.
            home = cameraRollAlbum(home, "Beach", 3, "Holiday 2026");
            // Each call picks photos from a new folder and returns a fresh Home, which is why home
            // is reassigned.
            home = cameraRollAlbum(home, "Woods", 2, "Garden");
            // The counts 3 and 2 are the photos taken from "Beach" and "Woods"; both albums are
            // PRIVATE because neither is published yet.
            assertEquals(List.of("3 IMAGES | PRIVATE", "2 IMAGES | PRIVATE"),
                    List.of(albumRow(home, "Holiday 2026", R.id.album_status), albumRow(home, "Garden", R.id.album_status)));
            ImageView cover = row(home, "Garden").findViewById(R.id.album_image);
            // The cover image loads in the background, so the test waits for a drawable first.
            AppRun.settleUntil(() -> cover.getDrawable() != null, 20);
            assertNotNull(cover.getDrawable());
            // Home's logo shows, and the cell holds no word that its code leaves unset.
            assertTrue(home.findViewById(R.id.dark_logo).isShown() && ((ImageView) home.findViewById(R.id.dark_logo)).getDrawable() != null);
            assertFalse(AppRun.visibleTexts(row(home, "Garden")).contains("Image count"));
            press(home.findViewById(R.id.search_dark));
            ((EditText) home.findViewById(R.id.et_search)).setText("GARD");
            AppRun.settle();
            assertEquals(List.of("Garden"), albumTitles(home));
            press(home.findViewById(R.id.tv_searchCancel));
            AppRun.settle();

            // Holiday 2026 edited and published, its link shared.
            Store.Album holiday = album("nia", "Holiday 2026");
            Activity editor = editor(open(home, "Holiday 2026"));
            EditText name = editor.findViewById(R.id.txt_albumn_name);
            name.requestFocus();
            name.setText("Holiday at the sea");
            EditText description = editor.findViewById(R.id.txt_album_desc);
            // Moving focus away from the name is what saves it, so the wait makes sure the name
            // reaches the store before the description changes.
            description.requestFocus();
            // The name is saved (with the description as it was) before she types the description.
            AppRun.settleUntil(() -> "Holiday at the sea".equals(holiday.name), 20);
            description.setText("Sand and waves");
            // Moving focus back off the description saves it too, which gives "Sand and waves" in
            // the store.
            name.requestFocus();
            AppRun.settle();
            press(editor.findViewById(R.id.frm_make_album_public));
            Activity what = next(editor);
            press(what.findViewById(R.id.frm_confirm));
            Activity categories = next(what);
            ViewGroup chips = categories.findViewById(R.id.flowlayout);
            // Index 7 is expected to be the "Travel" chip, as the stored categories confirm.
            chips.getChildAt(7).performClick(); // Travel
            press(categories.findViewById(R.id.frm_next));
            Activity keywords = next(categories);
            EditText keyword = keywords.findViewById(R.id.edt_search);
            keyword.setText("seaside");
            // The DONE action adds the typed word as a keyword; without it the keyword list would
            // stay empty.
            keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
            press(keywords.findViewById(R.id.frm_next));
            Activity almostDone = next(keywords);
            ((CheckBox) almostDone.findViewById(R.id.checkbox)).setChecked(true);
            press(almostDone.findViewById(R.id.frm_next));
            Activity announce = next(almostDone);
            press(announce.findViewById(R.id.btn_announce));
            // The announce button starts a chooser, and the text it shares has to end with
            // "/SharedChannel/" followed by the album's id.
            Intent chooser = started(announce);
            assertEquals("Holiday at the sea", holiday.name);
            assertEquals("Sand and waves", holiday.description);
            assertEquals(List.of("Travel"), holiday.categories);
            assertEquals(List.of("seaside"), holiday.keywords);
            // Publishing switches the album's type from its private kind to "CHANNEL".
            assertEquals("CHANNEL", holiday.type);
            assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                    .endsWith("/SharedChannel/" + holiday.id));

            // The other album opened: its pictures paged, one bookmarked, one deleted.
            Store.Album garden = album("nia", "Garden");
            // home() opens Home as a new task that clears the old one, so the editor screens are
            // left behind.
            home = home(announce);
            Activity details = open(home, "Garden");
            RecyclerView grid = details.findViewById(R.id.picture_container);
            AppRun.settleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2, 20);
            // The grid is laid out first so that findViewHolderForAdapterPosition(0) has a holder
            // to return.
            layOut(grid);
            press(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.picture_image));
            Activity picture = next(details);
            press(picture.findViewById(R.id.iv_next));
            AppRun.settle();
            // After iv_next the second of the album's two pictures shows, hence "2 Of 2".
            assertEquals("Garden | 2 Of 2 Images", ((TextView) picture.findViewById(R.id.album_title)).getText().toString());
            press(picture.findViewById(R.id.img_book_mark));
            AppRun.settle();
            // Bookmarking puts a picture with the same uuid as Garden's second picture into her
            // "Bookmarks" album.
            assertEquals(garden.pictures.get(1).uuid, album("nia", "Bookmarks").pictures.get(0).uuid);
            press(picture.findViewById(R.id.img_delete));
            answer(DialogInterface.BUTTON_POSITIVE);
            AppRun.settle();
            // Confirming the delete dialog leaves Garden with one picture out of two.
            assertEquals(1, garden.pictures.size());

            // A camera-roll folder's album hidden from Home, once Home's refresh lists the folders.
            home = home(picture);
            // The reload button shows a dialog that btn_got_it dismisses; the refresh that follows
            // is expected to list the camera-roll folder "Woods" as an album.
            press(home.findViewById(R.id.reload_button));
            Dialog refresh = ShadowDialog.getLatestDialog();
            press(refresh.findViewById(R.id.btn_got_it));
            Activity refreshed = home;
            AppRun.settleUntil(() -> albumTitles(refreshed).contains("Woods"), 40);
            ImageView woods = row(home, "Woods").findViewById(R.id.album_image);
            // A long press on the cover asks whether to hide the album, and the positive button
            // confirms it.
            woods.performLongClick();
            answer(DialogInterface.BUTTON_POSITIVE);
            Activity shown = home;
            AppRun.settleUntil(() -> !albumTitles(shown).contains("Woods"), 20);
            assertFalse(albumTitles(home).contains("Woods"));
            // A hidden folder album is stored under the user id, a "$", and the String.hashCode of
            // the folder name.
            assertTrue(server.store.isHidden(BaseActivity.getSessionUser().getId(),
                    BaseActivity.getSessionUser().getId() + "$" + "Woods".hashCode()));

            // A second member finds the public album by keyword, by category and by its owner's
            // name, follows her and favourites it.
            logOut(home);
            home = signUp("oli", "Oli Oak");
            channelsTab(home);
            AppRun.settle();
            press(home.findViewById(R.id.search_dark));
            Activity search = next(home);
            // The search pages are keyword at 0, category at 1 and people at 2; "SEASIDE" is
            // expected to match the stored "seaside".
            View found = searchTab(search, 0, "SEASIDE");
            assertTrue(rowTexts(found.findViewById(R.id.rcv_pixo_community)).contains("Holiday at the sea"));
            found = searchTab(search, 1, null);
            press(((ViewGroup) found.findViewById(R.id.flowlayout)).getChildAt(7).findViewById(R.id.txt_title)); // Travel
            Activity travel = next(search);
            RecyclerView channels = travel.findViewById(R.id.rv_list);
            AppRun.settleUntil(() -> rowTexts(channels).contains("Holiday at the sea"), 20);
            // The heart likes the channel, which later shows as a "likes your album" notification.
            press(channelRow(channels, "Holiday at the sea").findViewById(R.id.ib_heart));
            AppRun.settle();
            found = searchTab(search, 2, "NIA");
            RecyclerView people = found.findViewById(R.id.rcv);
            assertEquals(List.of("nia"), rowTexts(people));
            press(people.getChildAt(0));
            Activity nia = next(search);
            // The follow state loads in the background, so the test waits for the "Follow" label
            // before pressing it.
            AppRun.settleUntil(() -> "Follow".equals(((TextView) nia.findViewById(R.id.txt_follow_unfollow)).getText().toString()), 20);
            press(nia.findViewById(R.id.txt_follow_unfollow));
            AppRun.settle();
            assertEquals("UnFollow", ((TextView) nia.findViewById(R.id.txt_follow_unfollow)).getText().toString());
            home = home(nia);
            channelsTab(home);
            AppRun.settle();
            press(home.findViewById(R.id.community_favourites));
            Activity favourites = next(home);
            RecyclerView liked = favourites.findViewById(R.id.rv_list);
            AppRun.settleUntil(() -> rowTexts(liked).contains("Holiday at the sea"), 20);
            assertTrue(rowTexts(liked).contains("Holiday at the sea"));

            // The first invites the second to Garden by e-mail and by phone.
            logOut(home);
            home = logIn("nia");
            Activity editor2 = editor(open(home, "Garden"));
            InviteActivity invite = (InviteActivity) inviteFrom(editor2);
            ControlsShowTest.assertShown(invite, R.id.btn_back_secondary);
            // The invite screen's fragments are taken by position: 0 holds friends, 2 e-mail and 3
            // phone.
            View email = invite.getSupportFragmentManager().getFragments().get(2).getView();
            ((EditText) email.findViewById(R.id.edt_search)).setText("oli@example.com");
            ((EditText) email.findViewById(R.id.edt_search)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            press(email.findViewById(R.id.btn_invite));
            Activity sharedWith = next(invite);
            AppRun.settleUntil(() -> AppRun.visibleTexts(sharedWith).contains("Invite pending"), 20);
            ControlsShowTest.assertShown(sharedWith, R.id.img_close);
            assertEquals(List.of("Oli Oak", "oli", "Invite pending"), AppRun.visibleTexts(sharedWith.findViewById(R.id.rcv)));
            invite = (InviteActivity) inviteFrom(editor2);
            View text = invite.getSupportFragmentManager().getFragments().get(3).getView();
            ((EditText) text.findViewById(R.id.edt_search)).setText("5550100199");
            ((EditText) text.findViewById(R.id.edt_search)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            press(text.findViewById(R.id.btn_invite));
            // startedAction skips other started intents until it finds ACTION_SENDTO.
            Intent sms = startedAction(invite, Intent.ACTION_SENDTO);
            String smsBody = sms.getStringExtra("sms_body");
            // The invite link is the text after the last line break of the SMS body.
            String phoneLink = smsBody.substring(smsBody.lastIndexOf('\n') + 1);

            // The second accepts the e-mail's invite and declines the text's, each from its link.
            logOut(home(invite));
            logIn("oli");
            // The e-mail invite's link is read from the store's first invite to oli; the phone
            // invite's link comes from the SMS.
            answerInvite(server.store.invitesTo(memberId(server, "oli")).get(0).url, DialogInterface.BUTTON_POSITIVE);
            answerInvite(phoneLink, DialogInterface.BUTTON_NEGATIVE);

            // The first sees the second in Garden's Shared With, shares her public album with him
            // as a member, and reads what he did in her notifications.
            logOut(home(sharedWith));
            home = logIn("nia");
            editor2 = editor(open(home, "Garden"));
            press(editor2.findViewById(R.id.txt_shared_edit));
            Activity members = next(editor2);
            AppRun.settleUntil(() -> AppRun.visibleTexts(members).contains("oli"), 20);
            // The accepted e-mail invite shows oli, and the declined phone invite must leave no
            // "5550100199" row.
            assertTrue(AppRun.visibleTexts(members).toString(), AppRun.visibleTexts(members).contains("oli")
                    && !AppRun.visibleTexts(members).contains("5550100199"));
            invite = (InviteActivity) inviteFrom(editor(open(home(members), "Holiday at the sea")));
            View friends = invite.getSupportFragmentManager().getFragments().get(0).getView();
            RecyclerView friendList = friends.findViewById(R.id.rcv);
            AppRun.settleUntil(() -> friendList.getChildCount() > 0, 20);
            // Picking the first friend row and pressing add is expected to share the public album
            // with oli as a VIEWER.
            press(friendList.getChildAt(0).findViewById(R.id.ll_item));
            press(friends.findViewById(R.id.txt_add));
            AppRun.settle();
            assertEquals("VIEWER", holiday.sharedWith.get(memberId(server, "oli")));
            assertEquals("accepted", server.store.invitesTo(memberId(server, "oli")).get(0).status);

            home = home(invite);
            press(home.findViewById(R.id.btn_menu));
            press(home.findViewById(R.id.ll_profile));
            Activity profile = next(home);
            press(profile.findViewById(R.id.img_notification));
            Activity log = next(profile);
            RecyclerView entries = log.findViewById(R.id.rcv);
            // The four notifications are oli's actions, listed newest first.
            AppRun.settleUntil(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 4, 20);
            assertEquals(List.of("oli declined your invite to the album Garden.", "oli accepted your invite to the album Garden.",
                    "oli started following you.", "oli likes your album Holiday at the sea."), titles(entries));
            // The fourth row, the like, opens the album detail, which has to show the three
            // pictures of "Holiday at the sea".
            press(entries.getChildAt(3));
            Activity detail = next(log);
            AppRun.settleUntil(() -> AppRun.visibleTexts(detail).contains("Holiday at the sea | 3 Images"), 20);
            assertTrue(AppRun.visibleTexts(detail).toString(), AppRun.visibleTexts(detail).contains("Holiday at the sea | 3 Images"));
        } finally {
            // The server is stopped even when a step fails, so its port is released.
            server.stop();
        }
    }

    /**
     * Presses the editor's invite entry and opens the invite screen it starts.
     */
    private static Activity inviteFrom(Activity editor) {
        press(editor.findViewById(R.id.txt_shared_invite));
        return next(editor);
    }

    /**
     * Answers an invite link as a person would: in a fresh process, a VIEW intent goes through the
     * splash and two further screens before the dialog appears. The dialog names the inviter by
     * full name, and the given button accepts or declines.
     */
    private static void answerInvite(String link, int button) throws Exception {
        AppRun.newProcess();
        Activity splash = AppRun.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        next(next(next(splash)));
        AppRun.settleUntil(() -> message().startsWith("Would you like to accept this invite"), 30);
        assertEquals("Would you like to accept this invite from Nia North?", message());
        answer(button);
        AppRun.settle();
    }

    /**
     * Lays the list out so that every row exists as a child, then reads each row's txt_title in
     * order.
     */
    private static List<String> titles(RecyclerView entries) {
        layOut(entries);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < entries.getChildCount(); i++) {
            titles.add(((TextView) entries.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Switches the pager to a page and takes that page's view from the adapter's fragment. A
     * non-null text is typed and submitted with DONE, while null only selects the page.
     */
    private static View searchTab(Activity search, int position, String text) {
        ViewPager pager = search.findViewById(R.id.viewpager_profile);
        pager.setCurrentItem(position);
        AppRun.settle();
        View tab = ((SearchCommunityActivity.SearchCommunityPageAdapter) pager.getAdapter()).getFragment(position).getView();
        if (text != null) {
            EditText box = tab.findViewById(R.id.edt_search);
            box.setText(text);
            box.onEditorAction(EditorInfo.IME_ACTION_DONE);
            AppRun.settle();
        }
        return tab;
    }

    /**
     * Returns the first laid-out row whose visible texts include the name; if no row has it, the
     * error lists the rows that are shown.
     */
    private static View channelRow(RecyclerView list, String name) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.visibleTexts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + rowTexts(list));
    }

    /**
     * Finds the member's first album with this name in the store, and fails the test if there is
     * none. The album is then fetched by its id, so later reads see the store's own object.
     */
    private Store.Album album(String username, String name) {
        String id = server.store.albumsOf(memberId(server, username)).stream().filter(a -> a.name.equals(name))
                .findFirst().orElseThrow(() -> new AssertionError("no album " + name)).id;
        return server.store.album(id);
    }
}
