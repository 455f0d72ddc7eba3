/*
 * Full-screen slideshow for one album passed in the launching Intent. It logs an analytics event,
 * loads the album's pictures through AlbumController and shows them in a ViewPager backed by the
 * inner ImagePager. A page listener keeps currentImg and picturedata on the picture being shown.
 * The bookmark button uses picturedata to add or remove that picture's uuid through a Retrofit
 * call, and it updates the shared Pixo.bookmarkspictures only on a 200 reply. Tapping a picture
 * toggles the top and bottom bars; touching the info overlay hides it and brings the bars back.
 */
package com.pelsara.pixo.activity.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.model.BookMarkRequest;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.album.Picture;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.util.List;

import retrofit2.Call;

public class PlayScreenActivity extends BaseAppCompatActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_done)
    TextView txtDone;
    @BindView(R.id.ll_top)
    FrameLayout llTop;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.img_book_mark)
    ImageView imgBookMark;
    @BindView(R.id.ll_bottom)
    FrameLayout llBottom;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.ll_webview)
    LinearLayout llWebview;
    String TAG = "PlayScreenActivity";
    ImagePager imagePagerAdapter;
    Album album;
    /**
     * Shared by every page; true after a tap has hidden llTop and llBottom.
     */
    boolean barsHidden = false;
    /**
     * Read from the album_name extra. A valid value selects the by-owner layout in showAlbumInfo.
     */
    String ownerName = "";
    /**
     * currentImg and picturedata follow the visible page. Both stay null until pictures load, and
     * while picturedata is null the bookmark button does nothing.
     */
    String currentImg;
    Picture picturedata;

    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_screen);
        ButterKnife.bind(this);
        TedPermission.create()
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(R.string.permission_msg)
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
        ownerName = getIntent().getStringExtra("album_name");
        // The album arrives as a Parcelable extra. If it is missing, no event is logged, nothing
        // loads and the title keeps its layout text.
        album = getIntent().getParcelableExtra("album");
        if (album != null) {
            // Public albums (type CHANNEL in any letter case) log their name. All other albums log
            // the fixed text private instead of the name.
            if (album.getType().equalsIgnoreCase("CHANNEL")) {
                Bundle params = new Bundle();
                params.putString("contentType", "public album");
                params.putString("wherePlayed", "app viewer");
                params.putString("contentName", album.getName());
                addSearchEvent("PixoAppPlayAlbum", params);
            } else {
                Bundle params = new Bundle();
                params.putString("contentType", "album");
                params.putString("wherePlayed", "app viewer");
                params.putString("contentName", "private");
                addSearchEvent("PixoAppPlayAlbum", params);
            }

        }

        // Pictures load, and the title is set, only when the id passes CommonUtility.isValid.
        if (album != null && CommonUtility.isValid(album.getId())) {
            loadPictures(album.getId());
            txtTitle.setText(album.getName());
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index i is used for both the URL array and the Realm results, which the adapter
                // received at the same size and in the same order.
                if (imagePagerAdapter != null && imagePagerAdapter.getUrls_array() != null) {
                    currentImg = imagePagerAdapter.getUrls_array()[i];
                    picturedata = imagePagerAdapter.getPictureslist().get(i);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Any touch on the overlay, or on the web view inside it, hides the overlay and shows both
        // bars. Returning false leaves the event unconsumed, so the view still receives it.
        llWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                llWebview.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                llTop.setVisibility(View.VISIBLE);
                return false;
            }
        });
        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                llWebview.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
                llTop.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }


    /**
     * Results arrive through the callback, so viewPager has no adapter until onCompletion runs
     * with at least one picture.
     */
    private void loadPictures(String id) {
        Log.d(TAG, "loadPictures(" + id + ")");
        AlbumController controller = AlbumController.getInstance(this);
        controller.setRefresh(true);
        controller.getPictures(new Callback() {
            @Override
            public void onCompletion(com.pelsara.pixo.callback.Response response) {
                Log.d(TAG, "pictures:" + response.toString());
                try {
                    // The cast fails if the response is not a PictureResponse; the catch below
                    // logs the error and leaves the pager empty.
                    RealmResults<Picture> pictureRealmResults = ((Picture.PictureResponse) response).getList();
                    Log.d(TAG, "pictures.size()= " + pictureRealmResults.size());
                    String[] urls_array = new String[pictureRealmResults.size()];
                    for (int i = 0; i < pictureRealmResults.size(); i++) {
                        // URL i belongs to picture i, so the pager, currentImg and picturedata can
                        // all use one index.
                        urls_array[i] = Image.getImageURL(pictureRealmResults.get(i).getUuid(), 1024, 500);
                    }
                    // With zero pictures no adapter is set and picturedata stays as it was.
                    // Otherwise the first picture is selected here, so a bookmark tap before any
                    // swipe acts on it.
                    if (urls_array.length > 0) {
                        picturedata = pictureRealmResults.get(0);
                        currentImg = urls_array[0];
                        imagePagerAdapter = new ImagePager(mActivity, urls_array, pictureRealmResults);
                        viewPager.setAdapter(imagePagerAdapter);

                    }
                } catch (Exception e) {
                    Log.e(TAG, "error parsing pictures", e);
                }
            }

            @Override
            public void onFailure(com.pelsara.pixo.callback.Response response) {
                // A failure is only logged, and the screen stays without pictures.
                Log.e(TAG, "failed getting pictures for album: " + response.toString());
            }
        }, id);
    }

    @OnClick({R.id.img_book_mark, R.id.txt_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_book_mark:
                // Works as a toggle. For example, if bookmarkspictures holds uuid a, a tap on
                // picture a sends remove. After a 200 reply a is dropped and the set is empty, so
                // the next tap takes the add branch.
                if (picturedata != null) {
                    // A null or empty set always leads to add, since there is nothing to remove.
                    if (Pixo.bookmarkspictures != null && Pixo.bookmarkspictures.size() > 0) {
                        if (Pixo.bookmarkspictures.contains(picturedata.getUuid())) {
                            Log.e(TAG, "Contain");
                            setBookMarkApi("remove", picturedata.getUuid());
                        } else {
                            Log.e(TAG, "Not Contain");
                            setBookMarkApi("add", picturedata.getUuid());
                        }
                    } else {
                        setBookMarkApi("add", picturedata.getUuid());
                    }
                }

                break;
            case R.id.txt_done:
                finish();
                break;
        }
    }

    /**
     * Logs a content-view event (what was played and where) through the app's analytics.
     */
    public void addSearchEvent(String eventName, Bundle params) {
        addAppEvent(eventName, params);
    }

    /**
     * method is add or remove, and the local update treats any value other than add (ignoring
     * case) as remove. Without a network connection, only a message is shown and no request is
     * made.
     */
    private void setBookMarkApi(final String method, final String uuid) {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            // The progress indicator is stopped in both callbacks, so it ends whether the call
            // succeeds or fails.
            UiHelper.startProgress(mActivity, false);
            BookMarkRequest bookMarkRequest = new BookMarkRequest();
            bookMarkRequest.setAction("Bookmark");
            bookMarkRequest.setMethod(method);
            bookMarkRequest.setUuid(uuid);

            Call<SourcesData> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().SetBookmark(bookMarkRequest);
            call.enqueue(new retrofit2.Callback<SourcesData>() {
                @Override
                public void onResponse(Call<SourcesData> call, retrofit2.Response<SourcesData> response) {
                    UiHelper.stopProgress(mActivity);
                    System.out.println("response code====>" + response.code() + "=====>" + String.valueOf(response.body()) + "====>" + response.errorBody());
                    // Only a 200 reply changes Pixo.bookmarkspictures. Other codes and failures
                    // leave it as it was, so the next tap chooses the same action again.
                    if (response.code() == 200) {
                        // A null shared set is not created here, so later taps keep taking the add
                        // branch.
                        if (Pixo.bookmarkspictures != null) {
                            if (method.equalsIgnoreCase("add")) {
                                Pixo.bookmarkspictures.add(uuid);
                            } else {
                                Pixo.bookmarkspictures.remove(uuid);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SourcesData> call, Throwable throwable) {
                    UiHelper.stopProgress(mActivity);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }


    /**
     * Pages over the URL array built in loadPictures. The picture results are kept alongside so
     * the page listener can map a position to its Picture.
     */
    private class ImagePager extends PagerAdapter {

        String[] urls_array;
        RealmResults<Picture> pictureslist;

        public ImagePager(Context context, String[] urls_array, RealmResults<Picture> pictureRealmResults) {
            this.urls_array = urls_array;
            this.pictureslist = pictureRealmResults;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching and then added explicitly below, because a PagerAdapter's
            // instantiateItem must add the page to the container itself.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(mActivity)
                    .inflate(R.layout.item_image_play_screen, container, false);
            ButterKnife.bind(this, layout);
            LinearLayout ll_img = (LinearLayout) layout.findViewById(R.id.ll_img);
            ImageView img_cover = (ImageView) layout.findViewById(R.id.img_cover);
            if (urls_array != null) {
                Picasso.with(mActivity).load(urls_array[position]).into(img_cover);
            } else {
                img_cover.setImageResource(R.drawable.splash_background);
            }
            // Tapping the image toggles the top and bottom bars
            ll_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // barsHidden is the activity's field, so the shown or hidden state is shared by
                    // every page.
                    if (barsHidden) {
                        llTop.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.VISIBLE);
                        barsHidden = false;
                    } else {
                        llTop.setVisibility(View.GONE);
                        llBottom.setVisibility(View.GONE);
                        barsHidden = true;
                    }

                }
            });


            // The returned layout is the page's key: isViewFromObject matches it by identity, and
            // destroyItem removes this same view.
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            // Returns the length of the array passed in; loadPictures creates the adapter only
            // when that length is at least 1.
            return urls_array.length;
        }

        public String[] getUrls_array() {
            return urls_array;
        }

        public RealmResults<Picture> getPictureslist() {
            return pictureslist;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Builds the album info overlay and loads it into the web view. A valid ownerName gives "by"
     * plus that name with smaller fonts. Otherwise the text "by test" is used with larger fonts.
     */
    public void showAlbumInfo() {
        if (album != null) {
            String html = CommonUtility.isValid(ownerName) ? "<html><body style='font-family: Texta-Medium; background-color:rgba(0, 0, 0, 0.7); color: #FFFFFF;'><table style='margin: " +
                    "(topPadding)px 0px 0px (leftPadding)px;' cellspacing='0' border='0'><tr><td rowspan='2' style='padding: 0px 12px 0px 11px;'><img width='60' height='60' src='(ownerPictureUrl)'/></td><td" +
                    " height='50' style='font-family: Heuristica; font-size: 20px; font-weight: bold;'>" + htmlText(album.getName()) + "</td></tr><tr><td height='10' style='font-size: 14px;'>by " +
                    "" + htmlText(ownerName) + "</td></tr><tr><td></td><td height='10' style='font-size: 14px;'>" + album.getPictureCount() + " images / " + htmlText(album.getType()) + "</td></tr></table><table" +
                    " style='margin: 14px 0px 0px (leftPadding)px;' cellspacing='0' border='0' width='albumDescriptionWidth' height='calculatedLabelHeight)'><tr><td style='font-size: 14px;'" +
                    ">" + htmlText(album.getDescription()) + "</td></tr></table></body></html>" : "<html><body style='font-family: Texta-Medium; background-color:rgba(0, 0, 0, 0.7); color: #FFFFFF;'><table styl" +
                    "e='margin: (topPadding)px 0px 0px (leftPadding)px;' cellspacing='0' border='0'><tr><td rowspan='2' style='padding: 0px 12px 0px 11px;'><img width='60' height='60' sr" +
                    "c='(ownerPictureUrl)'/></td><td height='50' style='font-family: Heuristica; font-size: 24px; font-weight: bold;'>" + htmlText(album.getName()) + "</td></tr><tr><td height='10' st" +
                    "yle='font-size: 18px;'>by test</td></tr><tr><td></td><td height='10' style='font-size: 18px;'>" + album.getPictureCount() + " images / " + htmlText(album.getType()) +
                    "</td></tr></table><table style='margin: 14px 0px 0px (leftPadding)px;' cellspacing='0' border='0' width='albumDescriptionWidth' height='calculatedLabelHeight)'><tr><t" +
                    "d style='font-size: 16px;'>" + htmlText(album.getDescription()) + "</td></tr></table></body></html>";

            // Made transparent so the body's semi-transparent black background shows over the
            // picture beneath.
            webview.setBackgroundColor(Color.TRANSPARENT);
            // Loaded with no base URL, so the markup stands alone. Album text was already escaped
            // by htmlText before being joined in.
            webview.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null);

        }

    }

    /**
     * Escapes album text before it goes into the markup. For example, "Tom & Jerry" becomes "Tom
     * &amp; Jerry". A null value becomes the text "null".
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
