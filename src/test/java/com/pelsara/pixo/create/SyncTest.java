/*
 * Tests the background sync that keeps a camera-roll album on the server in step with the device's
 * photos. Before each test a server starts, a member logs in and image read permission is granted.
 * The first test adds photos, connects the gallery on the Sources screen, seeds the server with
 * two photos and deletes one on the device. It then runs SyncManager for the album on the main
 * looper, and runs it again after a new photo. The second test checks that a sync started without
 * an album id ends with isSyncRunning false.
 */
package com.pelsara.pixo.create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.navigation.Sources;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.SyncManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pixo.server.Store;
import pixo.server.Member;
import pixo.server.StandInServer;

/** Background sync of a camera-roll album: new device photos are sent, deleted ones removed. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private StandInServer server;
    private Member member;

    @Before
    public void startServer() throws Exception {
        server = Creating.start();
        member = Members.loggedIn(server, "ann");
        // Granting READ_MEDIA_IMAGES lets the app read the photos the test adds to the media
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void waitingPhotosAreSentAndDeletedOnesRemoved() throws Exception {
        // Three photos go into a Holiday folder, and their ids 1 to 3 are the source ids checked
        // later.
        Creating.addPhotos("Holiday", 3);
        // Camera Roll ("Gallery") connected on Sources: the folder becomes a LOCAL album of the member.
        Activity sources = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), Sources.class));
        RecyclerView list = sources.findViewById(R.id.rcv);
        // The sources list fills asynchronously, so the test waits up to 20 rounds for items.
        AppRun.settleUntil(() -> list.getAdapter().getItemCount() > 0, 20);
        // Measuring the list and laying it out tall creates its rows as children, so the loop
        // below can find the Gallery row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 3200);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString().startsWith("Gallery")) {
                ((CompoundButton) list.getChildAt(i).findViewById(R.id.switch_connect)).setChecked(true);
            }
        }
        // Connecting shows a confirm dialog that may be either AlertDialog class, so both are
        // handled and the positive button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRun.settle();
        // The connected folder is saved locally as a LOCAL album, and its id ties the server
        // requests and the sync together.
        Album local = RealmManager.getRealm().where(Album.class).equalTo("type", Album.TYPE_LOCAL).findFirst();
        assertNotNull(local);
        String albumId = local.getId();

        // On the server as playing it made it (AlbumDetailsNew.createNewAlbum), with photos 1 and 2.
        AppRun.post("{\"action\":\"SetAlbum\",\"id\":\"" + albumId + "\",\"name\":\"Holiday\",\"type\":\"LOCAL\"}");
        AppRun.post("{\"action\":\"NewPicture\",\"method\":\"upload\",\"album_id\":\"" + albumId
                + "\",\"source\":\"camera roll\",\"pictures\":[{\"name\":\"a\",\"sourceid\":\"1\"},{\"name\":\"b\",\"sourceid\":\"2\"}]}");
        // Photo 2 deleted on the device; photo 3 waits for upload.
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), null, null);

        // As AlbumDetailsNew and AlbumView start it when the server's count differs.
        new Handler(Looper.getMainLooper()).post(() -> SyncManager.getInstance().startSync(albumId));
        List<Store.Picture> pictures = server.store.albumsOf(member.getId()).get(0).pictures;
        // The sync is done once photo 2 is gone and photo 3 has arrived with its file; the
        // condition re-reads the same list object each round.
        AppRun.settleUntil(() -> pictures.size() == 2 && pictures.get(1).file != null, 50);

        assertArrayEquals(new String[]{"1", "3"}, pictures.stream().map(p -> p.sourceId).toArray());
        assertNotNull(pictures.get(1).file);
        // No temporary .jpg is left in the cache directory after sending.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list((d, n) -> n.endsWith(".jpg")).length);

        // A photo taken afterwards is sent by the album's next sync.
        Creating.addPhotos("Holiday", 1);
        // A second sync for the album sends only the new photo, which is appended with source id
        // 4.
        new Handler(Looper.getMainLooper()).post(() -> SyncManager.getInstance().startSync(albumId));
        AppRun.settleUntil(() -> pictures.size() == 3 && pictures.get(2).file != null, 50);
        assertArrayEquals(new String[]{"1", "3", "4"}, pictures.stream().map(p -> p.sourceId).toArray());
    }

    @Test
    public void aSyncWithNoTvChosenLeavesTheNextOneFree() {
        // As Home posts it, run after the member has logged out or before a TV is chosen.
        SyncManager.getInstance().startSync();

        // A sync with nothing to do must not stay marked as running, so the next sync is free to
        // start.
        assertFalse(SyncManager.getInstance().isSyncRunning());
    }
}
