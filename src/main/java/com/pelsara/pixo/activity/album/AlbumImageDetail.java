/*
 * Shows the pictures of one album in a swipeable pager, starting at the album id and position
 * passed in the intent. The album row is read from Realm and fills the header. Its pictures are
 * copied from the in-memory Realm, sorted by ts, into pictureList, and selectedIndex points into
 * that list for the current page. The heart toggles a server bookmark. For LOCAL and SOURCE
 * albums, the picture is first registered through NewPicture. A LOCAL picture is then uploaded as
 * a JPEG, while a SOURCE picture is polled for in the bookmark album until its new uuid appears.
 * Bookmark state is shared through static Pixo collections, and a Realm listener closes the screen
 * once the album row is deleted.
 */
package com.pelsara.pixo.activity.album;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.create_new_album.NewPictureRequest;
import com.pelsara.pixo.activity.eventbus.EventBusHomeRefresh;
import com.pelsara.pixo.activity.model.BookMarkRequest;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumRequest;
import com.pelsara.pixo.activity.model.album.SetAlbumResponse;
import com.pelsara.pixo.activity.model.album.SourceIdsAlbumResponse;
import com.pelsara.pixo.activity.model.create_new_album.NewPictureResponse;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.AlbumImagePagerAdapter;
import com.pelsara.pixo.controller.account.GetUserMetadataController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.album.AlbumPicture;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.ProgressRequestBody;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.ObjectChangeSet;
import io.realm.Realm;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the upload callbacks because createMultipartBody passes this activity into each
 * ProgressRequestBody, so upload start and finish events from any upload started here land in the
 * methods below.
 */
public class AlbumImageDetail extends BaseAppCompatActivity implements ProgressRequestBody.UploadCallbacks {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.txt_owner_creator)
    TextView txtOwnerCreator;
    @BindView(R.id.btn_displaynow)
    Button btn_displaynow;
    @BindView(R.id.album_description)
    TextView albumDescription;
    @BindView(R.id.img_book_mark)
    ImageView imgBookMark;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.img_send)
    ImageView imgSend;
    @BindView(R.id.user_image)
    CircleImageView userImage;
    @BindView(R.id.circularProgressbar)
    ProgressBar mProgress;
    @BindView(R.id.album_title)
    TextView albumTitle;
    @BindView(R.id.album_owner)
    TextView albumOwner;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.txt_upload)
    TextView txtUpload;
    @BindView(R.id.frm_progress)
    FrameLayout frmProgress;
    @BindView(R.id.btn_cancel)
    ImageButton btnCancel;
    /**
     * Created in loadPictures only when the album has at least one picture; until then it is null
     * and the page listener and arrow handlers have nothing to page through.
     */
    AlbumImagePagerAdapter mAdapter;
    /**
     * Set when a scroll state changes while the last page is selected, and cleared by the next
     * onPageScrolled call; its only effect is a debug log.
     */
    boolean mPageEnd;
    /**
     * Index into pictureList of the page on screen; the page listener, loadPictures and
     * deletePicture all write it, and bookmark, delete and display act on the picture at this
     * index.
     */
    int selectedIndex = 0;
    /**
     * Start page taken from the intent extra "pos", 0 when the extra is absent.
     */
    int pos;
    String albumId;
    /**
     * Managed Realm row, set only by getAlbumById when the id is found; display, bookmark, title
     * and delete code reads its type, name and id.
     */
    Album album;
    /**
     * Detached copy of the album's pictures, so removing an entry after a delete changes only this
     * screen; null until loadPictures finds pictures.
     */
    ArrayList<AlbumPicture> pictureList;
    /**
     * Closes the screen when the watched album row is deleted from Realm; attached in getAlbumById
     * and onRestart, removed in onStop.
     */
    RealmObjectChangeListener<Album> albumListener;


    boolean isFavourite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image_detail);
        ButterKnife.bind(this);

        // Missing "pos" falls back to the first picture.
        pos = getIntent().getIntExtra("pos",0);
        albumId = getIntent().getStringExtra("album_id");

        albumListener = new RealmObjectChangeListener<Album>() {
            @Override
            public void onChange(Album element, ObjectChangeSet changeSet) {
                // Only a non-null change set that reports deletion ends the activity; field
                // changes to the album are ignored here.
                if (changeSet != null) {
                    if (changeSet.isDeleted()) {
                        finish();
                    }
                }
            }
        };

        Log.e("call",""+pos);

        // With no valid id, no album is loaded, so the pager stays without an adapter and the
        // header keeps its layout defaults.
        if (CommonUtility.isValid(albumId)) {
            getAlbumById(albumId);
        }

        Drawable drawable = getResources().getDrawable(R.drawable.circular_progress);

        // The bar starts at 0 of 100 with the secondary track full, drawn with the circular
        // drawable so the full track forms a ring behind the progress.
        mProgress.setProgress(0);
        mProgress.setSecondaryProgress(100);
        mProgress.setMax(100);
        mProgress.setProgressDrawable(drawable);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Both branches clear mPageEnd, so a flag raised on the last page lasts for one
                // scroll callback; the first branch only adds a log when it fires on the last
                // page.
                if (mPageEnd && position == selectedIndex && lastPageIndex == mAdapter.getCount() - 1) {
                    Log.d(this.getClass().getSimpleName(), "Okay");
                    mPageEnd = false;
                } else {
                    mPageEnd = false;
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Both indexes follow the selected page, so bookmark, delete and display calls
                // made after a swipe act on the picture now shown.
                selectedIndex = position;
                lastPageIndex = position;
                setBookmarkUI(selectedIndex);
                // For an album named Trip on page index 2 of 5 pictures this reads "Trip | 3 Of 5
                // Images"; the count comes from pictureList, which loadPictures filled before the
                // adapter existed.
                albumTitle.setText(album.getName()+" | "+(selectedIndex + 1) + " Of " + pictureList.size() + " Images");

                // With 3 pages, index 0 hides previous and shows next, index 2 hides next and
                // shows previous, and index 1 shows both; with a single page, index 0 hides both
                // arrows.
                if (selectedIndex == 0) {
                    ivPrevious.setVisibility(View.INVISIBLE);
                    ivNext.setVisibility(mAdapter.getCount() > 1 ? View.VISIBLE : View.INVISIBLE);
                } else if (selectedIndex == (mAdapter.getCount() - 1)) {
                    ivNext.setVisibility(View.INVISIBLE);
                    ivPrevious.setVisibility(View.VISIBLE);
                } else {
                    ivPrevious.setVisibility(View.VISIBLE);
                    ivNext.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state change, including the start of a drag, raises the end flag while the
                // last page is selected.
                if (selectedIndex == mAdapter.getCount() - 1) {
                    mPageEnd = true;
                }
            }
        });

        // Shows the "Sending" overlay before the request; displayImage and its upload either close
        // it with hideProgress or hide it on a failed request.
        btn_displaynow.setOnClickListener(view -> {
            if (pictureList.size() > selectedIndex) {
                AlbumPicture picture = pictureList.get(selectedIndex);
                showProgress("Sending");

                displayImage(picture);
            }
        });

    }

    /**
     * Mirrors selectedIndex and is read only by onPageScrolled.
     */
    private int lastPageIndex = 0;

    @Override
    protected void onRestart() {
        // Re-attaches the deletion listener that onStop removed, as long as the Realm row is still
        // valid; the first attach happens in getAlbumById.
        super.onRestart();
        if (album != null && album.isValid()) {
            album.addChangeListener(albumListener);
        }
    }

    @Override
    protected void onStop() {
        // Detaches while the screen is not visible, so a deletion during that time is not acted on
        // until the screen comes back and re-attaches.
        if (album != null && album.isValid()) {
            album.removeChangeListener(albumListener);
        }
        super.onStop();
    }

    private void displayImage(AlbumPicture picture) {
        // Builds a NewPicture request aimed at the current session frame. A LOCAL picture sends
        // only its source id and name with method quickview, and its bytes follow in a separate
        // upload. A SOURCE picture adds its URL, the album's picture source and the album id with
        // method quickview_import, so the server fetches the picture itself.
        NewPictureRequest request = new NewPictureRequest();
        request.setAction("NewPicture");
        request.setFrame_id(Collections.singletonList(BaseActivity.getSessionFrame().getId()));
        NewPictureRequest.PictureData p = new NewPictureRequest.PictureData();
        if (album.getType().equals("LOCAL")) {
            p.setSourceid(picture.getUuid());
            p.setName(picture.getPictureDescription());
            request.setPictures(Collections.singletonList(p));

            request.setMethod("quickview");
        } else if (album.getType().equals("SOURCE")) {
            p.setSourceid(picture.getUuid());
            p.setUrl(picture.getUrl());
            p.setName(picture.getPictureDescription());
            request.setPictures(Collections.singletonList(p));
            request.setMethod("quickview_import");
            request.setSource(album.getPicture_source());
            request.setSource_album_ids(Collections.singletonList(album.getId()));
        }

        RetrofitService.getInstance(this).getApiInterface().newPictureRequest(request).enqueue(new Callback<NewPictureResponse>() {
            @Override
            public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                // On 200, a LOCAL album goes on to uploadImage with a null method, so callUpload
                // treats the upload as a display; a SOURCE album is already done and closes the
                // overlay with the "Photo sent" toast. Any other status or a network failure hides
                // the overlay without a message.
                if (response.code() == 200) {
                    if (album.getType().equals("LOCAL")) {
                        uploadImage(response.body(), picture, null);
                    } else if (album.getType().equals("SOURCE")) {
                        hideProgress(true);
                    }
                } else {
                    frmProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                frmProgress.setVisibility(View.GONE);
            }
        });
    }

    private void uploadImage(NewPictureResponse newPictureResponse, AlbumPicture picture, String method) {
        // Skips everything if the activity is gone. Otherwise Glide fetches the picture URL as a
        // bitmap, and the upload starts from onResourceReady.
        if (UiHelper.isActivityAlive(this)) {
            Glide.with(this).asBitmap().load(picture.getUrl()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The cache file name is the current time in milliseconds followed by "pos",
                    // so repeated sends produce distinct files; callUpload deletes the file after
                    // a 204.
                    File f = new File(getBaseContext().getCacheDir(), System.currentTimeMillis() + "pos");
                    try {
                        f.createNewFile();
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // The bitmap is compressed to JPEG at quality 80 in memory first, and the
                        // bytes are then written in one call.
                        resource.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        byte[] bitmapdata = bos.toByteArray();
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(f);
                            fos.write(bitmapdata);
                            fos.flush();
                            fos.close();
                        } catch (FileNotFoundException e) {
                            Log.e("Call New Album to", e.getMessage());
                            e.printStackTrace();
                        }
                        MultipartBody.Part filePart = createMultipartBody(f.getPath(), "file");

                        // The file is uploaded to the upload_url from the NewPicture response,
                        // keyed by the first returned picture id. An empty picture_ids list throws
                        // here, lands in the outer catch and shows "Could not send the photo". The
                        // method argument goes through unchanged: null for a display, "bookmark"
                        // for a favourite.
                        callUpload(newPictureResponse, newPictureResponse.getUpload_url(), newPictureResponse.getPicture_ids().get(0), filePart, f, picture, method);

                    } catch (Exception e) {
                        e.printStackTrace();
                        frmProgress.setVisibility(View.GONE);
                        Toast.makeText(mActivity, "Could not send the photo", Toast.LENGTH_SHORT).show();
                    }

                }

            });
        }
    }

    public MultipartBody.Part createMultipartBody(String filePath, String key) {
        // Wraps the file in a ProgressRequestBody reporting to this activity, and sends it as a
        // form field named by key, with the file's own name as the filename.
        File file = new File(filePath);

        ProgressRequestBody fileBody = new ProgressRequestBody(file, this);

        return MultipartBody.Part.createFormData(key, file.getName(), fileBody);


    }

    private RequestBody getBody(String value) {
        // Produces a text part for the multipart upload. A value that fails CommonUtility.isValid,
        // or any exception while building, yields an empty part, so the "key" field is always
        // present.
        try {
            if (CommonUtility.isValid(value)) {
                return RequestBody.create(MediaType.parse("multipart/form-data"), value);
            } else {
                return RequestBody.create(MediaType.parse("multipart/form-data"), "");
            }
        } catch (Exception e) {
            return RequestBody.create(MediaType.parse("multipart/form-data"), "");
        }
    }


    @Override
    public void onError() {

        Log.e("Call", "onError");

    }

    @Override
    public void onFinish() {

        Log.e("Call", "Upload Successfully");

    }

    @Override
    public void uploadStart() {
        // The favourite path has already shown "Favoriting", so the overlay is reopened with
        // "Sending" only if something hid it first.
        if (frmProgress.getVisibility() != View.VISIBLE) {
            showProgress("Sending");
        }
        Log.e("Call", "Upload started");

    }

    @Override
    public void onProgressUpdate(long uploaded, int percentage) {
    }

    private void callUpload(NewPictureResponse newPictureResponse, String url, String id, MultipartBody.Part filePart, File cacheFile, AlbumPicture picture, String method) {
        // Splits the upload URL into its address and its query parameters, and passes the
        // parameters as a separate map so the multipart call sends them as query values. For a URL
        // ending in ?a=1&b=2 the map becomes {a=1, b=2}; for a repeated name, getQueryParameter
        // keeps only the first value. The picture id goes in the "key" form field.
        if (CommonUtility.isNetworkAvailable(this)) {
            Uri uri = Uri.parse(url);
            Set<String> args = uri.getQueryParameterNames();
            ArrayList<String> queryNames = new ArrayList<>(args);
            int i = url.indexOf("?");

            String baseUrl = url.substring(0, i - 1);

            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.put("key", getBody(id));
            Map<String, String> queryMap = new HashMap<>();
            for (int j = 0; j < queryNames.size(); j++) {
                queryMap.put(queryNames.get(j), uri.getQueryParameter(queryNames.get(j)));

            }
            Call<String> call = ApiInterface.callUploadImages(hashMap, filePart, baseUrl, queryMap);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Only a 204 counts as success. A non-null method marks a bookmark upload,
                    // which then bookmarks the new server id and passes the source uuid as
                    // sourceId. A plain display upload just finishes the progress overlay.
                    if (response.code() == 204) {
                        cacheFile.delete();
                        if(method != null){
                            setBookMarkApi("add", id,picture.getUuid());
                        }else{

                            hideProgress( true);
                        }
                        Log.e("Call", "Success");
                    } else {
                        Log.e("Call", "Failure");

                    }


                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("call onFailure", "" + t.getMessage());

                }
            });

        } else {
            // Without a network, only the no-internet message is shown; the overlay is left as it
            // is.
            CommonUtility.showNoInternetMessage(this);
        }
    }

    private void showProgress(String msg){
        // The label and the overlay are one shared widget, so "Sending", "Favoriting" and
        // "Removing" replace each other's text.
        txtUpload.setText(msg);
        frmProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress(boolean isShowToast){
        // Shows "Finished" at once and hides the overlay 500 ms later. The optional toast comes
        // 2000 ms later and reads the session frame label only when it runs. The no-argument
        // Handler uses the calling thread's looper, and the callers here are Retrofit callbacks,
        // which Android delivers on the main thread.
        txtUpload.setText("Finished");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frmProgress.setVisibility(View.GONE);
            }
        }, 500);

        if(isShowToast){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "Photo sent to " + BaseActivity.getSessionFrame().getLabel(), Toast.LENGTH_SHORT).show();
                }
            }, 2000);
        }
    }


    private void loadPictures(Album album) {
        Log.d(TAG, "loadPictures(" + album.getId() + ")");

        // Pictures come from the in-memory Realm, filtered by album id and sorted by ts ascending,
        // so page order follows ts.
        Realm realm = RealmManager.getInMemoryRealm();
        RealmResults<AlbumPicture> pictureRealmResults = realm.where(AlbumPicture.class).
                equalTo("albumId", album.getId())
                .findAll().sort("ts", Sort.ASCENDING);
        // With no matching pictures nothing is set: pictureList and mAdapter stay null and the
        // title is not written.
        if (pictureRealmResults != null && pictureRealmResults.size() > 0) {
            mAdapter = new AlbumImagePagerAdapter(mActivity);
            // copyFromRealm detaches the rows, so the list stays readable and editable apart from
            // Realm; deletePicture removes entries from this copy.
            pictureList = (ArrayList<AlbumPicture>) realm.copyFromRealm(pictureRealmResults);
            mAdapter.addAll(pictureList);
            viewpager.setAdapter(mAdapter);
            viewpager.setCurrentItem(pos);
            // Both indexes are assigned directly, not left to the page listener, so the heart and
            // title logic read the start page straight away.
            selectedIndex=pos;
            lastPageIndex=pos;

            setBookmarkUI(pos);

            // With 4 pictures, pos 0 hides previous, pos 3 hides next, and pos 1 or 2 leaves both
            // arrows in their layout state; a single picture hides next.
            if (pos == 0) {
                ivPrevious.setVisibility(View.INVISIBLE);

            }

            if (pictureRealmResults.size() == 1) {
                ivNext.setVisibility(View.INVISIBLE);

            } else if (pos == (pictureRealmResults.size() - 1)) {

                ivNext.setVisibility(View.INVISIBLE);

            }

        }
    }


    @OnClick({R.id.img_book_mark, R.id.btn_cancel, R.id.iv_previous, R.id.iv_next, R.id.img_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_book_mark:

                // Favourites the current picture. If no pictures are loaded yet, it retries the
                // album lookup, which also re-attaches the deletion listener.
                if (pictureList != null && pictureList.size() > 0 && selectedIndex < pictureList.size()) {
                    AlbumPicture picture = pictureList.get(selectedIndex);


                    favoriteImage(picture);
                } else {
                    getAlbumById(albumId);

                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.img_delete:
                // The positive button shows "Removing" and deletes the current picture; the
                // negative button only closes the dialog.
                UiHelper.showAlertDialog(this, "This will remove the picture from this album.", "Remove this picture?", "Yes", true, (dialog, which) -> {
                    if (pictureList != null && pictureList.size() > 0) {
                        showProgress("Removing");
                        AlbumPicture albumPicture = pictureList.get(selectedIndex);

                        deletePicture(album.getId(), albumPicture);
                    }
                }, (dialog, which) -> {


                });
                break;
            case R.id.iv_next:
                // ViewPager ignores an index past the last page. Moving the pager fires
                // onPageSelected, which updates selectedIndex before the title and heart are
                // refreshed here.
                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1, true);
                setAlbumTitle();
                setBookmarkUI(selectedIndex);

                break;
            case R.id.iv_previous:
                // Guards the lower end explicitly; the title and heart are refreshed even when the
                // pager did not move.
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() - 1, true);
                }
                setAlbumTitle();
                setBookmarkUI(selectedIndex);

                break;
        }
    }

    private void setAlbumTitle() {
        // Uses the same "name | n Of total Images" format as the page listener, and does nothing
        // until pictures are loaded.
        if (pictureList != null && pictureList.size() > 0) {
            albumTitle.setText(album.getName()+" | "+(selectedIndex + 1) + " Of " + pictureList.size() + " Images");
        }

    }

    private void favoriteImage(AlbumPicture picture) {

        // In a BOOKMARK album the picture uuid is already a server uuid, and bookmarkedImagesMap
        // maps source id to server uuid. If the uuid appears as a map value, the picture came from
        // a source: its source id key is found and sent with remove_image, so the shared map and
        // source list are cleared too. For a map {s1→u1} and picture u1, the key is s1. Otherwise
        // a plain uuid bookmark is removed, and an unbookmarked picture does nothing.
        if (album.getType().equals("BOOKMARK")) {



            if(Pixo.bookmarkedImagesMap.containsValue(picture.getUuid())){
               String key = Pixo.bookmarkedImagesMap.entrySet()
                        .stream()
                        .filter(entry -> Objects.equals(entry.getValue(), picture.getUuid()))
                        .map(Map.Entry::getKey)
                        .findFirst()
                        .orElse(null);
               setBookMarkApi("remove_image", picture.getUuid(),key);
            }else if (Pixo.bookmarkedImagesUUidsArray.contains(picture.getUuid())) {
                setBookMarkApi("remove", picture.getUuid());
            }

        }else if(album.getType().equals("LOCAL")||album.getType().equals("SOURCE")){
            // For LOCAL and SOURCE albums the picture uuid is a source id. An already bookmarked
            // one is removed through its mapped server uuid; a new one must first exist on the
            // server, so it is uploaded or imported before being bookmarked.
            if (Pixo.bookmarkedImagesSourceIdsArray.contains(picture.getUuid())) {
                setBookMarkApi("remove_image", Pixo.bookmarkedImagesMap.get(picture.getUuid()),picture.getUuid());
            } else {
                showProgress("Favoriting");
                uploadAndBookmarkImage(picture);

            }
        }else {
            // Any other album type holds server pictures, so the heart toggles the bookmark
            // directly by uuid.
            if (!Pixo.bookmarkedImagesUUidsArray.contains(picture.getUuid())) {
                setBookMarkApi("add", picture.getUuid());
            } else {
                setBookMarkApi("remove", picture.getUuid());
            }

        }
    }

    private void uploadAndBookmarkImage(AlbumPicture picture){
        NewPictureRequest request = new NewPictureRequest();
        request.setAction("NewPicture");
        // A LOCAL picture is registered with method bookmark and source "camera roll". Its bytes
        // are then uploaded with method "bookmark", and callUpload bookmarks the new id after a
        // 204. Any status other than 200 or a failed call stops the chain.
        if (album.getType().equals("LOCAL")) {

            request.setMethod("bookmark");
            request.setSource("camera roll");
            NewPictureRequest.PictureData p = new NewPictureRequest.PictureData();
            p.setSourceid(picture.getUuid());
            p.setName(picture.getPictureDescription());
            request.setPictures(Collections.singletonList(p));
            RetrofitService.getInstance(this).getApiInterface().newPictureRequest(request).enqueue(new Callback<NewPictureResponse>() {
                @Override
                public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                    if (response.code() == 200) {
                        uploadImage(response.body(), picture,"bookmark");

                    }
                }

                @Override
                public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                }
            });

        }else {
            // A picture from another source is registered with method bookmark_import, plus the
            // album's source and id, so the server imports it. The new server uuid is then found
            // by polling the bookmark album.
            request.setMethod("bookmark_import");
            request.setSource(album.getSource());
            request.setSource_album_ids(Collections.singletonList(album.getId()));
            NewPictureRequest.PictureData p = new NewPictureRequest.PictureData();
            p.setSourceid(picture.getUuid());
            p.setUrl(picture.getUrl());
            p.setName(picture.getPictureDescription());
            request.setPictures(Collections.singletonList(p));

            RetrofitService.getInstance(this).getApiInterface().newPictureRequest(request).enqueue(new Callback<NewPictureResponse>() {
                @Override
                public void onResponse(Call<NewPictureResponse> call, Response<NewPictureResponse> response) {
                    if (response.code() == 200) {
                        getBookmarkImportedImage(picture.getUuid());
                    }
                }

                @Override
                public void onFailure(Call<NewPictureResponse> call, Throwable t) {
                }
            });
        }
    }

    private void getBookmarkImportedImage(String sourceid) {
        // Reads the BOOKMARK album from the default Realm into a local variable that shadows the
        // album field. If there is no bookmark album, nothing is sent and the favourite ends here.
        Album album = RealmManager.getRealm().where(Album.class).equalTo("type", "BOOKMARK").findFirst();
        if (album != null) {
            GetAlbumRequest request = new GetAlbumRequest();
            request.setAction("GetAlbum");
            request.setId(album.getId());
            request.setMember_id(BaseActivity.getSessionUser().getId());
            // Asks the server for the bookmark album with source ids only, for the session user.
            request.setSourceids_only("true");
            RetrofitService.getInstance(getBaseContext()).getApiInterface().getSourceIdAlbums(request).enqueue(new Callback<SourceIdsAlbumResponse>() {
                @Override
                public void onResponse(Call<SourceIdsAlbumResponse> call, Response<SourceIdsAlbumResponse> response) {
                    if (response.code() == 200 && response.body() != null) {
                        List<SourceIdsAlbumResponse.AlbumsBean> albums = response.body().getAlbums();
                        for (SourceIdsAlbumResponse.AlbumsBean albumsBean : albums) {
                            List<SourceIdsAlbumResponse.PicturesBean> pictures = albumsBean.getPictures();
                            for (SourceIdsAlbumResponse.PicturesBean picturesBean : pictures) {
                                String uuid = picturesBean.getUuid();
                                String listedSourceId = picturesBean.getSourceid();


                                // Every returned uuid and source id is merged into the shared
                                // lists without duplicates. A map entry is added only when both
                                // the uuid and the source id are non-empty, and the lookup below
                                // depends on that map.
                                if (!Pixo.bookmarkedImagesUUidsArray.contains(uuid)) {
                                    Pixo.bookmarkedImagesUUidsArray.add(uuid);
                                }
                                if(!Pixo.bookmarkedImagesSourceIdsArray.contains(listedSourceId)){
                                    Pixo.bookmarkedImagesSourceIdsArray.add(listedSourceId);

                                }
                                if (!uuid.isEmpty() && !listedSourceId.isEmpty()) {
                                    Pixo.bookmarkedImagesMap.put(listedSourceId, uuid);
                                }
                            }
                         // While the imported picture has not appeared yet and this screen is
                         // alive, this asks again every 1000 ms. Once it appears, the picture is
                         // bookmarked by its new uuid.
                         String uuid= Pixo.bookmarkedImagesMap.get(sourceid);
                            if (uuid!=null) {
                                setBookMarkApi("add", uuid, sourceid);
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (UiHelper.isActivityAlive(AlbumImageDetail.this)) {
                                            getBookmarkImportedImage(sourceid);
                                        }
                                    }
                                }, 1000);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SourceIdsAlbumResponse> call, Throwable t) {
                }
            });
        }
    }


    private void setBookMarkApi(final String action, String uuid) {
        // Passes a null sourceId, so only bookmarkedImagesUUidsArray and the heart icon change on
        // success.
        setBookMarkApi(action, uuid,null);
    }

    /**
     * action is "add", "remove" or "remove_image". sourceId, when given, also updates
     * bookmarkedImagesSourceIdsArray and bookmarkedImagesMap. The shared Pixo
     * collections change only after a 200.
     */
    private void setBookMarkApi(final String action, String uuid,String sourceId) {

        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            // A global progress indicator covers the request. It is stopped on any response or
            // failure, but the shared state changes only on a 200.
            UiHelper.startProgress(mActivity, false);
            BookMarkRequest request = new BookMarkRequest();
            request.setAction("Bookmark");
            request.setMethod(action);
            request.setUuid(uuid);

            Call<SourcesData> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().SetBookmark(request);
            call.enqueue(new Callback<SourcesData>() {
                @Override
                public void onResponse(Call<SourcesData> call, Response<SourcesData> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                    if (response.code() == 200) {
                        if (action.equals("add")) {
                            // The heart is updated here as well as the shared list, because the
                            // success can arrive while the same picture is still on screen.
                            Pixo.bookmarkedImagesUUidsArray.add(uuid);
                            imgBookMark.setImageResource(R.drawable.filled_heart);
                            if(sourceId!=null){
                                // A non-null sourceId comes only from the upload or import paths
                                // that showed "Favoriting", so only those close the overlay here.
                                hideProgress(false);

                                Pixo.bookmarkedImagesSourceIdsArray.add(sourceId);
                                Pixo.bookmarkedImagesMap.put(sourceId,uuid);
                            }

                            // Tells subscribers listening for EventBusHomeRefresh that the
                            // bookmark set changed.
                            EventBus.getDefault().post(new EventBusHomeRefresh());

                        } else {
                            // Both "remove" and "remove_image" take this branch, so a removal
                            // drops the uuid and, when a sourceId is given, the source entry too.
                            Pixo.bookmarkedImagesUUidsArray.remove(uuid);
                            imgBookMark.setImageResource(R.drawable.unfilled_heart);

                            if(sourceId!=null){
                                Pixo.bookmarkedImagesSourceIdsArray.remove(sourceId);
                                Pixo.bookmarkedImagesMap.remove(sourceId);
                            }

                            EventBus.getDefault().post(new EventBusHomeRefresh());

                            // A picture removed from the bookmark album no longer belongs to it,
                            // so the screen closes.
                            if (album.getType().equals("BOOKMARK")) {
                                finish();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Call<SourcesData> call, Throwable t) {
                    UiHelper.stopProgress(mActivity);

                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    //delete album picture
    private void deletePicture(String albumId, AlbumPicture picture) {

        SetAlbumRequest request = new SetAlbumRequest();
        // Asks the server to remove the picture, identified by uuid, from the given album; nothing
        // changes on screen until a 200 arrives.
        request.setAction("DeletePicture");
        request.setAlbum_id(albumId);
        request.setUuid(picture.getUuid());

        RetrofitService.getInstance(Pixo.getAppInstance()).
                getApiInterface().SetAlbum(request).enqueue(new Callback<SetAlbumResponse>() {
            @Override
            public void onResponse(Call<SetAlbumResponse> call, Response<SetAlbumResponse> response) {
                System.out.println("response code====>" + response.code() + "=====>" + response.body() + "====>" + response.errorBody());
                if (response.code() == 200) {
                    hideProgress(false);

                    // Removes the picture from the detached list, refills the adapter and sets it
                    // on the pager again, so the pager rebuilds its pages from the shorter list.
                    pictureList.remove(picture);
                    mAdapter.clear();
                    mAdapter.addAll(pictureList);
                    viewpager.setAdapter(mAdapter);
                    if (pictureList.isEmpty()) {
                        finish();
                    } else {

                        // When the last picture was removed, the index steps back: with 3
                        // pictures, deleting index 2 leaves size 2, which equals the index, so it
                        // becomes 1. Otherwise the same index now shows the picture that followed
                        // the deleted one.
                        if(selectedIndex==pictureList.size()){
                            selectedIndex=selectedIndex-1;
                            viewpager.setCurrentItem(selectedIndex,true);
                            setAlbumTitle();
                            setBookmarkUI(selectedIndex);


                        }else {
                            viewpager.setCurrentItem(selectedIndex,true);
                            setAlbumTitle();
                            setBookmarkUI(selectedIndex);

                        }

                    }

                } else {
                    // A non-200 reply or a failure hides the overlay and keeps the picture in the
                    // list.
                    frmProgress.setVisibility(View.GONE);
                    Toast.makeText(mActivity, "Could not remove the picture", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SetAlbumResponse> call, Throwable t) {
                frmProgress.setVisibility(View.GONE);
                Toast.makeText(mActivity, "Could not remove the picture", Toast.LENGTH_SHORT).show();
            }
        });

    }




    public void setBookmarkUI(int pos) {
        // An index outside pictureList leaves the icon unchanged. The heart is filled if the uuid
        // is a bookmarked server uuid, or if it is a source id that appears as a key in
        // bookmarkedImagesMap.
        if (pictureList != null && !pictureList.isEmpty() && pos < pictureList.size()) {
            AlbumPicture picture = pictureList.get(pos);
            if (Pixo.bookmarkedImagesUUidsArray.contains(picture.getUuid())) {
                imgBookMark.setImageResource(R.drawable.filled_heart);
            }else if(Pixo.bookmarkedImagesMap.containsKey(picture.getUuid())){

                imgBookMark.setImageResource(R.drawable.filled_heart);
            }else {
                imgBookMark.setImageResource(R.drawable.unfilled_heart);

            }
        }
    }


    private void getAlbumById(String albumId) {
        // Works only with a network. The album is read from the default Realm by id, and a missing
        // row leaves the album field null and the UI unfilled.
        if (CommonUtility.isNetworkAvailable(this)) {
            Album al = RealmManager.getRealm().where(Album.class).equalTo("id", albumId).findFirst();
            if (al != null) {
                album = al;
                // Attaching here starts deletion watching on first load; onStop and onRestart then
                // pair the detach and reattach.
                al.addChangeListener(albumListener);

                SetUiData(al);


            }
        }

    }

    private void SetUiData(Album al) {
        // An invalid description is replaced by a fixed placeholder text.
        if (CommonUtility.isValid(al.getDescription())) {
            albumDescription.setText(al.getDescription());
        } else {

            albumDescription.setText("This image has no description");
        }
        // Send, display and delete controls start hidden. Delete comes back only for an album that
        // is neither LOCAL nor SOURCE and whose member id matches the session user.
        imgDelete.setVisibility(View.GONE);
        imgSend.setVisibility(View.GONE);
        if (BaseActivity.getSessionFrameList() != null && !BaseActivity.getSessionFrameList().isEmpty()) {
            int l = BaseActivity.getSessionFrameList().size();
        }
        btn_displaynow.setVisibility(View.GONE);

        if (!al.getType().equals("LOCAL") && !al.getType().equals("SOURCE") && BaseActivity.getSessionUser() != null && BaseActivity.getSessionUser().getId().equals(al.getMemberId())) {
            imgDelete.setVisibility(View.VISIBLE);
        }


        // When the album has an owner with a valid name, that name is shown with an avatar. The
        // avatar URL is built from the server property named "server_" plus the release_type
        // value, followed by pws/action/GetAvatar/ and the owner id with .jpg. If that server
        // property is missing, the placeholder image is used.
        if (al.getOwner() != null && CommonUtility.isValid(al.getOwner().getFull_name())) {
            albumOwner.setText(al.getOwner().getFull_name());

            PropertyManager propertyManager = PropertyManager.getInstance();
            String releaseType = propertyManager.getProperty("release_type");
            String propertyName = "server_" + releaseType;
            String serverUrl = propertyManager.getProperty(propertyName);
            String base_user_image_url = serverUrl == null ? null : serverUrl + "pws/action/GetAvatar/" + al.getOwner().getId() + ".jpg";

            if (base_user_image_url == null) {
                userImage.setImageResource(R.drawable.profile_dummy);
            } else {
                Glide.with(mActivity).load(base_user_image_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImage);
            }

        } else {


            // With no usable owner, the session user's own name and avatar are used when the album
            // is theirs. Otherwise the member's name is fetched asynchronously, and the avatar is
            // left as the layout default.
            if (BaseActivity.getSessionUser() != null && BaseActivity.getSessionUser().getId().equals(al.getMemberId())) {
                albumOwner.setText(BaseActivity.getSessionUser().getFull_name());

                PropertyManager propertyManager = PropertyManager.getInstance();
                String releaseType = propertyManager.getProperty("release_type");
                String propertyName = "server_" + releaseType;
                String serverUrl = propertyManager.getProperty(propertyName);
                String base_user_image_url = serverUrl == null ? null : serverUrl + "pws/action/GetAvatar/" + BaseActivity.getSessionUser().getId() + ".jpg";

                if (base_user_image_url == null) {
                    userImage.setImageResource(R.drawable.profile_dummy);
                } else {
                    Glide.with(mActivity).load(base_user_image_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(userImage);
                }

            } else {
                GetUserMetadataController userMetadataController = GetUserMetadataController.getInstance(mActivity);
                userMetadataController.getUserMetadata(new com.pelsara.pixo.callback.Callback() {
                    @Override
                    public void onCompletion(com.pelsara.pixo.callback.Response response) {
                        Log.d(TAG, "got member: " + response.toString());
                        albumOwner.setText(((User.UserResponse) response).getItem().getFull_name());
                    }

                    @Override
                    public void onFailure(com.pelsara.pixo.callback.Response response) {
                        Log.e(TAG, "failed to get member meta: " + response.toString());
                    }
                }, al.getMemberId());
            }
        }

        // Runs last, after the header and owner fields are filled; the title needs its pictures.
        loadPictures(al);
        setAlbumTitle();
    }
}
