/*
 * Supplies a fixed number of ViewPager pages, each a fragment that shows one drawable picked by
 * name at runtime. getItem builds a fragment for a position. newInstance stores the position and
 * the base name in the fragment's arguments, onCreate reads them back, and onCreateView resolves
 * the drawable. The page count comes straight from the constructor, so positions run from 0 to
 * imageNum - 1, and page 0 shows no image.
 */
package com.pelsara.pixo.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.S;
import com.pelsara.pixo.view.UiHelper;

public class ImagePagerAdapter extends FragmentPagerAdapter {
    /**
     * Base drawable name; the page number, and sometimes an aspect-ratio suffix, are appended to
     * it.
     */
    private final String imageName; // Name path of the image
    private final int imageNum;     // Max number of image to display

    /**
     * A fragment represent a single screen in ViewPager
     */
    public static class ImageFragment extends Fragment {
        private static final String TAG = "ImageFragment";

        /**
         * Page position; 0 means this page hides its image view.
         */
        private int num;            // Number of fragment
        private String imageName;   // Name path of the image

        private static ImageFragment newInstance(int num, String imageName) {
            ImageFragment f = new ImageFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            // These keys must match the ones read back in onCreate.
            args.putInt("num", num);
            args.putString("imageName", imageName);
            f.setArguments(args);

            Log.i(TAG, S.get(R.string.i_get_fragment, S.get(R.string.extra_fragment_image, num, imageName + num)));

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                Bundle args = getArguments();
                num = args.getInt("num");
                imageName = args.getString("imageName");
            } else {
                // Without arguments the fragment falls back to num 0, so it shows no image.
                num = 0;
                imageName = "";
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_image, container, false);
            ImageView imageView = (ImageView) v.findViewById(R.id.image);

            String aspectRatioSuffix = "";

            // Screens with a ratio below 1.8 use the _16_9 variants: for base "tour", num 2 and
            // ratio 1.78 the name becomes "tour2_16_9", while at 2.0 it stays "tour2".
            if (UiHelper.getDeviceAspectRatio() < 1.8) {
                aspectRatioSuffix = "_16_9";
            }

            // Position 0 never looks up a drawable, so the first page stays blank.
            if (num != 0) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(getResources().getIdentifier(
                        imageName + num + aspectRatioSuffix,
                        "drawable",
                        getContext().getPackageName()));
            } else {
                imageView.setVisibility(View.GONE);
            }

            return v;
        }
    }

    public ImagePagerAdapter(FragmentManager fm, String imageName, int imageNum) {
        super(fm);
        this.imageName = imageName;
        this.imageNum = imageNum;
    }

    public Fragment getItem(int position) {
        return ImageFragment.newInstance(position, imageName);
    }

    public int getCount() {
        return imageNum;
    }
}
