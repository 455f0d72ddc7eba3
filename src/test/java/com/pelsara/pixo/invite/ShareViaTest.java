/*
 * Tests ShareViaActivity as the target of a system share of one or several JPEGs, and checks that
 * the uploads land on the server. Setup adds a member with one frame that has its mode flag on and
 * records that member's first server album as d1. It also saves a remembered login in the app's
 * shared preferences, grants image access and empties Realm. Each test builds a share intent with
 * photo URIs and lets the package manager resolve it to the share screen. It then picks a target:
 * the dailies list, the first TV, another TV, no target, or the login form. uploaded and pictures
 * read back what reached the server's album or frame.
 */
package com.pelsara.pixo.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.share_extension.CeivasListActivity;
import com.pelsara.pixo.activity.share_extension.ShareViaActivity;
import com.pelsara.pixo.util.PropertyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import pixo.server.Store;
import pixo.server.StandInServer;

/** Pictures shared from another app: ShareViaActivity as the share target, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareViaTest {

    private StandInServer server;
    private String kitchenFrameId;
    /**
     * The member's first album on the server, which the dailies upload in the first test is
     * checked against.
     */
    private String d1;
    private String ann;

    @Before
    public void start() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        ann = server.addMember("ann", "ann@pixo.example", Members.PASSWORD).getId();
        // A TV whose daily photos ann turned on
        Store.Frame kitchen = server.store.addFrame(ann, "Kitchen");
        // The flag is set on the frame's values, and the first test's dailies list shows this
        // frame.
        kitchen.values.addProperty("pelsara_mode_enabled", true);
        kitchenFrameId = kitchen.id;
        d1 = server.store.albumsOf(ann).get(0).id;
        // The main app's saved login, which the share screen logs in again with.
        RuntimeEnvironment.getApplication().getSharedPreferences(PropertyManager.getInstance()
                .getProperty("shared_preferences"), 0).edit().putBoolean("remembered", true)
                .putString("username", "ann@pixo.example").putString("password", Members.PASSWORD).commit();
        // Granted up front, so TedPermission's screen finds image access already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // The device's stored data starts empty (the in-memory Realm outlives a test).
        com.pelsara.pixo.realm.RealmManager.getRealm().executeTransaction(realm -> realm.deleteAll());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sharedPicturesSentToAFramesDailiesAreUploadedIntoThatAlbum() throws Exception {
        ShareViaActivity share = share(Intent.ACTION_SEND_MULTIPLE, photo("one"), photo("two"));
        // The frames load first, then the Pelsara albums.
        AppRun.settleUntil(() -> AppRun.visibleTexts(share).contains("View On Kitchen"), 60);
        AppRun.settle();

        share.findViewById(R.id.txt_send_to_pelsara).performClick();
        CeivasListActivity dailies = (CeivasListActivity) AppRun.next(share);
        RecyclerView list = dailies.findViewById(R.id.rcv_tv);
        // The RecyclerView has no child rows until it is measured and laid out. The exact 1080 by
        // 1600 size gives it room for the rows the test reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        assertEquals("Kitchen", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        // The counter reflects the single frame row just tapped.
        assertEquals("1 DAILY is selected",
                ((TextView) dailies.findViewById(R.id.txt_people_selected)).getText().toString());
        TextView sendButton = dailies.findViewById(R.id.txt_send);
        assertEquals("SEND", sendButton.getText().toString());
        sendButton.performClick();
        // Uploads finish over several rounds, so the test waits up to 60 rounds until both files
        // are stored.
        AppRun.settleUntil(() -> uploaded(d1) == 2, 60);

        assertEquals(2, uploaded(d1));
        // Order follows the share: "one" was the first URI.
        assertEquals("one", pictures(d1).get(0).name);
        assertEquals("Finished", ((TextView) dailies.findViewById(R.id.txt_upload)).getText().toString());
    }

    @Test
    public void sharedPicturesViewedOnTheFirstTvAreUploadedToThatFrameByName() throws Exception {
        ShareViaActivity share = share(Intent.ACTION_SEND_MULTIPLE, photo("one"), photo("two"));
        TextView viewOn = share.findViewById(R.id.txt_tv_name);
        // The TV name stays empty until the frames load.
        AppRun.settleUntil(() -> viewOn.getText().length() > 0, 60);
        assertEquals("View On Kitchen", viewOn.getText().toString());

        // Tapping the view-on label sends both pictures to the frame's quickview list rather than
        // to an album.
        viewOn.performClick();
        AppRun.settleUntil(() -> uploaded(kitchenFrameId) == 2, 60);

        assertEquals(2, uploaded(kitchenFrameId));
        assertEquals("one", pictures(kitchenFrameId).get(0).name);
        assertEquals("two", pictures(kitchenFrameId).get(1).name);
        // ImageIO decoding the stored bytes shows that a whole image arrived, not just a record.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(pictures(kitchenFrameId).get(0).file)));
    }

    @Test
    public void anotherTvChosenFromTheListGetsTheSharedPicture() throws Exception {
        // A second frame, so the TV list has a row 1 to pick.
        String f2 = server.store.addFrame(ann, "Porch").id;
        ShareViaActivity share = share(Intent.ACTION_SEND, photo("one"));
        AppRun.settleUntil(() -> AppRun.visibleTexts(share).contains("View On Kitchen"), 60);

        share.findViewById(R.id.txt_choose_tv).performClick();
        Activity tvs = AppRun.next(share);
        RecyclerView list = tvs.findViewById(R.id.rcv_tv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        assertEquals("Porch", ((TextView) list.getChildAt(1).findViewById(R.id.txt_tv_name)).getText().toString());
        list.getChildAt(1).performClick();
        tvs.findViewById(R.id.txt_send).performClick();
        // Robolectric does not hand a finished activity's result back on its own. The test
        // therefore delivers tvs's result code and intent to share, matched to the request share
        // started.
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent,
                shadowOf(tvs).getResultCode(), shadowOf(tvs).getResultIntent());
        AppRun.settleUntil(() -> uploaded(f2) == 1, 60);

        assertEquals(1, uploaded(f2));
        // Nothing goes to the first TV when another one is chosen.
        assertEquals(0, uploaded(kitchenFrameId));
    }

    @Test
    public void aMemberWithNoTvsAndNoDailiesIsToldSoAndOfferedNoTarget() throws Exception {
        server.addMember("dee", "dee@pixo.example", Members.PASSWORD);
        RuntimeEnvironment.getApplication().getSharedPreferences(PropertyManager.getInstance()
                .getProperty("shared_preferences"), 0).edit().putString("username", "dee@pixo.example").commit();
        ShareViaActivity share = share(Intent.ACTION_SEND, photo("one"));
        AppRun.settleUntil(() -> AppRun.visibleTexts(share).contains("NO TVS CONNECTED"), 60);

        assertTrue(AppRun.visibleTexts(share).contains("NO TVS CONNECTED"));
        // The dailies button is made invisible when there is nothing to send to.
        assertEquals(View.INVISIBLE, share.findViewById(R.id.txt_send_to_pelsara).getVisibility());
        share.findViewById(R.id.txt_choose_tv).performClick();
        // With no TVs, choosing a TV starts no screen.
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void withNoSavedLoginTheShareScreenSignsInThroughTheLoginFormWhichThenCloses() throws Exception {
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
                PropertyManager.getInstance().getProperty("shared_preferences"), 0);
        // Clearing every preference removes the remembered login, so the share screen asks the
        // user to sign in.
        prefs.edit().clear().commit();
        server.addMember("cy", "cy@example.com", Members.PASSWORD); // an address the form accepts
        ShareViaActivity share = share(Intent.ACTION_SEND, photo("one"));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog)
                org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Sign in to your Pixo account",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button opens the login form as the next screen.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Activity form = AppRun.next(share);
        ((TextView) form.findViewById(R.id.field_email)).setText("cy@example.com");
        ((TextView) form.findViewById(R.id.field_password)).setText(Members.PASSWORD);
        form.findViewById(R.id.btn_login).performClick();
        AppRun.settleUntil(form::isFinishing, 60);

        assertEquals("cy@example.com", prefs.getString("username", null));
        // A successful login saves the username and sets remembered, as setup does by hand.
        assertTrue(prefs.getBoolean("remembered", false));
        assertTrue(AppRun.visibleTexts(form).toString(), form.isFinishing());
    }

    /** Opens the app that Android picks for the share intent, with its permission screen. */
    private ShareViaActivity share(String action, Uri... photos) {
        Intent intent = new Intent(action).setType("image/jpeg");
        // One photo goes in as a single Uri extra. Otherwise the photos go in as an ArrayList of
        // Uris, which is empty when there are no photos.
        if (photos.length == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, photos[0]);
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(photos)));
        }
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        // resolveActivity picks the app's share target from the manifest, and naming that
        // component opens exactly that activity. If nothing matches, target is null and this line
        // throws.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        ShareViaActivity share = (ShareViaActivity) AppRun.open(intent);
        AppRun.next(share); // TedPermission's screen finds the permission granted
        return share;
    }

    /** A JPEG that another app shares by a content URI. */
    private static Uri photo(String name) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 40 by 30 RGB image encoded as JPEG.
        ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri uri = Uri.parse("content://com.example.gallery/photos/" + name);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The supplier builds a new stream on each open, so the screen can read the same URI more
        // than once.
        shadowOf(resolver).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        return uri;
    }

    /** The pictures sent into a dailies album, or onto a frame to show at once. */
    private List<Store.Picture> pictures(String albumOrFrameId) {
        Store.Album album = server.store.album(albumOrFrameId);
        // Album ids are looked up first. Any other id is taken as a frame's, and that frame's
        // quickview list is read.
        return album != null ? album.pictures : server.store.frame(albumOrFrameId).quickview;
    }

    private int uploaded(String albumOrFrameId) {
        // Counts only pictures whose file bytes arrived; records without a file do not count.
        return (int) pictures(albumOrFrameId).stream().filter(p -> p.file != null).count();
    }
}
