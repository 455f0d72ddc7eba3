/*
 * Drives the album-publishing screens under Robolectric and checks what the server stored. Before
 * each test a server starts and a member logs in, and after it the server stops. Each test creates
 * an album, has a caller activity launch a screen through UiHelper, and uses AppRun.next to fetch
 * the activity that screen starts. The first test goes through categories, keywords and the terms
 * checkbox to the announce screen and its share chooser. The others check the members picked while
 * creating and that an unpublished album offers nothing to share.
 */
package com.pelsara.pixo.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.create_new_album.AddCategoriesActivity;
import com.pelsara.pixo.activity.create_new_album.AddKeyWordActivity;
import com.pelsara.pixo.activity.create_new_album.AlmostDoneActivity;
import com.pelsara.pixo.activity.create_new_album.AnnounceNewChannelActivity;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** After the pictures: the members it is shared with, categories and keywords, its shared link. */
@RunWith(RobolectricTestRunner.class)
public class PublishAlbumTest {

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
    public void categoriesAndKeywordsPublishTheAlbumAndItsLinkIsShared() throws Exception {
        String id = Creating.album("Garden");
        Activity caller = Creating.caller();
        UiHelper.startWhatPublicAlbumActivity(caller, id);
        Activity what = AppRun.next(caller);
        // Confirming on this screen opens the categories screen, which the cast below relies on.
        what.findViewById(R.id.frm_confirm).performClick();
        AddCategoriesActivity categories = (AddCategoriesActivity) AppRun.next(what);

        ViewGroup chips = categories.findViewById(R.id.flowlayout);
        // Eight category chips are laid out, and the first four are clicked to go one over the
        // limit of three.
        assertEquals(8, chips.getChildCount());
        for (int i = 0; i < 4; i++) {
            chips.getChildAt(i).performClick();
        }
        // The fourth click is refused with this toast, so only the first three chips stay chosen,
        // and those are the categories checked on the album later.
        assertEquals("Please select up to 3 categories.", ShadowToast.getTextOfLatestToast());
        categories.findViewById(R.id.frm_next).performClick();
        AddKeyWordActivity keywords = (AddKeyWordActivity) AppRun.next(categories);
        EditText keyword = keywords.findViewById(R.id.edt_search);
        for (String word : new String[]{"roses", "tulips"}) {
            keyword.setText(word);
            // Pressing Done on the keyboard adds the typed word as a keyword, and the words go in
            // one at a time, so both reach the album in this order.
            keyword.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        keywords.findViewById(R.id.frm_next).performClick();
        AlmostDoneActivity almostDone = (AlmostDoneActivity) AppRun.next(keywords);
        almostDone.findViewById(R.id.frm_next).performClick();
        // Settling first lets any pending work run, so the null below means Next really started
        // nothing while the terms were unticked.
        AppRun.settle();
        assertNull("not published before the terms are accepted", shadowOf(almostDone).getNextStartedActivity());
        ((CheckBox) almostDone.findViewById(R.id.checkbox)).setChecked(true);
        almostDone.findViewById(R.id.frm_next).performClick();
        Activity announce = AppRun.next(almostDone);

        // The member's only album is read back from the server's store to see what publishing
        // wrote.
        Store.Album album = server.store.albumsOf(member.getId()).get(0);
        assertEquals("CHANNEL", album.type);
        assertEquals(List.of("Animals", "Art", "Family"), album.categories);
        assertEquals(List.of("roses", "tulips"), album.keywords);
        assertEquals(AnnounceNewChannelActivity.class, announce.getClass());
        announce.findViewById(R.id.btn_announce).performClick();
        Intent chooser = null;
        // The share intent is started asynchronously, so the loop settles and polls up to 25
        // times; if it never arrives, chooser stays null and the next line fails.
        for (int i = 0; i < 25 && chooser == null; i++) {
            AppRun.settle();
            chooser = shadowOf(announce).getNextStartedActivity();
        }
        // The chooser wraps the real share intent in EXTRA_INTENT, and its EXTRA_TEXT ends with
        // the album name and a link built from the server port and album id.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith(" Garden Pixo Community Album.\nhttp://127.0.0.1:" + AppRun.SERVER_PORT + "/SharedChannel/" + id));
    }

    @Test
    public void theMembersPickedWhileCreatingGetTheAlbumShared() throws Exception {
        String id = Creating.album("Garden");
        Member bob = server.addMember("bob", "bob@pixo.example", "secret2");
        Invite invite = new Invite();
        // The invite gives the second member VIEWER rights, and it is passed to the screen inside
        // an ArrayList.
        invite.setMember_id(bob.getId());
        invite.setShare_type("VIEWER");
        Activity caller = Creating.caller();
        UiHelper.startYourAlbumActivity(caller, id, new ArrayList<>(List.of(invite)));
        Activity yours = AppRun.next(caller);

        assertTrue(AppRun.visibleTexts(yours).contains("Garden"));
        // Opening the screen is enough for the server to record the share: sharedWith maps the
        // member's id to the share type.
        assertEquals(Map.of(bob.getId(), "VIEWER"), server.store.albumsOf(member.getId()).get(0).sharedWith);
    }

    @Test
    public void anUnpublishedAlbumHasNoLinkToShare() throws Exception {
        String id = Creating.album("Drafts");
        Activity caller = Creating.caller();
        // The announce screen is opened directly, for an album that never went through publishing.
        UiHelper.startAnnounceNewChannelActivity(caller, id);
        Activity announce = AppRun.next(caller);

        announce.findViewById(R.id.btn_announce).performClick();
        AppRun.settle();

        // Nothing is started, so no share chooser is offered for an unpublished album.
        assertNull(shadowOf(announce).getNextStartedActivity());
    }
}
