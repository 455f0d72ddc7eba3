/*
 * Uploads the images of one device photo album at a time to a server, queuing any further albums
 * requested while one is running. onStartCommand either uploads a list of pictures that arrives
 * with its ids and upload URL, or posts a MediaStore query for the album to a background
 * HandlerThread. Each batch of up to ten images is first registered with a Retrofit NewPicture
 * call, which returns picture ids and an upload URL. Each image is then decoded with Glide,
 * written to a cache JPEG and sent as a multipart upload. The global upload observer calls
 * onUploadCompleted once per finished upload, which starts the next batch, or the next queued
 * album, or stops the service.
 */
package com.pelsara.pixo.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import androidx.lifecycle.LifecycleService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.data.UploadNotificationAction;
import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.data.UploadNotificationStatusConfig;
import net.gotev.uploadservice.extensions.ContextExtensionsKt;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.GlobalRequestObserver;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A started-only service (onBind returns null) that keeps all of its progress in instance fields,
 * so the counters below describe the one album being worked on.
 */
public class UploadService extends LifecycleService {

    private static final String TAG = "UploadService";
    /**
     * Id of the album currently uploading; a "stop" request cancels only when its album id equals
     * this value.
     */
    String albumId;
    /**
     * The "method" extra of the latest start request: "stop" and "replace" have their own
     * handling, and any other value is treated as a normal play.
     */
    String playMethod;
    /**
     * ids, urls and names are parallel lists: index i of each describes the same image, and
     * urls.size() is the album total that onUploadCompleted tests against.
     */
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();

    /**
     * Index into urls of the first image of the current batch.
     */
    private int uploadImageIndex = 0;
    /**
     * Uploads finished in the current batch, counting failed and skipped images as well, so the
     * batch still ends when some images fail.
     */
    private int batchUploadCount = 0;
    private static final int UPLOAD_BATCH_SIZE = 10;
    /**
     * Number of completions that closes the current batch: batchUpload sets it to ten, while the
     * direct pictures path sets it to the whole list size.
     */
    private int batchSize = UPLOAD_BATCH_SIZE;
    /**
     * True while an album is being worked on; while it is set, new start requests are queued
     * instead of run.
     */
    private boolean batchInProgress = false;
    /**
     * Read only when a full batch has finished, so a cancel never interrupts uploads already
     * started.
     */
    private boolean cancelBatch = false;
    /**
     * Album ids waiting their turn, taken oldest first.
     */
    private ArrayList<String> batchQueue = new ArrayList<>();

    /**
     * Start time of the current album, used only for the elapsed time in the completion log.
     */
    private long startTimeMillis = 0;

    private String batchAlbumId;

    private GlobalRequestObserver globalRequestObserver;

    @Override
    public void onCreate() {
        super.onCreate();

        // as soon as the service is created, we create the global request
        // observer which listens for every upload event from the service
        globalRequestObserver = new GlobalRequestObserver(Pixo.getAppInstance(), new RequestObserverDelegate() {
            @Override
            public void onProgress(Context context, UploadInfo uploadInfo) {
                Log.d(TAG, "Upload ID = + " + uploadInfo.getUploadId() + "Progress = " + uploadInfo.getProgressPercent());
            }

            @Override
            public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                Log.d(TAG, "Upload ID = " + uploadInfo.getUploadId() + " - Upload success - server response = " + serverResponse);
            }

            @Override
            public void onError(Context context, UploadInfo uploadInfo, Throwable throwable) {
                Log.d(TAG, "Upload ID = " + uploadInfo.getUploadId() + "Upload failed - error = " + throwable);
            }

            @Override
            public void onCompleted(Context context, UploadInfo uploadInfo) {
                Log.d(TAG, "Upload ID = " + uploadInfo.getUploadId() + "Upload completed - time elapsed = " + uploadInfo.getElapsedTime());
                // Only onCompleted advances the counters, and it runs after an upload has ended,
                // whether it succeeded or failed, so each started upload is counted once.
                onUploadCompleted();
            }

            @Override
            public void onCompletedWhileNotObserving() {
                Log.d(TAG, "onCompletedWhileNotObserving");
            }
        });

        // The MediaStore query runs on this thread rather than the main thread; its handler is
        // also used for the delayed stopSelf.
        mHandlerThread =  new HandlerThread("UploadService.HandlerThread");
        mHandlerThread.start();
        handler  = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Worked example for a 25-image album loaded by loadPictures: the first batch covers indices 1
     * to 10; the tenth completion gives 1 + 10 = 11, not 25, so batchUpload(11) sends 11 to 20;
     * the next call sends 21 to 24, and after four completions 21 + 4 = 25 ends the album. The
     * end-of-album test comes first, so a short final batch never has to reach batchSize. On the
     * direct pictures path the index is 0 and batchSize is the list size, so the album ends after
     * the last upload.
     */
    private void onUploadCompleted() {
                // Each completed upload means one of the images in our current batch has now finished,
                // increment our count and check if the batch is complete.
                batchUploadCount++;

                // The uploadImageIndex is the start of the current batch, so when it plus our batch
                // counter reaches the number of images we know they are all uploaded
                if(uploadImageIndex + batchUploadCount == urls.size()) {
                    // Album upload complete, this won't report an error if some of the uploads failed
                    long currentTime = new Date().getTime();
                    long elapsed = currentTime - startTimeMillis;
                    Log.d(TAG, "***CREATE ALBUM COMPLETE*** for " + albumId + " in " + elapsed + "ms");
                    // The counter is reset before the next album starts, so its completions are
                    // counted from zero.
                    batchUploadCount = 0;
                    startNextQueuedAlbum();
                } else {
                    // Album upload check if batch is complete, upload more if needed
                    if(batchUploadCount == batchSize) {
                        // A stop or replace takes effect here, at the first batch boundary after
                        // it was requested.
                        if(cancelBatch) {
                            // matching albumId so stop
                            Log.d(TAG, "***CREATE ALBUM CANCELED*** for " + albumId);
                            batchUploadCount = 0;
                            startNextQueuedAlbum();
                        } else {
                            batchUploadCount = 0;
                            // More images to upload, call back to the job increasing our index by the batch size
                            batchUpload(albumId, uploadImageIndex + UPLOAD_BATCH_SIZE);
                        }
                    }
                }
    }

    /** Ends the current album: starts the oldest queued album, or stops when the queue is empty. */
    private void startNextQueuedAlbum() {
        // The cancel flag is cleared so that a stop aimed at the finished album does not cancel
        // the next one.
        cancelBatch = false;
        batchInProgress = false;
        if(batchQueue.size() > 0) {
            // remove(0) takes the oldest request, so albums run in the order they were queued.
            String nextAlbumQueued = batchQueue.remove(0);
            Log.d(TAG, nextAlbumQueued + " queued for upload, starting now..");
            batchInProgress = true;
            albumId = nextAlbumQueued;
            // Runs the MediaStore query and the next album's first batch on the service's
            // HandlerThread, not inside an observer callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadPictures(albumId);
                }
            });
        } else {
            // Nothing left to run; stopping leads to onDestroy, which unregisters the observer and
            // ends the thread.
            stopSelf();
        }
    }

    private volatile HandlerThread mHandlerThread;
    private Handler handler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // LifecycleService needs this super call to send its start lifecycle event.
        super.onStartCommand(intent, flags, startId);

        // Android passes a null intent when it restarts a sticky service; there is then no album
        // to upload, so the service stops itself after 100 ms.
        if(intent != null) {
            playMethod = intent.getStringExtra("method");
            if (batchInProgress) {
                // Batch in progress so add to queue
                final String newAlbumId = intent.getStringExtra("album_id");
                if(playMethod != null) {
                    switch (playMethod) {
                        // Only the album currently uploading can be stopped; entries for the same
                        // id that are already queued stay in the queue.
                        case "stop":
                            // If the album to be stopped is the one current uploading, set cancel batch flag to trigger on current upload
                            if(newAlbumId.equals(albumId)) {
                                cancelBatch = true;
                            }
                            break;
                        // The queue is emptied, the current album stops at its next batch
                        // boundary, and the new album is then started from the queue by
                        // startNextQueuedAlbum.
                        case "replace":
                            Log.d(TAG, "Replace selected..canceling batch and clearing queue");
                            if(batchQueue.size() > 0 ) {
                                batchQueue.clear();
                            }
                            cancelBatch = true;
                            // add new play to end of queue and cancel current playlist
                            batchQueue.add(newAlbumId);

                            break;
                        default:
                            // Normal play method, add to play queue
                            batchQueue.add(newAlbumId);
                    }
                } else {
                    // With no method extra, only a non-null album id is queued.
                    if(newAlbumId != null) {
                        batchQueue.add(newAlbumId);
                    }
                }
            } else if(playMethod != null && playMethod.equals("stop")) {
                Log.d(TAG, "Stop called..nothing running so ignore");
            }else {
                // Not batching, start from the beginning
                albumId = intent.getStringExtra("album_id");
                ArrayList<String> pictures = intent.getStringArrayListExtra("pictures");
                // With a pictures list the MediaStore query and the NewPicture call are skipped;
                // picture_ids must line up with pictures by index, because uploadPictures pairs
                // the two lists position by position.
                if (pictures != null) {
                    // NewAlbumActivity has registered the pictures: upload them under its ids.
                    urls = pictures;
                    uploadImageIndex = 0;
                    // The whole list forms one batch, so the album ends when 0 + batchUploadCount
                    // reaches the list size.
                    batchSize = pictures.size();
                    startTimeMillis = new Date().getTime();
                    batchInProgress = true;
                    uploadPictures(pictures, intent.getStringArrayListExtra("picture_ids"),
                            intent.getStringExtra("upload_url"), albumId);
                    return START_STICKY;
                }

                // batchInProgress turns true here so that later requests queue behind this album.
                batchInProgress = true;
                // The query runs on the HandlerThread; loadPictures then starts the first batch
                // from there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPictures(albumId);
                    }
                });
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopSelf();
                }
            }, 100);
        }
        // START_STICKY asks Android to restart the service after its process is killed, which is
        // the case that delivers the null intent handled above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // LifecycleService requires this super call; returning null means clients cannot bind to
        // the service.
        super.onBind(intent);
        return null;
    }

    @Override
    public void onDestroy() {
        // The observer is unregistered first so that no completion callback reaches the service
        // after it is gone; quitSafely still runs messages that are already due.
        globalRequestObserver.unregister();
        mHandlerThread.quitSafely();
        super.onDestroy();
    }

    /**
     * Builds the notification for one upload: while it is in progress the notification offers a
     * Cancel action tied to this upload id, the final states have no actions, and tapping any
     * state opens Home.
     */
    private UploadNotificationConfig setupNotificationConfig(Context context, String uploadId){
        Intent intent = new Intent(context, Home.class);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        PendingIntent activityPI = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);
        UploadNotificationAction cancelAction = new UploadNotificationAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel Upload", ContextExtensionsKt.getCancelUploadIntent(context, uploadId));
        ArrayList<UploadNotificationAction> progress = new ArrayList<>(1);
        progress.add(cancelAction);
        ArrayList<UploadNotificationAction> completion = new ArrayList<>(1);
        UploadNotificationStatusConfig progressStatusConfig = new UploadNotificationStatusConfig("Playing album", "Uploading...", android.R.drawable.ic_menu_upload, 0, null, activityPI, progress, false, false);
        UploadNotificationStatusConfig successConfig = new UploadNotificationStatusConfig("Playing album", "Upload completed successfully", android.R.drawable.ic_menu_upload, 0, null, activityPI, completion, false, true);
        UploadNotificationStatusConfig errorConfig = new UploadNotificationStatusConfig("Playing album", "Error during upload", android.R.drawable.ic_menu_upload, 0, null, activityPI, completion, false, true);
        UploadNotificationStatusConfig cancelledConfig = new UploadNotificationStatusConfig("Playing album", "Upload canceled", android.R.drawable.ic_menu_upload, 0, null, activityPI, completion, false, true);
        return new UploadNotificationConfig(getString(R.string.app_label_name), false, progressStatusConfig, successConfig, errorConfig, cancelledConfig);
    }

    /**
     * Fills ids, urls and names with the images whose BUCKET_ID equals album_id, newest modified
     * first, and then starts the first batch.
     */
    private void loadPictures(String album_id) {
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[] {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DISPLAY_NAME
        };

        String selection = MediaStore.Images.ImageColumns.BUCKET_ID + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(album_id) };
        Cursor cursor = this.getContentResolver().query(collection, projection, selection, selectionArgs,
                MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        int columnIndexID = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
        int columnIndexName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);

        ids.clear();
        urls.clear();
        names.clear();
        while (cursor.moveToNext()) {
            String Id = cursor.getString(columnIndexID);
            // Builds the image's content URI by appending its _ID to the collection URI; Glide
            // later loads the image from this URI.
            Uri uri = Uri.withAppendedPath(collection, Id);
            if (uri != null) {
                String stringUri = uri.toString();

                ids.add(Id);
                urls.add(stringUri);
                // Also needed for creating the album
                String name = cursor.getString(columnIndexName);
                if(name != null) {
                    names.add(name);
                } else {
                    names.add(Id);     //just use the id if file name not returned
                }
            }
        }
        // Closing the cursor releases the query before the network calls begin.
        cursor.close();

        startTimeMillis = new Date().getTime();

        batchInProgress = true;
        // Batches start at index 1, so the first batch covers urls 1 to 10.
        batchUpload(album_id, 1);

}

    /**
     * Registers the images from index up to index + 9 with the server and, once the server
     * answers, starts their uploads.
     */
    private void batchUpload(String album_id, int index) {

            // Check if we're already at the end of the list; only an album with no images past
            // the first gets here, so end it and start the next queued album or stop
            if(index >= urls.size()) {
                startNextQueuedAlbum();
                return;
            } else {
                // The end index is inclusive: for index 11 and 25 images it is 20, and for index
                // 21 it is 30, clamped below to 24.
                int endIndex = index + UPLOAD_BATCH_SIZE - 1;
                if(endIndex >= urls.size()) {
                    // More images in batch than are in list, set final index to end of list
                    endIndex = urls.size() - 1;
                }
                // Set before the asynchronous call, so onUploadCompleted measures completions
                // against this batch.
                uploadImageIndex = index;
                batchSize = UPLOAD_BATCH_SIZE;
                Log.d(TAG, "Index is " + uploadImageIndex + " out of " + urls.size());
                ArrayList<String> pictures = new ArrayList<>();
                List<NewPictureRequest.PictureData> datas = new ArrayList<>();

                // Each PictureData takes its id and name from the same position as the URL it will
                // be uploaded with.
                for (int i=index; i<=endIndex; i++) {

                    NewPictureRequest.PictureData pictureData = new NewPictureRequest.PictureData();
                    pictureData.setSourceid(ids.get(i));
                    pictureData.setName(names.get(i));
                    datas.add(pictureData);
                    pictures.add(urls.get(i));

                }

                NewPictureRequest newPictureRequest = new NewPictureRequest();
                newPictureRequest.setAction("NewPicture");
                newPictureRequest.setMethod("upload");
                newPictureRequest.setAlbum_id(album_id);
                newPictureRequest.setSource("camera roll");
                newPictureRequest.setPictures(datas);

                // 1. Call NewPicture and pass all of the image urls and names, it returns a list of UUIDs
                Call<NewPictureResponse> newPictureResponseCall = RetrofitService.getInstance(this).getApiInterface().newPictureRequest(newPictureRequest);
                // Any non-200 response, empty body or failure skips this batch. Its images are
                // counted as completed so the batch counter still advances.
                newPictureResponseCall.enqueue(new Callback<NewPictureResponse>() {
                    @Override
                    public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                        // Only a 200 response with a body goes on to the uploads; the picture ids
                        // come back in the same order as the pictures that were sent.
                        if(response.code() == 200) {
                            if(response.body() != null) {
                                // 2. Use the UUIDs to call the upload for each image to the returned upload url
                                String url = response.body().getUpload_url();
                                List<String> uuidsList = response.body().getPicture_ids();
                                uploadPictures(pictures, uuidsList, url, album_id);
                                return;
                            }
                        }
                        for (int i = 0; i < pictures.size(); i++) {
                            onUploadCompleted();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                        for (int i = 0; i < pictures.size(); i++) {
                            onUploadCompleted();
                        }
                    }
                });

        }
    }

    /**
     * Starts one upload per picture, taking the id at the same index, so uuids needs at least as
     * many entries as pictures.
     */
    private void uploadPictures(List<String> pictures, List<String> uuids, String url, String album_id) {
        if (pictures != null) {
            for (int i=0; i<pictures.size(); i++) {
                Log.d(TAG, "Calling upload image for: " + pictures.get(i));
                uploadImage(pictures.get(i), uuids.get(i), url, album_id);
            }
        }
    }

    /**
     * Decodes the image with Glide, writes it to a cache file as a JPEG and starts a multipart
     * upload. On success the observer counts the upload; on any failure before the upload starts,
     * this method calls onUploadCompleted itself, so every image is counted once.
     */
    private void uploadImage(String imageUrl, String uuid, String url, String album_id) {

        Glide.with(this)
                .asBitmap()
                .load(imageUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                        // The file name starts with the current time in milliseconds and is made
                        // unique, as several images can be ready in the same millisecond. It is
                        // placed in the app cache directory.
                        try {
                            File f = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg", getCacheDir());
                            //Convert bitmap to byte array
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // The image is re-encoded as JPEG at quality 80, whatever the format
                            // of the source file.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            byte[] bitmapdata = bos.toByteArray();

                            //write the bytes in file
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(f);
                            } catch (FileNotFoundException e) {
                                Log.e(TAG, e.getMessage());
                                e.printStackTrace();
                            }
                            try {
                                fos.write(bitmapdata);
                                fos.flush();
                            } catch (IOException e) {
                                Log.e(TAG, e.getMessage());
                                e.printStackTrace();
                            } finally {
                                // The stream is closed even when writing failed.
                                fos.close();
                            }

                            // Posts the file as form field "file" together with a "key" parameter
                            // set to the picture id; the cache file is deleted only after a
                            // successful upload.
                            String uploadId = new MultipartUploadRequest(UploadService.this, url)
                                    .setMethod("POST")
                                    .addFileToUpload(f.getPath(), "file", f.getName(), "image/jpeg")
                                    .addParameter("key", uuid)
                                    .setAutoDeleteFilesAfterSuccessfulUpload(true)
                                    .setNotificationConfig_2((context, s) -> setupNotificationConfig(context, s))
                                    .startUpload();
                            Log.d(TAG, "Upload ID = " + uploadId + " Upload started");
                        } catch (Exception e) {
                            e.printStackTrace();
                            onUploadCompleted();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Only the part after the first '$' is sent to the delete call: for "a$b"
                        // it is "b", and an id without '$' leads to no delete call.
                        if(uuid != null) {
                            String[] split = uuid.split("\\$");
                            if(split.length > 1) {
                                String uuid_fixed = split[1];
                                Log.e(TAG, "Image failed to load! - uuid:" + uuid_fixed + ", album_id:" + album_id);
                                callDeleteImageApi(album_id, uuid_fixed);
                            }
                        }
                        // Counted whether or not a delete was requested, so the batch still ends
                        // when an image cannot be read.
                        onUploadCompleted();
                    }

                    // There is nothing to release here, because the bitmap is only used inside
                    // onResourceReady.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

    }

    private void completeUpload(String albumId) {
        Bundle bundle = new Bundle();
        bundle.putString("contentType", "album");
        bundle.putString("contentSource", "Camera Roll");

        UiHelper.addEvent("PixoAppEventCreateContent", bundle);

    }

    /**
     * Asks the server to remove a picture that failed to load; the request is sent only when the
     * network is available, and the answer is only printed.
     */
    private void callDeleteImageApi(String album_id, String uuid) {
        // Remove images that failed to load from the server
        if (CommonUtility.isNetworkAvailable(this)) {
            SetAlbumRequest setAlbumRequest = new SetAlbumRequest();
            setAlbumRequest.setAction("DeletePicture");
            setAlbumRequest.setAlbum_id(album_id);
            setAlbumRequest.setUuid(uuid);

            Call<SetAlbumResponse> deletePictureCall = RetrofitService.getInstance(this).getApiInterface().SetAlbum(setAlbumRequest);
            deletePictureCall.enqueue(new Callback<SetAlbumResponse>() {
                @Override
                public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                    // Logs the status code, the body and the error body.
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());

                    switch (response.code()) {
                        case 200: {
                            break;
                        }
                    }

                }

                @Override
                public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                }
            });

        } else {
            CommonUtility.showNoInternetMessage(this);
        }

    }
}
