/*
 * Pages through album pictures in a ViewPager using plain views rather than fragments.
 * instantiateItem inflates a page, loads the picture's URL with Glide and returns the page view
 * itself as the key. isViewFromObject compares that key by identity, and destroyItem removes it.
 * addAll appends pictures and keeps the whole list sorted by timestamp.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.model.album.AlbumPicture;
import com.pelsara.pixo.util.CommonUtility;

import java.util.ArrayList;
import java.util.Comparator;

public class AlbumImagePagerAdapter extends PagerAdapter {
    ArrayList<AlbumPicture> images;

    private Context mContext;


    public AlbumImagePagerAdapter(Context mContext) {
        this.mContext = mContext;
        images = new ArrayList<>();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_album_image_pager, container, false);
        ButterKnife.bind(this, viewGroup);
        ImageView imageView = viewGroup.findViewById(R.id.img_cover);
        AlbumPicture image = images.get(position);
        // A page whose picture is null, or whose uuid fails CommonUtility.isValid, keeps an empty
        // image view with no placeholder.
        if (image != null && CommonUtility.isValid(image.getUuid())) {
            Glide.with(mContext)
                    .load(image.getUrl())
                    .placeholder(R.color.darken_background)
                    .into(imageView);
        }
        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public void addAll(ArrayList<AlbumPicture> images) {
        this.images.addAll(images);
        // The whole list is re-sorted ascending by getTs after each append, so old and new
        // pictures interleave by time; every picture needs a non-null timestamp here.
        this.images.sort(new Comparator<AlbumPicture>() {
            @Override
            public int compare(AlbumPicture o1, AlbumPicture o2) {
                return o1.getTs().compareTo(o2.getTs());
            }
        });
    }

    public void clear() {
        this.images.clear();
    }
}
