/*
 * An Android screen showing one album as a vertical ScrollView that rests at one of three scroll
 * positions: 0 for the full-screen hero image and title, midSnapPoint for the details, and
 * endSnapPoint for the picture grid. onCreate reads the album id and an optional clicked image URL
 * from the intent, builds the layout, then loads the album metadata, owner name, background image
 * and picture list through asynchronous callbacks. On finger release or fling, a target position
 * is chosen and scrollY is animated there. A scroll listener fades and shrinks the hero and slides
 * the dark action bar and publish button in near the end. endSnapPoint is only set after the first
 * layout pass, so it is 0 until then.
 */
package com.pelsara.pixo.activity.album;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.account.GetUserMetadataController;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.album.Picture;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.PictureContainer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.realm.RealmResults;

public class AlbumDetails extends BaseActivity {

    private static final String TAG = "AlbumDetails";
    /**
     * Animation length in milliseconds for a move across a whole segment; smoothScroll scales it
     * by the share of the segment actually travelled.
     */
    private static final long SCROLL_DURATION = 300;
    /**
     * Compared with the raw pixel difference between the fling's start and end Y; the velocity
     * threshold is in pixels per second, as GestureDetector reports it.
     */
    private static final double FLING_MIN_DISTANCE = 5.0;
    private static final double FLING_THRESHOLD_VELOCITY = 300.0;
    /**
     * These values are stored in focusedPage, and HERO_PAGE also serves as scroll position 0 in
     * toHeroPage and smoothScroll.
     */
    private static final int HERO_PAGE = 0;
    private static final int DETAILS_PAGE = 1;
    private static final int PICTURES_PAGE = 2;

    /**
     * Converted to pixels in setupLayout, so the details page rests this far above the bottom of
     * the first screen.
     */
    private static final int MID_SNAP_OFFSET = 200; // in dp

    private GestureDetectorCompat detector;
    private FrameLayout heroPage;
    private ScrollView scroll;

    private Point screenSize;
    private int midSnapPoint;
    /**
     * Stays 0 until the bottom buffer's first global layout sets it.
     */
    private int endSnapPoint;
    /**
     * Holds the last snap target; smoothScroll reads it to choose the segment length, which is why
     * the to*Page methods update it only after calling smoothScroll.
     */
    private int focusedPage;
    /**
     * Picasso keeps Target objects weakly, so the field keeps this callback reachable until the
     * clicked image has loaded.
     */
    private Target clickedTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(getClass().getSimpleName(), "AlbumDetails.onCreate()");

        // Without an album id the layout is still built, but nothing is loaded.
        String albumId = getIntent().getStringExtra("album_id");
        if (albumId != null)
            Log.i(getClass().getSimpleName(), "album_id=" + albumId);

        setContentView(R.layout.activity_album_details);

        final View backButtonLight = findViewById(R.id.btn_back_light);
        final View backButtonDark = findViewById(R.id.btn_back_dark);
        // The light and dark back buttons share this listener, so both behave exactly like the
        // system back key.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        };

        backButtonLight.setOnClickListener(listener);
        backButtonDark.setOnClickListener(listener);

        // Must run before loadAlbum, because the background thumbnail URL is built from the
        // screenSize set here.
        setupLayout();
        if (albumId != null) {
            // Optional; when it is null, the background goes straight to the screen-sized
            // thumbnail with no placeholder.
            String clickedUrl = getIntent().getStringExtra("album_clicked_url");
            loadAlbum(albumId, clickedUrl);
        }
    }

    public void setupLayout() {
        // Screen size in pixels, used for the buffer heights, the hero height, the snap points and
        // the thumbnail size.
        screenSize = BitmapLoader.getScreenSize(getWindowManager());
        heroPage = (FrameLayout) findViewById(R.id.album_hero_page);
        final View bgBuffer = findViewById(R.id.background_buffer);
        final TextView title = (TextView) findViewById(R.id.album_title);
        scroll = (ScrollView) findViewById(R.id.album_details_scroll);
        final View darkActionBar = findViewById(R.id.dark_action_bar);
        final View publishBtn = findViewById(R.id.btn_publish);
        final View bottomBuffer = findViewById(R.id.bottom_buffer);

        // Setup Hero Page layout
        bgBuffer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize.y));
        // Example: a 1920 px tall screen at density 3 gives 1920 - 150 = 1770 px.
        bottomBuffer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            screenSize.y - (int) BitmapLoader.dpToPx(this, 50)));

        // Setup Scroll View and GestureDetector
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The fling detector sees every event first; when it handles a fling, the release
                // snapping below is skipped for that event.
                if (detector.onTouchEvent(motionEvent)) {
                    return true;
                } else {
                    // On release, the nearest rest position wins, with the thresholds halfway
                    // between them. With midSnapPoint 1320 and endSnapPoint 3170, scrollY below
                    // 660 goes to the hero, below 2245 to the details, and anything else to the
                    // pictures.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP
                            || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        final int scrollY = scroll.getScrollY();
                        if (scrollY >= 0 && scrollY < midSnapPoint / 2) {
                            // If in the upper half of the region between initial position and mid point, snap to initial position (intro view)
                            toHeroPage();
                        } else if (scrollY >= midSnapPoint / 2 && scrollY < (midSnapPoint + endSnapPoint) / 2 ) {
                            // If closer to the mid point than to either end, snap to mid point (details view)
                            toDetailsPage();
                        } else {
                            // Otherwise, snap to end point (pictures view)
                            toPicturesPage();
                        }
                        // Consuming the release keeps the ScrollView from starting its own fling,
                        // which would fight the snap animation.
                        return true;
                    }
                }
                // All other events go on to the ScrollView, so ordinary dragging still scrolls.
                return false;
            }
        };
        scroll.setOnTouchListener(touchListener);

        // Fires for every scrollY change, including the ones driven by the snap animator.
        scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Transition Hero Page background image and Title
                final int scrollY = scroll.getScrollY();
                // The hero transition only runs between the top and the details position, so past
                // midSnapPoint the hero keeps its last values.
                if (scrollY >=0 && scrollY <= midSnapPoint) {
                    // Goes from 1 at the top to 0 at midSnapPoint; scrollY 660 of 1320 gives 0.5.
                    float alpha = 1.0f - ((float) scrollY / midSnapPoint);
                    // The hero loses exactly as much height as has been scrolled.
                    heroPage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            screenSize.y - scrollY));
                    // The title background fades out in the first half: alpha 1 gives 255, alpha
                    // 0.5 gives 0, and lower alpha is clamped to 0.
                    title.getBackground().setAlpha(Math.max(0, (int) ((2 * alpha - 1) * 255)));
                    // The title margin shrinks from 50 dp to 0 on all sides; alpha 0.5 gives 25
                    // dp.
                    int buffer = (int) BitmapLoader.dpToPx(AlbumDetails.this, alpha * 50);
                    ((ViewGroup.MarginLayoutParams) title.getLayoutParams()).setMargins(buffer, buffer, buffer, buffer);
                }

                // Slide the action bar and publish button in near the end point
                final int bottomStart = endSnapPoint - darkActionBar.getHeight() * 2;
                // The bars start moving two action bar heights before endSnapPoint. With a 168 px
                // bar and end 3170, bottomStart is 2834, and scrollY 3002 gives a fraction of 0.5.
                float bottomBarHiddenFraction = 1.0f - (float) (scrollY - bottomStart) / (endSnapPoint - bottomStart);
                // Clamped to 0..1, so the bars stay fully hidden above the band and fully shown
                // past endSnapPoint.
                if (bottomBarHiddenFraction < 0)
                    bottomBarHiddenFraction = 0;
                else if (bottomBarHiddenFraction > 1)
                    bottomBarHiddenFraction = 1;

                // The bar slides up out of view and the publish button slides down, each by its
                // own height times the fraction.
                darkActionBar.setTranslationY(-darkActionBar.getHeight() * bottomBarHiddenFraction);
                publishBtn.setTranslationY(publishBtn.getHeight() * bottomBarHiddenFraction);
            }
        });

        // The buffer's Y position is only known after layout. Example: a screen of 1920 px, Y 1400
        // and 50 dp of 150 px give endSnapPoint 3170.
        bottomBuffer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Calculate the end snap point for the ScrollView
                endSnapPoint = screenSize.y + (int) bottomBuffer.getY() - (int) BitmapLoader.dpToPx(AlbumDetails.this, 50);
                // Removing the listener keeps endSnapPoint from being recomputed on later layouts.
                bottomBuffer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The bar heights are only known after layout, so the initial hidden offsets are applied
        // here. They match bottomBarHiddenFraction = 1 above.
        darkActionBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Start hidden above the screen
                darkActionBar.setTranslationY(-darkActionBar.getHeight());
                darkActionBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        publishBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Start hidden below the screen
                publishBtn.setTranslationY(publishBtn.getHeight());
                publishBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The touch listener reads this field only when an event arrives, so it only has to be set
        // before the first touch.
        detector = new GestureDetectorCompat(this, new FlingDetector());

        focusedPage = HERO_PAGE;
        // Example: 1920 px minus 200 dp at density 3 (600 px) gives 1320.
        midSnapPoint = screenSize.y - (int) BitmapLoader.dpToPx(AlbumDetails.this, MID_SNAP_OFFSET);
    }

    private void loadAlbum(String albumId, final String clickedUrl) {
        // Only an AlbumResponse is acted on; any other completion type is logged and then ignored.
        AlbumController.getInstance(this).getAlbum(new Callback() {
            @Override
            public void onCompletion(Response response) {
                Log.i(getClass().getSimpleName(), "album.resp is " + response.getClass().getSimpleName());
                if (response instanceof Album.AlbumResponse) {
                    final Album album = ((Album.AlbumResponse) response).getItem();

                    // Album Metadata: Title, Timestamp, Description, Owner
                    setText(R.id.album_title, album.getName());
                    setText(R.id.album_timestamp, parseTs(album.getTs()));
                    setText(R.id.album_description, album.getDescription());
                    // For the user's own album, the name comes from the session; otherwise it
                    // needs a second asynchronous fetch by member id.
                    if (getSessionUser().getId().equals(album.getMemberId())) {
                        setText(R.id.album_owner, getSessionUser().getUsername());
                    } else {
                        GetUserMetadataController.getInstance(AlbumDetails.this).getUserMetadata(new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                Log.d(TAG, "got member: " + response.toString());
                                setText(R.id.album_owner, ((User.UserResponse) response).getItem().getUsername());
                            }

                            @Override
                            public void onFailure(Response response) {
                                Log.e(TAG, "failed to get member meta: " + response.toString());
                            }
                        }, album.getMemberId());
                    }

                    // Background Image
                    final ImageView backgroundImage = (ImageView) findViewById(R.id.album_details_background);
                    // The thumbnail is requested at the full screen size in pixels.
                    final String thumbUrl = Image.getImageURL(album.getThumbnail(), screenSize.x, screenSize.y);
                    // The clicked image is shown as the placeholder while the screen-sized
                    // thumbnail loads. The larger request starts after the clicked image has
                    // loaded or failed.
                    if (clickedUrl != null) {
                        clickedTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Log.d(TAG, "Picasso > onBitmapLoaded");
                                Drawable currentBitmap = new BitmapDrawable(getResources(), bitmap);
                                // The clicked bitmap becomes the placeholder, so the background
                                // never goes blank while the larger thumbnail loads.
                                Picasso.with(AlbumDetails.this).load(thumbUrl)
                                        .placeholder(currentBitmap).into(backgroundImage);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolder) {
                                Log.d(TAG, "Picasso > onPrepareLoad");
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                Log.d(TAG, "Picasso > onBitmapFailed");
                                // If the clicked image fails, the thumbnail loads without a
                                // placeholder.
                                Picasso.with(AlbumDetails.this).load(thumbUrl).into(backgroundImage);
                            }
                        };
                        Picasso.with(AlbumDetails.this).load(clickedUrl).into(clickedTarget);
                    } else {
                        Picasso.with(AlbumDetails.this).load(thumbUrl).into(backgroundImage);
                    }

                    // Load and show the picture container
                    loadPictures(album.getId());
                }
            }

            @Override
            public void onFailure(Response response) {
                // On failure only a toast appears, and the pictures are never requested.
                Toast.makeText(AlbumDetails.this, response.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, albumId);
    }

    private void loadPictures(String albumId) {
        Log.d(TAG, "loadPictures(" + albumId + ")");
        AlbumController controller = AlbumController.getInstance(this);
        controller.setRefresh(true);
        controller.getPictures(new Callback() {
            @Override
            public void onCompletion(Response response) {
                Log.d(TAG, "pictures:" + response.toString());
                try {
                    RealmResults<Picture> pictures = ((Picture.PictureResponse) response).getList();
                    Log.d(TAG, "pictures.size()= " + pictures.size());
                    // Builds one 200x200 image URL per picture, in result order.
                    String[] uris = new String[pictures.size()];
                    for (int i = 0; i < pictures.size(); i++) {
                        uris[i] = Image.getImageURL(pictures.get(i).getUuid(), 200, 200);
                    }
                    PictureContainer view = (PictureContainer) findViewById(R.id.picture_container);
                    view.setVisibility(View.VISIBLE);
                    view.setupLayout(uris, -1);
                } catch (Exception e) {
                    // Errors from the cast or from setting up the container are only logged, and
                    // the container may stay hidden.
                    Log.e(TAG, "error parsing pictures", e);
                }
            }

            @Override
            public void onFailure(Response response) {
                Log.e(TAG, "failed getting pictures for album: " + response.toString());
            }
        }, albumId);
    }

    private void toHeroPage() {
        smoothScroll(HERO_PAGE);
        focusedPage = HERO_PAGE;
    }

    private void toDetailsPage() {
        smoothScroll(midSnapPoint);
        focusedPage = DETAILS_PAGE;
    }

    private void toPicturesPage() {
        smoothScroll(endSnapPoint);
        focusedPage = PICTURES_PAGE;
    }

    /**
     * The duration is proportional to the distance left over the length of the segment being
     * crossed, so a short remaining move finishes quickly.
     */
    private void smoothScroll(int position) {
        final int segmentLength;
        final float ratio;
        // focusedPage still holds the previous page here, so the segment is chosen from where the
        // last snap went. Moves from or to the hero use midSnapPoint; the rest use the gap between
        // the mid and end points.
        if (focusedPage == HERO_PAGE) {
            segmentLength = midSnapPoint;
        } else if (focusedPage == DETAILS_PAGE && position == HERO_PAGE) {
            segmentLength = midSnapPoint;
        } else if (focusedPage == DETAILS_PAGE && position == endSnapPoint) {
            segmentLength = endSnapPoint - midSnapPoint;
        } else {
            segmentLength = endSnapPoint - midSnapPoint;
        }
        // Example: leaving the hero with scrollY 400 toward 1320 gives 920 / 1320 ≈ 0.70, about
        // 209 ms. The ratio can exceed 1 if a drag went past the segment.
        ratio =  Math.abs((float) scroll.getScrollY() - position) / segmentLength;

        // Animates the ScrollView's scrollY property by name, which also triggers the scroll
        // listener's transitions on every frame.
        ObjectAnimator animator = ObjectAnimator.ofInt(scroll, "scrollY", position);
        animator.setDuration((int) (ratio * SCROLL_DURATION));
        animator.start();
    }

    /**
     * Only vertical flings are handled; a finger moving up (start Y greater than end Y) moves
     * forward through the pages.
     */
    private class FlingDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            final int scrollY = scroll.getScrollY();
            // A fast upward fling moves one page forward, and at or past endSnapPoint it is
            // consumed without moving.
            if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_THRESHOLD_VELOCITY) {
                //Snap to details page
                if (scrollY < midSnapPoint) {
                    toDetailsPage();
                } else if (scrollY < endSnapPoint) {
                    // snap to pictures
                    toPicturesPage();
                }
                // Returning true makes the touch listener consume the event, skipping release
                // snapping.
                return true;
            } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_THRESHOLD_VELOCITY) {
                // A fast downward fling moves one page back; at scrollY 0 it is consumed with no
                // scroll.
                if (scrollY > 0 && scrollY < midSnapPoint) {
                    toHeroPage();
                } else if (scrollY >= midSnapPoint && scrollY < endSnapPoint) {
                    toDetailsPage();
                }
                return true;
            }
            // Slow or short flings fall through, so the release snapping decides the position
            // instead.
            return false;
        }
    }
}
