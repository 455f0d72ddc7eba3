/*
 * Drives the camera-roll album flow end to end under Robolectric against a local server that is
 * started fresh for each test, with member ann logged in and the photo permissions granted. Each
 * test first fills the media store with generated photos through Creating.addPhotos, then opens
 * the camera roll with openCameraRoll and taps photos. It names the album in the dialog and runs
 * the upload service that the confirm screen starts, using runUploadStartedBy. Results are read
 * from the server's store and polled with AppRun.settleUntil, because the uploads finish only
 * after several rounds of background work. Photos are added before the screen opens, since its
 * list is counted right away.
 */
package com.pelsara.pixo.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.create_new_album.CameraRollActivity;
import com.pelsara.pixo.activity.create_new_album.NewAlbumActivity;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.service.UploadService;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** A new album from the camera roll: pick photos, name the album, and its pictures are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CameraRollAlbumTest {

    private StandInServer server;
    private Member member;

    @Before
    public void startServer() throws Exception {
        server = Creating.start();
        // Albums are later looked up by this member's id, so every album the tests create belongs
        // to ann.
        member = Members.loggedIn(server, "ann");
        // Both the newer media-images permission and the older storage permission are granted, so
        // the check passes whichever one the app asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Each test starts its server on the same fixed port through Creating.start, so the
        // previous server is stopped here.
        server.stop();
    }

    /** Opens Camera roll from Home, past the photo permission, which is granted. */
    private static CameraRollActivity openCameraRoll() {
        // Not the first permission answer on this install (its analytics event needs the Facebook
        // SDK, which no provider starts here).
        RuntimeEnvironment.getApplication().getSharedPreferences(PropertyManager.getInstance()
                .getProperty("shared_preferences"), 0).edit().putBoolean("PhotosPermShown", true).commit();
        SourcesData.Source source = new SourcesData.Source();
        // The source carries only a name, taken from the camera_roll string resource.
        source.setName(RuntimeEnvironment.getApplication().getString(R.string.camera_roll));
        Activity home = Creating.caller();
        UiHelper.startCameraRollActivity(home, source, "home");
        // AppRun.next returns the screen that home just started.
        CameraRollActivity roll = (CameraRollActivity) AppRun.next(home);
        AppRun.next(roll); // TedPermission's screen finds the permission granted
        return roll;
    }

    /** Runs the upload service that the confirm screen starts, as the device would. */
    private static void runUploadStartedBy(NewAlbumActivity confirm) {
        Intent upload = null;
        // Polls for up to 25 settle rounds, stopping once a started service intent with a
        // component appears; if none arrives, the test fails at the check below.
        for (int i = 0; i < 25 && (upload == null || upload.getComponent() == null); i++) {
            AppRun.settle();
            upload = shadowOf(confirm).getNextStartedService();
        }
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric only records a started service, so it is built and given one start command
        // here, with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
    }

    @Test
    public void pickedPhotosBecomeANamedAlbumWithTheirFilesUploaded() throws Exception {
        Creating.addPhotos("Holiday", 3);
        CameraRollActivity roll = openCameraRoll();

        RecyclerView photos = roll.findViewById(R.id.rcv_photos);
        // All three generated Holiday photos are listed.
        assertEquals(3, photos.getAdapter().getItemCount());
        Creating.tap(photos, 0, R.id.iv_album_content_image);
        Creating.tap(photos, 1, R.id.iv_album_content_image);
        AppRun.settle();
        // After two taps the counter reads "2 photos are selected".
        assertEquals("2 photos are selected",
                ((TextView) roll.findViewById(R.id.txt_photos_selected)).getText().toString());
        roll.findViewById(R.id.txt_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_name);

        // With an empty name, Next must start no activity.
        name.setText("");
        dialog.findViewById(R.id.txt_next).performClick();
        AppRun.settle();
        assertNull("no album without a name", shadowOf(roll).getNextStartedActivity());

        name.setText("Holiday 2026");
        dialog.findViewById(R.id.txt_next).performClick();
        // A named album opens NewAlbumActivity, which starts the upload.
        runUploadStartedBy((NewAlbumActivity) AppRun.next(roll));
        List<Store.Album> albums = server.store.albumsOf(member.getId());
        // Waits up to 50 rounds until the album has two pictures and the second one has its file.
        AppRun.settleUntil(() -> albums.get(0).pictures.size() >= 2 && albums.get(0).pictures.get(1).file != null, 50);

        // Exactly one UPLOAD album named as typed, and both picked photos arrive with files.
        assertEquals(1, albums.size());
        assertEquals("Holiday 2026", albums.get(0).name);
        assertEquals("UPLOAD", albums.get(0).type);
        assertEquals(2, albums.get(0).pictures.size());
        assertNotNull(albums.get(0).pictures.get(0).file);
        assertNotNull(albums.get(0).pictures.get(1).file);
    }

    @Test
    public void moreThanTenPickedPhotosAreAllUploaded() throws Exception {
        // Eleven photos are one more than ten, so the whole selection is checked beyond that
        // count.
        Creating.addPhotos("Party", 11);
        CameraRollActivity roll = openCameraRoll();
        RecyclerView photos = roll.findViewById(R.id.rcv_photos);
        for (int i = 0; i < 11; i++) {
            Creating.tap(photos, i, R.id.iv_album_content_image);
        }
        AppRun.settle();
        roll.findViewById(R.id.txt_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText("Party 2026");
        dialog.findViewById(R.id.txt_next).performClick();
        runUploadStartedBy((NewAlbumActivity) AppRun.next(roll));
        List<Store.Album> albums = server.store.albumsOf(member.getId());
        // Waits up to 80 rounds, more than the two-photo test, until all 11 pictures have files.
        AppRun.settleUntil(() -> albums.get(0).pictures.stream().filter(p -> p.file != null).count() == 11, 80);

        assertEquals(11, albums.get(0).pictures.stream().filter(p -> p.file != null).count());
    }
}
