package com.pelsara.pixo.create;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import pixo.server.StandInServer;

/** Shared by the album creation tests: the server, the member's earlier albums, the media store. */
public final class Creating {

    private Creating() {
    }

    /** Starts the stand-in server. */
    static StandInServer start() {
        AppRun.startProviders();
        return StandInServer.start(AppRun.SERVER_PORT);
    }

    /** An album the member made earlier: on the server (SetAlbum) and in the app's local store. */
    static String album(String name) throws Exception {
        String id = AppRun.post("{\"action\":\"SetAlbum\",\"id\":\"\",\"type\":\"UPLOAD\",\"name\":\"" + name + "\"}")
                .getString("id");
        Album album = new Album();
        album.setId(id);
        album.setName(name);
        album.setType(Album.TYPE_UPLOAD);
        RealmManager.getRealm().executeTransaction(realm -> realm.insertOrUpdate(album));
        return id;
    }

    /**
     * Links the member's account of a photo source as the Sources screen does: asks for the
     * source's parameters and opens the consent page of their redirect_url.
     */
    static void link(String source) throws Exception {
        AppRun.browse(AppRun.post("{\"action\":\"GetSourceParameters\",\"source\":\"" + source + "\"}")
                .getString("redirect_url"));
    }

    /** An activity to open screens from, as their callers do. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lays the list out in a phone-sized frame and taps the given view of its item at pos. */
    public static void tap(RecyclerView list, int pos, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(viewId).performClick();
    }

    /** Puts small JPEG files of the given folder into the device's media store (empty on a new device). */
    public static void addPhotos(String folder, int count) throws IOException {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        if (Media.device != RuntimeEnvironment.getApplication()) {
            Media.device = RuntimeEnvironment.getApplication();
            Media.rows.clear();
        }
        for (int i = 0; i < count; i++) {
            File file = Files.createTempFile("photo", ".jpg").toFile();
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            image.setRGB(i, i, Color.ORANGE.getRGB());
            ImageIO.write(image, "jpg", file);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder);
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The file's bytes, as the media provider would open it.
            Shadows.shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /**
     * The media store's images: rows of _ID, BUCKET_DISPLAY_NAME, DATA (the file), BUCKET_ID (the
     * folder's hash) and DISPLAY_NAME; a selection by BUCKET_ID is honoured.
     */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();
        /** The application (the device) whose store the rows are. */
        static android.app.Application device;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID,
                    MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.DISPLAY_NAME});
            for (Object[] row : rows) {
                if (selection == null || !selection.startsWith(MediaStore.MediaColumns.BUCKET_ID) || row[3].equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String folder = values.getAsString(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
            String file = values.getAsString(MediaStore.MediaColumns.DATA);
            long id = rows.isEmpty() ? 1 : (long) rows.get(rows.size() - 1)[0] + 1;
            rows.add(new Object[]{id, folder, file, String.valueOf(folder.hashCode()), new File(file).getName()});
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return rows.removeIf(row -> row[0].equals(ContentUris.parseId(uri))) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
