/*
 * Pages through a fixed array of drawable resource ids, one image per page, and reports taps
 * through onItemclic. addAll must be called before the pager asks for pages, because getCount
 * reads the array's length. Each page is a view inflated from the item layout and added to the
 * container; that view is also the key object returned to the pager, so isViewFromObject compares
 * them directly and destroyItem removes it.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import com.pelsara.pixo.R;

public class ImagePagerAdapter extends PagerAdapter {
    private Context mContext;
    private int[] imgArray;


    public ImagePagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_image_pager, container, false);
        ButterKnife.bind(this, layout);
        ImageView imgCover = layout.findViewById(R.id.img_cover);
        // The position doubles as the index into the array set by addAll.
        imgCover.setImageResource(imgArray[position]);
        imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemclic(position);
            }
        });
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imgArray.length;
    }

    public void addAll(int[] data) {
        this.imgArray = data;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Empty hook given the tapped page's position; subclasses override it.
     */
    protected void onItemclic(int pos) {

    }
}
