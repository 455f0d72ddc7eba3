// Stand-in for TedImagePicker's picker screen (gun0912.tedimagepicker 1.3.2; see builder/TedImagePicker).
package gun0912.tedimagepicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

/**
 * A grid of the device's images (the media store's, newest first); tapping one closes the screen
 * and hands that image's content Uri to the listener. Leaving without a tap picks nothing.
 */
public class TedImagePickerActivity extends Activity {

    private static OnSelectedListener pending;

    private final List<Uri> images = new ArrayList<>();
    private OnSelectedListener listener;

    /** Starts the picker for the listener. */
    public static void open(Context context, OnSelectedListener listener) {
        pending = listener;
        Intent intent = new Intent(context, TedImagePickerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pending;
        pending = null;
        Uri store = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The media store is queried at once, with no request for storage permission here, unlike
        // TedImagePicker, which asks for that permission before it shows any images.
        try (Cursor cursor = getContentResolver().query(store, new String[]{MediaStore.Images.Media._ID},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(store,
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))));
            }
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                image.setImageURI(images.get(position));
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            finish();
            if (listener != null) {
                listener.onSelected(images.get(position));
            }
        });
        setContentView(grid);
    }
}
