/*
 * Keeps the server copy of the session user's LOCAL albums in the session frame's playlist in line
 * with the images in each album's MediaStore bucket. startSync fills playingAlbums, getPictures
 * fetches server uuids and source ids, and getAppPictures reads device image ids. compareSourceIds
 * then deletes server pictures gone from the device and uploads device images the server lacks.
 * Uploads run one album at a time in batches of UPLOAD_BATCH_SIZE: batchUpload gets picture ids
 * and an upload url, uploadImage writes each image as a JPEG, and callUpload sends it and then
 * advances the batch or the queue. All state sits in one shared instance, and syncRunning marks a
 * full sync in progress.
 */
package com.pelsara.pixo.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.eventbus.EventBusMissedAlbumTrigger;
import com.pelsara.pixo.activity.eventbus.EventBusMissedPlaylistTrigger;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.album.SourceIdsAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.frame.GetPlaylistController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.realm.RealmResponse;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class SyncManager {
    /**
     * Single shared instance returned by getInstance; every field below belongs to it, so state
     * carries over between sync runs.
     */
    private static SyncManager sharedInstance;
    private static final String TAG = "SyncManager";
    /**
     * Albums still being synced in the current run; each is removed when it has nothing left to do
     * or its upload batch completes, and the run ends when the list empties.
     */
    private ArrayList<Album> playingAlbums = new ArrayList<>();
    /**
     * Server picture uuids per album id, filled by getPictures; compareSourceIds pairs them with
     * sourceIds by list position.
     */
    private HashMap<String, ArrayList<String>> uuIds = new HashMap<>();
    /**
     * Server source ids per album id; they are compared against device MediaStore _ID values,
     * which batchUpload sends as each picture's source id.
     */
    private HashMap<String, ArrayList<String>> sourceIds = new HashMap<>();
    /**
     * Device MediaStore _ID strings per album id, read from the album's bucket by getAppPictures.
     */
    private HashMap<String, ArrayList<String>> appSourceIds = new HashMap<>();
    /**
     * Start index, in ids, urls and names, of the batch now being uploaded.
     */
    private int uploadImageIndex = 0;
    /**
     * Uploads in the current batch that returned 204; callUpload adds this to uploadImageIndex and
     * compares the sum with batchCount to detect the end of the album.
     */
    private int batchUploadCount = 0;
    /**
     * Number of pictures to upload for batchAlbum, taken from the size of its upload id list.
     */
    private int batchCount = 0;
    /**
     * True while an album's batches are uploading; uploadPictures queues other albums instead of
     * starting a second batch.
     */
    private boolean batchInProgress = false;
    /**
     * Set when startSync is called with an album id; makes getPictures still compare that album
     * when the server returns no albums.
     */
    private boolean singleAlbumOnly = false;
    /**
     * Guards the full sync started by startSync with no album id, so a second call is skipped
     * while one runs.
     */
    private boolean syncRunning = false;
    /**
     * Set through the setters; checkForMissedTriggers posts the matching EventBus event and clears
     * the flag when a sync finishes.
     */
    private boolean missedAlbumTrigger = false;
    private boolean missedPlaylistTrigger = false;
    /**
     * Upload ids for each queued album, keyed by album id; read when the head of batchQueue is
     * started.
     */
    private final HashMap<String, ArrayList<String>> batchQueuePictures = new HashMap<>();
    /**
     * Albums waiting for the running batch to finish; callUpload starts them in order from index
     * 0.
     */
    private final ArrayList<Album> batchQueue = new ArrayList<>();
    /**
     * Parallel lists rebuilt by getBatchAssets for batchAlbum: entry i holds the MediaStore id,
     * content uri string and display name (or the id when the name is null) of one picture to
     * upload.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<String> urls = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    /**
     * Album whose batches are uploading now; callUpload ignores successes for any other album.
     */
    private Album batchAlbum;
    /**
     * Pictures per NewPicture request; the next request is sent only after this many uploads of
     * the current one succeed.
     */
    private static final int UPLOAD_BATCH_SIZE = 10;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static SyncManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SyncManager();
        }
        return sharedInstance;
    }

    public boolean isSyncRunning() {
        return syncRunning;
    }

    public boolean hasMissedAlbumTrigger() {
        return missedAlbumTrigger;
    }

    public void setMissedAlbumTrigger(boolean b) {
        missedAlbumTrigger = b;
    }

    public boolean hasMissedPlaylistTrigger() {
        return missedPlaylistTrigger;
    }

    public void setMissedPlaylistTrigger(boolean b) {
        missedPlaylistTrigger = b;
    }

    /**
     * Starts a full sync of every qualifying album in the session playlist.
     */
    public void startSync() {
        startSync(null);
    }

    /**
     * With an album id, syncs only that album if it is a LOCAL album owned by the session user and
     * not already in playingAlbums; this path neither checks nor sets syncRunning. With null,
     * starts a full sync unless one is running.
     */
    public void startSync(String album_id) {
        Log.d(TAG, "SyncManager started...");
        if (album_id != null) {
            Realm realm = RealmManager.getRealm();
            Album album = realm.where(Album.class).equalTo("id", album_id).findFirst();
            // Qualifying test shared with getPlayingAlbums and getPlaylist: type LOCAL ignoring
            // case, and member id equal to the session user's id.
            if (album != null && album.getType().equalsIgnoreCase("LOCAL") && album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                if (!playingAlbums.contains(album)) {
                    singleAlbumOnly = true;
                    playingAlbums.add(album);
                    getPictures();
                } else
                    Log.d(TAG, "Sync already running for album " + album.getDescription() + "(" + album.getId() + ") , skipping...");
            }
        } else if (!syncRunning) {
            syncRunning = true;
            getPlayingAlbums();
        } else {
            Log.d(TAG, "Sync already running, skipping...");
        }
    }

    /**
     * Collects the playlist's qualifying albums for a full sync; without a session frame or
     * playlist the sync ends at once.
     */
    private void getPlayingAlbums() {
        Realm realm = RealmManager.getRealm();
        Frame frame = BaseActivity.getSessionFrame();
        Album album;
        if (frame != null) {
            Playlist playlist = BaseActivity.getSessionPlaylist();
            if (playlist != null) {
                // An empty album list may mean the playlist was never fetched, so getPlaylist
                // fetches it and continues the sync from its callback.
                if (playlist.getAlbumIds().isEmpty()) { // we have no albums currently, but we may not have the playlist either
                    getPlaylist(frame.getId());
                    return;
                }
                for (RealmString id : playlist.getAlbumIds()) {
                    album = realm.where(Album.class).equalTo("id", id.getValue()).findFirst();
                    if (album != null && album.getType().equalsIgnoreCase("LOCAL") && album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                        playingAlbums.add(album);
                    }
                }
                if (playingAlbums.size() > 0)
                    getPictures();
                else {
                    // No qualifying albums means the sync is over, so any triggers that arrived
                    // meanwhile are replayed now.
                    syncRunning = false;
                    checkForMissedTriggers();
                }
            } else
                syncRunning = false;
        } else {
            Log.d(TAG, "No frame registered. Skipping sync..");
            syncRunning = false;
        }
    }

    /**
     * Fetches the frame's playlist on the main thread and stores it as the session playlist, then
     * collects qualifying albums as getPlayingAlbums does before calling getPictures.
     */
    private void getPlaylist(String frame_id) {
        try {
            GetPlaylistController controller = GetPlaylistController.getExistingInstance();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The frame may have been unregistered before the posted runnable ran; then
                    // the session playlist is cleared and the sync ends.
                    if (BaseActivity.getSessionFrame() != null) {
                        controller.getPlaylist(frame_id, new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                // Only a successful PlaylistResponse carrying a single Realm
                                // object is used; anything else ends the sync.
                                if (!response.isError() && response instanceof Playlist.PlaylistResponse && response.getDataType() == RealmResponse.TYPE_REALM_OBJECT) {
                                    try {
                                        Playlist.PlaylistResponse playlistResponse = (Playlist.PlaylistResponse) response;
                                        BaseActivity.setSessionPlaylist(playlistResponse.getItem());
                                        RealmList<RealmString> albumIds = playlistResponse.getItem().getAlbumIds();
                                        Realm realm = RealmManager.getRealm();
                                        Album album;
                                        for (RealmString id : albumIds) {
                                            album = realm.where(Album.class).equalTo("id", id.getValue()).findFirst();
                                            if ((album != null) && album.getType().equalsIgnoreCase("LOCAL") && album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                                                playingAlbums.add(album);
                                            }
                                        }
                                        if (playingAlbums.size() > 0)
                                            getPictures();
                                        else {
                                            syncRunning = false;
                                            checkForMissedTriggers();
                                        }
                                    } catch (Exception ignore) {
                                        syncRunning = false;
                                    }
                                } else
                                    syncRunning = false;
                            }

                            @Override
                            public void onFailure(Response response) {
                                syncRunning = false;
                            }
                        });
                    } else {
                        BaseActivity.setSessionPlaylist(null);
                        syncRunning = false;
                    }
                }
            });
        } catch (Exception e) {
            // Reached when getting the controller or posting throws; only a warning is logged.
            Log.w("", S.get(R.string.w_trigger_failed, "No GetPlaylistController"), e);
        }
    }

    /**
     * Asks the server, in one GetAlbum request covering all still-valid playing albums, for each
     * album's picture uuids and source ids only, then reads the device side and compares.
     */
    private void getPictures() {
        final ArrayList<String> albums = new ArrayList<>();
        for (Album album : playingAlbums) {
            // Albums deleted from Realm since they were collected are left out of the request.
            if (!album.isValid())
                continue;
            albums.add(album.getId());
        }
        if (albums.isEmpty()) return;
        GetAlbumRequest requestModel = new GetAlbumRequest();
        requestModel.setAction("GetAlbum");
        requestModel.setIds(albums);
        requestModel.setMember_id(BaseActivity.getSessionUser().getId());
        requestModel.setSourceids_only("true");
        RetrofitService
                .getInstance(Pixo.getAppInstance())
                .getApiInterface().getSourceIdAlbums(requestModel).enqueue(new retrofit2.Callback<SourceIdsAlbumResponse>() {
            @Override
            public void onResponse(Call<SourceIdsAlbumResponse> call, retrofit2.Response<SourceIdsAlbumResponse> response) {
                if (response.code() == 200) {
                    if (response.body() == null)
                        return;
                    List<SourceIdsAlbumResponse.AlbumsBean> albumsBeans = response.body().getAlbums();
                    // Each returned album gets its uuids, source ids and device ids stored first,
                    // so all three maps are filled before compareSourceIds runs once for all
                    // albums.
                    if (albumsBeans.size() > 0) { //we have remote albums to parse
                        for (SourceIdsAlbumResponse.AlbumsBean albumsBean : albumsBeans) {
                            String albumId = albumsBean.getAlbum();
                            ArrayList<String> uuIds = new ArrayList<>();
                            ArrayList<String> sourceIds = new ArrayList<>();
                            List<SourceIdsAlbumResponse.PicturesBean> pictureBeans = albumsBean.getPictures();
                            String uuid;
                            String sourceId;
                            for (SourceIdsAlbumResponse.PicturesBean pictureBean : pictureBeans) {
                                uuid = pictureBean.getUuid();
                                sourceId = pictureBean.getSourceid();
                                // Null values are skipped, so a picture lacking one field adds to
                                // only one of the two lists.
                                if (uuid != null)
                                    uuIds.add(uuid);
                                if (sourceId != null)
                                    sourceIds.add(sourceId);
                            }
                            SyncManager.this.uuIds.put(albumId, uuIds);
                            SyncManager.this.sourceIds.put(albumId, sourceIds);
                            getAppPictures(albumId);
                        }
                        compareSourceIds();
                    } else {
                        // No server albums: a single-album sync still reads its album's device ids
                        // and compares, while a full sync clears playingAlbums and ends here.
                        if (singleAlbumOnly) {
                            getAppPictures(albums.get(0));
                            compareSourceIds();
                        } else {
                            playingAlbums.clear();
                            syncRunning = false;
                            checkForMissedTriggers();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SourceIdsAlbumResponse> call, Throwable t) {
                playingAlbums.clear();
                syncRunning = false;
            }
        });
    }

    /**
     * Reads the MediaStore _ID of every image in the album's bucket, found by its lookup id, into
     * appSourceIds; an album missing or invalid in Realm leaves its entry unchanged.
     */
    private void getAppPictures(String album_id) {
        Realm realm = RealmManager.getRealm();
        Album album = realm.where(Album.class).equalTo("id", album_id).findFirst();
        if ((album != null) && album.isValid()) {
            Cursor cursor = getAlbumAssets(album.getLookupId());
            ArrayList<String> appSourceIds = new ArrayList<>();
            final int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            while (cursor.moveToNext()) {
                appSourceIds.add(cursor.getString(idColumnIndex));
            }
            cursor.close();
            this.appSourceIds.put(album_id, appSourceIds);
        }
    }

    /**
     * Queries external images whose BUCKET_ID equals lookupId, newest modification first; callers
     * close the returned cursor.
     */
    private Cursor getAlbumAssets(String lookupId) {
        final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] imageProjection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME};
        final String imageSortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        final String imageSelection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        final String[] imageSelectionArgs = {lookupId};
        return Pixo.getAppInstance().getContentResolver().query(imageUri, imageProjection, imageSelection, imageSelectionArgs, imageSortOrder);
    }

    /**
     * For each album, takes two set differences. Example: server sources [a,b,c] and device ids
     * [b,c,d] give removeIds [a] and uploadIds [d].
     */
    private void compareSourceIds() {
        // Iterates over a copy because albums are removed from playingAlbums inside the loop.
        for (Album album : new ArrayList<>(playingAlbums)) {
            if (!album.isValid())
                continue;
            ArrayList<String> uuids = new ArrayList<>();
            // Missing map entries fall back to empty lists, so an album with no stored server data
            // uploads all its device images.
            if (uuIds.containsKey(album.getId()))
                uuids = uuIds.get(album.getId());
            ArrayList<String> sources = new ArrayList<>();
            if (sourceIds.containsKey(album.getId()))
                sources = sourceIds.get(album.getId());
            ArrayList<String> appSources = new ArrayList<>();
            if (appSourceIds.containsKey(album.getId()))
                appSources = appSourceIds.get(album.getId());
            Log.d(TAG, "uuids[" + uuids.size() + "] = " + uuids);
            Log.d(TAG, "sourceids[" + sources.size() + "] = " + sources);
            Log.d(TAG, "appsourceids[" + appSources.size() + "] = " + appSources);
            ArrayList<String> removeIds = new ArrayList<>(sources);
            ArrayList<String> uploadIds = new ArrayList<>(appSources);
            removeIds.removeAll(appSources);
            uploadIds.removeAll(sources);
            Log.d(TAG, "removeids[" + removeIds.size() + "] = " + removeIds);
            Log.d(TAG, "uploadids[" + uploadIds.size() + "] = " + uploadIds);
            ArrayList<String> deleteIds = new ArrayList<>();

            // Nothing to do for this album; if it was the last one the sync ends.
            if (removeIds.isEmpty() && uploadIds.isEmpty()) {
                playingAlbums.remove(album);
                if (playingAlbums.isEmpty()) {
                    syncRunning = false;
                    checkForMissedTriggers();
                }
                continue;
            }
            if (removeIds.size() > 0) {
                String uuid;
                for (String id : removeIds) {
                    // The uuid is read from the same position in uuids as the source id has in
                    // sources; for example source b at index 1 maps to uuids[1].
                    if (sources.contains(id)) {
                        uuid = uuids.get(sources.indexOf(id));
                        deleteIds.add(uuid);
                    }
                }
                // Deletes are not awaited; the album counts as done here only if nothing needs
                // uploading, otherwise it stays until its upload batch completes.
                deletePictures(album.getId(), deleteIds);
                if (uploadIds.isEmpty()) {
                    playingAlbums.remove(album);
                    if (playingAlbums.isEmpty()) {
                        syncRunning = false;
                        checkForMissedTriggers();
                    }
                }
            }
            if (uploadIds.size() > 0)
                uploadPictures(album, uploadIds);
        }
    }

    /**
     * Called when a sync ends: posts each trigger that arrived during the sync as an EventBus
     * event and clears its flag so it fires once.
     */
    private void checkForMissedTriggers() {
        if (missedAlbumTrigger) {
            missedAlbumTrigger = false;
            EventBus.getDefault().post(new EventBusMissedAlbumTrigger());
        }
        if (missedPlaylistTrigger) {
            missedPlaylistTrigger = false;
            EventBus.getDefault().post(new EventBusMissedPlaylistTrigger());
        }
    }

    /**
     * Sends one DeletePicture request per uuid.
     */
    private void deletePictures(String album_id, ArrayList<String> uuids) {
        for (String uuid : uuids)
            deletePicture(album_id, uuid);
    }

    /**
     * Removes one picture from an album on the server; the response is only printed and does not
     * change sync state.
     */
    private void deletePicture(String album_id, String uuid) {
        SetAlbumRequest requestModel = new SetAlbumRequest();
        requestModel.setAction("DeletePicture");
        requestModel.setAlbum_id(album_id);
        requestModel.setUuid(uuid);
        RetrofitService
                .getInstance(Pixo.getAppInstance())
                .getApiInterface()
                .SetAlbum(requestModel).enqueue(new retrofit2.Callback<SetAlbumResponse>() {
            @Override
            public void onResponse(Call<SetAlbumResponse> call, retrofit2.Response<SetAlbumResponse> response) {
                System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                response.code();
            }

            @Override
            public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Starts uploading an album's new images or, if another album's batch is running, queues the
     * album with its ids, so only one album uploads at a time.
     */
    private void uploadPictures(Album album, ArrayList<String> uploadIds) {
        //ensure only one batch upload is happening at any time...
        if (batchInProgress) {
            Log.d(TAG, new Date() + " -- Batch already in progress, queueing for upload...");
            batchQueue.add(album);
            batchQueuePictures.put(album.getId(), uploadIds);
            return;
        }
        // Batch state is set before the first request so that a later call sees batchInProgress
        // and queues.
        batchCount = uploadIds.size();
        batchAlbum = album;
        batchInProgress = true;
        getBatchAssets(album.getLookupId(), uploadIds);
        // The album is read again from Realm by id; if it is gone no batch request is sent.
        Realm realm = RealmManager.getRealm();
        Album a = realm.where(Album.class).equalTo("id", album.getId()).findFirst();
        if (a != null) {
            batchUpload(a, 0);
        }
    }

    /**
     * Refills ids, urls and names with the bucket images whose _ID is in uploadIds, in the
     * cursor's newest-first order rather than the order of uploadIds; each url is the external
     * images content uri with the id appended.
     */
    private void getBatchAssets(final String lookupId, final ArrayList<String> uploadIds) {
        final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ids.clear();
        urls.clear();
        names.clear();
        Cursor imageCursor = getAlbumAssets(lookupId);
        final int idColumnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        final int nameColumnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
        while (imageCursor.moveToNext()) {
            String id = imageCursor.getString(idColumnIndex);
            if (uploadIds.contains(id)) {
                final Uri location = Uri.withAppendedPath(imageUri, id);
                final String url = (location != null) ? location.toString() : null;
                if (url != null) {
                    ids.add(id);
                    urls.add(url);
                    String name = imageCursor.getString(nameColumnIndex);
                    if (name != null)
                        names.add(name);
                    else
                        names.add(id);
                }
            }
        }
        imageCursor.close();
    }

    /**
     * Sends one NewPicture request for pictures startIndex through endIndex of the parallel lists.
     * Example: batchCount 23 and startIndex 20 give endIndex 29, clamped to 22, so three pictures.
     * The returned upload url and picture ids then drive one uploadImage call per picture.
     */
    private void batchUpload(final Album album, int startIndex) {
        // Past the last picture there is nothing left to request.
        if (startIndex >= batchCount) {
            return;
        }
        int endIndex = startIndex + UPLOAD_BATCH_SIZE - 1;
        if (endIndex >= batchCount)
            endIndex = batchCount - 1;
        uploadImageIndex = startIndex;
        Log.d(TAG, "Index is " + uploadImageIndex + " out of " + batchCount);
        // Content uris of this batch, kept in request order so they line up with the returned
        // picture ids.
        ArrayList<String> uploadUrls = new ArrayList<>();
        List<NewPictureRequest.PictureData> pictureDataArrayList = new ArrayList<>();
        for (int i = startIndex; i <= endIndex; i++) {
            NewPictureRequest.PictureData pictureData = new NewPictureRequest.PictureData();
            pictureData.setSourceid(ids.get(i));
            pictureData.setName(names.get(i));
            pictureDataArrayList.add(pictureData);
            uploadUrls.add(urls.get(i));
        }
        NewPictureRequest requestModel = new NewPictureRequest();
        requestModel.setAction("NewPicture");
        requestModel.setMethod("upload");
        requestModel.setAlbum_id(album.getId());
        requestModel.setSource("camera roll");
        requestModel.setPictures(pictureDataArrayList);
        RetrofitService
                .getInstance(Pixo.getAppInstance())
                .getApiInterface().newPictureRequest(requestModel).enqueue(new retrofit2.Callback<NewPictureResponse>() {
            @Override
            public void onResponse(Call<NewPictureResponse> call, retrofit2.Response<NewPictureResponse> response) {
                if (response.code() == 200) {
                    if (response.body() == null)
                        return;
                    String upload_url = response.body().getUpload_url();
                    List<String> picture_ids = response.body().getPicture_ids();
                    // If the album was deleted meanwhile, the batch state is cleared without
                    // uploading; playingAlbums and syncRunning are left unchanged.
                    if (album.isValid())
                        uploadPictures(uploadUrls, picture_ids, upload_url, album.getId());
                    else {
                        uploadImageIndex = 0;
                        batchUploadCount = 0;
                        batchInProgress = false;
                    }
                } else
                    resetBatch();
            }

            @Override
            public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                resetBatch();
            }
        });
    }

    /**
     * A failed picture request or upload ends the whole sync, queued albums included. The next
     * sync compares again and sends what is still missing.
     */
    private void resetBatch() {
        uploadImageIndex = 0;
        batchUploadCount = 0;
        batchInProgress = false;
        batchQueue.clear();
        batchQueuePictures.clear();
        playingAlbums.clear();
        syncRunning = false;
    }

    /**
     * Uploads each uri with the picture id at the same index in picture_ids, which relies on the
     * server returning ids in request order.
     */
    private void uploadPictures(List<String> uploadUrls, List<String> picture_ids, String upload_url, String album_id) {
        if (uploadUrls != null) {
            for (int k = 0; k < uploadUrls.size(); k++) {
                Log.d(TAG, "Calling upload image for: " + uploadUrls.get(k));
                uploadImage(uploadUrls.get(k), picture_ids.get(k), upload_url, album_id);
            }

        }
    }

    public static MultipartBody.Part createMultipartBody(String path, String fileName) {
        // create RequestBody instance from file
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(fileName, file.getName(), requestFile);
    }

    /**
     * Wraps a string as a form-data body; a value that fails CommonUtility.isValid, or any
     * exception, yields an empty body.
     */
    private static RequestBody getBody(String value) {
        try {
            if (CommonUtility.isValid(value))
                return RequestBody.create(MediaType.parse("multipart/form-data"), value);
            return RequestBody.create(MediaType.parse("multipart/form-data"), "");
        } catch (Exception e) {
            return RequestBody.create(MediaType.parse("multipart/form-data"), "");
        }
    }

    /**
     * Loads the image at uri as a bitmap through Glide, writes it as a JPEG into the cache
     * directory and hands the file to callUpload with its picture id.
     */
    private void uploadImage(String uri, final String pictureId, String url, final String album_id) {
        Glide.with(Pixo.getAppInstance())
                .asBitmap()
                .load(uri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Named by the current time in milliseconds; callUpload deletes it once
                        // the upload call answers or fails.
                        File file = new File(Pixo.getAppInstance().getCacheDir(), System.currentTimeMillis() + ".jpg");
                        try {
                            file.createNewFile();
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // Re-encodes at JPEG quality 80, whatever the source format was.
                            resource.compress(Bitmap.CompressFormat.JPEG, 80, bos);

                            //write the bytes in file
                            byte[] bitmapData = bos.toByteArray();
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                            } catch (FileNotFoundException e) {
                                Log.e(TAG, e.getMessage());
                                e.printStackTrace();
                                // Rethrown so the outer catch deletes the file and resets the
                                // batch.
                                throw e;
                            }
                            try {
                                fos.write(bitmapData);
                                fos.flush();
                            } catch (IOException e) {
                                Log.e(TAG, e.getMessage());
                                e.printStackTrace();
                                throw e;
                            } finally {
                                // Closed in finally so the stream is released even when the write
                                // fails.
                                fos.close();
                            }

                            MultipartBody.Part body = createMultipartBody(file.getPath(), "file");
                            callUpload(url, pictureId, body, album_id, file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            //noinspection ResultOfMethodCallIgnored
                            file.delete();
                            resetBatch();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (pictureId != null) {
                            // The picture id is split on '$' and its second part is used as the
                            // uuid of the server picture to delete, so a picture whose image
                            // cannot be loaded is removed from the album.
                            final String[] uuids = pictureId.split("\\$");
                            if (uuids.length > 1) {
                                String uuid = uuids[1];
                                Log.e(TAG, "Image failed to load! - uuid:" + uuid + ", album_id:" + album_id);
                                deletePicture(album_id, uuid);
                            }
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    /**
     * Sends the JPEG to the upload url as multipart, with form field key holding the picture id
     * and the url's query parameters passed as a separate map.
     */
    private void callUpload(String url, final String pictureId, final MultipartBody.Part body, final String album_id, final File file) {
        Uri uri = Uri.parse(url);
        // Each query parameter name and its first value are copied into queryObject below.
        Set<String> strings = uri.getQueryParameterNames();
        ArrayList<String> list = new ArrayList<>(strings);
        url = url.substring(0, url.indexOf("?") - 1);
        final HashMap<String, RequestBody> map = new HashMap<>();
        map.put("key", getBody(pictureId));
        Map<String, String> queryObject = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            queryObject.put(list.get(i), uri.getQueryParameter(list.get(i)));
        }
        Call<String> call = ApiInterface.callUploadImages(map, body, url, queryObject);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                int code = response.code();
                // Only 204 counts as success. The temporary JPEG is deleted in either case.
                if (code == 204) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                    Log.d(TAG, new Date() + " -- Upload of " + pictureId + " complete");
                    // Successes count only while batchAlbum is valid and is the album this upload
                    // belongs to.
                    if (batchAlbum.isValid() && album_id.equals(batchAlbum.getId())) {
                        batchUploadCount++;
                        Log.d(TAG, new Date() + " -- Batch upload count = " + batchUploadCount);
                        // The album is finished when start index plus successes reaches
                        // batchCount. Example: batchCount 23; after batches at 0 and 10, the third
                        // starts at 20 and completes on its third success, 20 + 3 = 23.
                        if ((uploadImageIndex + batchUploadCount) == batchCount) { // this batch has completed
                            uploadImageIndex = 0;
                            batchUploadCount = 0;
                            batchInProgress = false;
                            playingAlbums.remove(batchAlbum);
                            Log.d(TAG, new Date() + " -- ***BATCH UPLOAD COMPLETE*** for " + album_id);
                            // Starts the head of the queue with the same state set as in
                            // uploadPictures, reusing the shared lists.
                            if (batchQueue.size() > 0) {
                                Album queuedAlbum = batchQueue.get(0);
                                if (queuedAlbum != null) {
                                    ArrayList<String> queuedPictures = batchQueuePictures.get(queuedAlbum.getId());
                                    if (queuedPictures != null) {
                                        Log.d(TAG, new Date() + " -- " + queuedAlbum.getId() + " queued for upload, starting now..");
                                        batchQueue.remove(queuedAlbum);
                                        batchAlbum = queuedAlbum;
                                        batchCount = queuedPictures.size();
                                        batchInProgress = true;
                                        getBatchAssets(queuedAlbum.getLookupId(), queuedPictures);
                                        batchUpload(queuedAlbum, 0);
                                    }
                                }
                            } else {
                                // No queued album is left, so the sync ends and pending triggers
                                // are replayed.
                                syncRunning = false;
                                checkForMissedTriggers();
                            }
                        } else { //get next batch
                            // The next batch is requested only once all UPLOAD_BATCH_SIZE uploads
                            // of this one have succeeded; for example the tenth success of the
                            // batch at index 0 requests index 10.
                            if (batchUploadCount == UPLOAD_BATCH_SIZE) {
                                batchUploadCount = 0;
                                batchUpload(batchAlbum, uploadImageIndex + UPLOAD_BATCH_SIZE);
                            }
                        }
                    } else {
                        Log.d(TAG, new Date() + " -- " + album_id + " already completed, no action required");
                    }
                    Log.e("Call", "Success");
                } else {
                    // Any other status deletes the file and ends the whole sync through
                    // resetBatch.
                    Log.e("Call", "Failure");
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                    resetBatch();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure also deletes the file and ends the whole sync.
                Log.e("call onFailure", "" + t.getMessage());
                //noinspection ResultOfMethodCallIgnored
                file.delete();
                resetBatch();
            }
        });
    }
}
