/*
 * Drives InviteActivity's tabs, reached as the fragments at indexes 0 to 3, for one album, then
 * checks what the server recorded. Setup clears RetrofitService's cached client and starts the
 * server. It grants contacts permissions, logs a member in, creates the Beach album on the server
 * and stores a matching album in Realm. Each test opens the invite screen from a plain host
 * activity and acts on one tab's fragment. It then reads GetAlbumShareStatus synchronously through
 * RetrofitService. For the address book test, AddressBook answers contact queries with a single
 * fixed contact.
 */
package com.pelsara.pixo.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.invite.InviteActivity;
import com.pelsara.pixo.activity.invite.SharedWithActivity;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.pelsara.pixo.activity.model.invite.SendAlbumShareStatusRequeset;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import pixo.server.Member;
import pixo.server.Store;
import pixo.server.StandInServer;

/** Inviting people to an album from InviteActivity's tabs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    private StandInServer server;
    private Member ann;
    /**
     * The same id is used on the server and in the device's Realm copy, so the screens and the
     * server refer to one album.
     */
    private String beachAlbumId;
    /**
     * A bare Activity that only starts InviteActivity and serves as the context for
     * RetrofitService.
     */
    private Activity home;

    @Before
    public void start() throws Exception {
        // A new process: RetrofitService's client would keep the last test's cookie store.
        java.lang.reflect.Field client = RetrofitService.class.getDeclaredField("retrofitService");
        client.setAccessible(true);
        // Setting the private static field to null by reflection drops the cached instance before
        // this test's server starts.
        client.set(null, null);
        server = StandInServer.start(AppRun.SERVER_PORT);
        com.facebook.FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication());
        // What the device does: TedPermission's provider starts, and contacts access is granted.
        Robolectric.setupContentProvider(com.gun0912.tedpermission.provider.TedPermissionProvider.class);
        // Granted up front, so TedPermission finds contacts access already given.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS);
        ann = Members.loggedIn(server, "ann");
        Store.Album beach = server.store.addAlbum(ann.getId(), "Beach");
        beach.type = "LOCAL";
        beachAlbumId = beach.id;
        // Must run after beachAlbumId is set, because the Realm copy reuses that id.
        localAlbum(beachAlbumId);
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        BaseActivity.setSessionUser(null);
        server.stop();
    }

    @Test
    public void anEmailInviteIsOnTheAlbumsShareStatusAndTheSharedWithList() throws Exception {
        InviteActivity screen = openInvite();
        // Fragment index 2 is the email tab.
        Fragment email = screen.getSupportFragmentManager().getFragments().get(2);
        EditText box = email.getView().findViewById(R.id.edt_search);

        box.setText("not-an-email");
        // IME_ACTION_DONE submits the typed text the way the keyboard's done key would. A
        // malformed address is refused with a toast and not added.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        box.setText("bob@pixo.example");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Inviting leads on to SharedWithActivity, whose list fills once the server answers, hence
        // the wait below.
        email.getView().findViewById(R.id.btn_invite).performClick();
        Activity shared = AppRun.next(screen);
        AppRun.settleUntil(() -> AppRun.visibleTexts(shared).contains("bob@pixo.example"), 20);

        AlbumShareStatusData status = shareStatus();
        // Exactly one invite is recorded, because the malformed address added none.
        assertEquals(1, status.getInvites().size());
        assertEquals("bob@pixo.example", status.getInvites().get(0).getTo_email());
        assertEquals(SharedWithActivity.class, shared.getClass());
        assertTrue(AppRun.visibleTexts(shared).toString(), AppRun.visibleTexts(shared).contains("bob@pixo.example"));
    }

    @Test
    public void aFriendPickedOnThePixoTabGetsTheAlbumShared() throws Exception {
        String bob = server.addMember("bob", "bob@pixo.example", Members.PASSWORD).getId();
        // Relating the two members puts the new one on the friends tab, so row 0 there can be
        // picked.
        server.store.relate(ann.getId(), bob);
        InviteActivity screen = openInvite();
        View friends = screen.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = friends.findViewById(R.id.rcv);

        // Tapping the row selects the friend, and txt_add then sends the share for every selected
        // row.
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        friends.findViewById(R.id.txt_add).performClick();
        // One settle round lets the share request finish before the screen is expected to be
        // finishing.
        AppRun.settle();

        assertEquals(bob, shareStatus().getMembers().get(0).getMember_id());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPhoneInviteIsRecordedAndItsLinkGoesOutBySms() throws Exception {
        InviteActivity screen = openInvite();
        // Fragment index 3 is the text tab, which takes a phone number.
        View text = screen.getSupportFragmentManager().getFragments().get(3).getView();
        EditText box = text.findViewById(R.id.edt_search);

        box.setText("5550100199");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        text.findViewById(R.id.btn_invite).performClick();
        Intent sms = null;
        // Polls up to 20 rounds for the SMS intent, which the screen starts only after the server
        // records the invite.
        for (int i = 0; i < 20 && sms == null; i++) {
            AppRun.settle();
            sms = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        }

        AlbumShareStatusData.Invites invite = shareStatus().getInvites().get(0);
        assertEquals("5550100199", invite.getTo_phone());
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550100199", sms.getDataString());
        // The body joins the fixed sentence holding the album name, a blank line, and the
        // invite_url the server returned.
        assertEquals("I invited you to view my Beach Pixo album.\n\n" + invite.getInvite_url(),
                sms.getStringExtra("sms_body"));
    }

    @Test
    public void aContactPickedFromTheAddressBookIsInvitedByItsEmail() throws Exception {
        // Registering under ContactsContract.AUTHORITY routes the app's contact queries to
        // AddressBook for this test only.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        InviteActivity screen = openInvite();
        RecyclerView contacts = screen.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.rcv);
        // No friends: the contacts tab opens and TedPermission's screen checks the access.
        AppRun.open(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity());
        // Waits until the contacts list has rows filled from AddressBook after the permission
        // check.
        AppRun.settleUntil(() -> contacts.getChildCount() > 0, 20);

        contacts.getChildAt(0).performClick();
        // Tapping the contact opens a dialog, and its invite button sends the invite.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_invite).performClick();
        Activity shared = AppRun.next(screen);

        // The address from AddressBook's email query is what gets invited, not the phone number.
        assertEquals("eve@pixo.example", shareStatus().getInvites().get(0).getTo_email());
        assertEquals(SharedWithActivity.class, shared.getClass());
    }

    /** The device's address book: one contact with a mobile number and an email address. */
    public static class AddressBook extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A query on the Email content URI gets the address in DATA1, and any other URI gets
            // the phone number. Selection, arguments and sort order are ignored, so every query
            // returns the same single row.
            boolean email = uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString());
            MatrixCursor rows = new MatrixCursor(projection);
            // Columns are filled by projection name and unknown columns stay null. A null
            // projection would throw here, so callers must name their columns.
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case ContactsContract.Contacts.DISPLAY_NAME: row[i] = "Eve Adams"; break;
                    case ContactsContract.Data.DATA1: row[i] = email ? "eve@pixo.example" : "555-010-0123"; break;
                    case ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER: row[i] = "+15550100123"; break;
                    // 2 is Phone.TYPE_MOBILE.
                    case ContactsContract.CommonDataKinds.Phone.TYPE: row[i] = 2; break;
                    default: row[i] = null;
                }
            }
            rows.addRow(row);
            return rows;
        }
    }

    /** The member's album as the device stores it. */
    static void localAlbum(String id) {
        // copyToRealmOrUpdate replaces any stored album with the same id, so calling this twice
        // keeps one copy.
        RealmManager.getRealm().executeTransaction(realm -> {
            Album album = new Album();
            album.setId(id);
            album.setName("Beach");
            album.setType("LOCAL");
            realm.copyToRealmOrUpdate(album);
        });
    }

    private InviteActivity openInvite() {
        CustomAlbumResponse.AlbumsBean bean = new CustomAlbumResponse.AlbumsBean();
        bean.setType("LOCAL");
        // The bean carries the same LOCAL type as the album stored on the server and in Realm.
        UiHelper.startInviteActivity(home, beachAlbumId, bean, false);
        return (InviteActivity) AppRun.next(home);
    }

    private AlbumShareStatusData shareStatus() throws Exception {
        SendAlbumShareStatusRequeset request = new SendAlbumShareStatusRequeset();
        request.setAction("GetAlbumShareStatus");
        request.setId(beachAlbumId);
        // execute() runs the request synchronously on the test thread. A response without a body
        // makes body() null, and the caller's assertions then throw.
        return RetrofitService.getInstance(home).getApiInterface().getAlbumShareStatus(request).execute().body();
    }
}
