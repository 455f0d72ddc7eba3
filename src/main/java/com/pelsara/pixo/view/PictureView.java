/*
 * A grid cell that loads one picture with Glide and opens the album image detail screen when
 * tapped. If the cell has no size yet, its target size is a third of the screen width minus
 * padding, and that size replaces a "200x200" token in the image URL; once laid out, the real
 * dimensions are used instead. onMeasure keeps the cell square.
 */
package com.pelsara.pixo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.album.PublicAlbumDetail;
import com.pelsara.pixo.util.BitmapLoader;

public class PictureView extends FrameLayout {

    private static final int DEFAULT_SCREEN_WIDTH = 500;
    private static final int DEFAULT_PADDING = 40;
    /**
     * This value is shared by all cells and captured once, from the first Activity context. Until
     * then, the size is based on a default width of 500 dp.
     */
    private static Point screenSize;

    private ImageView image;

    private int size;
    Context mContext;
    public PictureView(Context context) {
        super(context);
        mContext=context;
        int defaultWidth = (int) BitmapLoader.dpToPx(getContext(), DEFAULT_SCREEN_WIDTH);

        // Capture screen size (if it's not available yet)
        if (screenSize == null && getContext() instanceof Activity) {
            screenSize = BitmapLoader.getScreenSize(((Activity) getContext()).getWindowManager());
        }

        int screenWidth = defaultWidth;

        // Replace screen width with the actual value if available
        if (screenSize != null) {
            screenWidth = screenSize.x;
        }

        // A third of the screen width, minus padding
        int size = (screenWidth / 3) - (int)BitmapLoader.dpToPx(getContext(), DEFAULT_PADDING);
        // For example, with a screen 1080 pixels wide and 40 dp converting to 120 pixels, the size
        // is 1080 / 3 - 120 = 240.
        this.size = size;

        LayoutInflater.from(context).inflate(R.layout.view_picture, this, true);

        image = (ImageView) findViewById(R.id.picture_image);
    }

    public void bindData(String url, boolean showActions, final int position) {
        String replacedUrl;

        // Before the first layout, width and height are zero, so the computed square size is used.
        // Only the literal "200x200" is replaced, so a URL without it loads unchanged.
        if (getWidth() > 0 && getHeight() > 0) {
            replacedUrl =  url.replace("200x200", getWidth() + "x" + getHeight());
        } else {
            replacedUrl = url.replace("200x200", size + "x" + size);
        }

        // DiskCacheStrategy.ALL caches both the source and the resized image. The placeholder
        // colour shows while loading, and network reads time out after 5000 ms.
        Glide.with(getContext())
                .load(replacedUrl)
                .dontAnimate()
                .placeholder(R.color.darken_background)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .timeout(5000)
                .into(image);
        // Each bind sets a new listener, so the captured position is the current one. Only
        // AlbumDetailsNew and PublicAlbumDetail hosts open the detail screen; any other host
        // ignores the tap.
        image.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (getContext() instanceof Activity) {
                                                        Activity activity = (Activity)getContext();
                                                        if (activity instanceof AlbumDetailsNew) {
                                                            AlbumDetailsNew albumDetailsNew = (AlbumDetailsNew) activity;
                                                            albumDetailsNew.getAlbumPictures();
                                                            UiHelper.startAlbumImageDetail(mContext, position, albumDetailsNew.getAlbumId());

                                                        }
                                                       else if(activity instanceof PublicAlbumDetail){
                                                            PublicAlbumDetail publicAlbumDetail = (PublicAlbumDetail) activity;
                                                            UiHelper.startAlbumImageDetail(mContext, position, publicAlbumDetail.getAlbumId());
                                                        }
                                                    }}

                                            });
    }

    /**
     * Passing widthMeasureSpec for both dimensions makes the height follow the width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //noinspection SuspiciousNameCombination
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
