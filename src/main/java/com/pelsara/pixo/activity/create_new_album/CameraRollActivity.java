/*
 * Shows the device's photos in two tabs and lets the user pick images or whole folders for a new
 * album, or return picks to an edit screen. A permission check in onCreate leads to fn_imagespath,
 * which scans the MediaStore once and fills the static al_images (one entry per photo) and
 * album_images (one entry per folder). Those lists feed both adapters, and the tab handlers refill
 * the adapters from them. Adapter clicks update the bottom bar. The add button then either posts
 * the selection over EventBus or opens a naming dialog that starts the next screen. In tab 0 the
 * dialog passes the picked images directly; in tab 1 it hands them over through the app instance.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.eventbus.EventEditImages;
import com.pelsara.pixo.activity.model.Model_images;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.adapter.NewAdapter.CreateAlbumFolderAdapter;
import com.pelsara.pixo.adapter.NewAdapter.CreateAlbumSelectImageAdapter;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.ImageCompression;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CameraRollActivity extends BaseAppCompatActivity {

    private static final String TAG = "CameraRollActivity";
    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.txt_photos)
    TextView txtPhotos;
    @BindView(R.id.txt_albumns)
    TextView txtAlbumns;
    @BindView(R.id.rcv_photos)
    RecyclerView rcvPhotos;
    @BindView(R.id.rcv_albums)
    RecyclerView rcvAlbums;
    @BindView(R.id.txt_photos_selected)
    TextView txtPhotosSelected;
    @BindView(R.id.txt_add)
    TextView txtAdd;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.frame_album)
    FrameLayout frameAlbum;
    /**
     * Static, so both lists are shared by every instance of this activity and outlive it;
     * fn_imagespath clears and refills them on each scan, and the tab handlers copy them back into
     * the adapters.
     */
    public static ArrayList<Model_images> al_images = new ArrayList<>();
    public static ArrayList<Model_images> album_images = new ArrayList<>();
    /**
     * Text pre-filled into the naming dialog; only setBottomViewAlbum sets it to something
     * non-empty (the first selected album), every other path resets it to "".
     */
    String albumName = "";
    SourcesData.Source source;
    boolean folderExists;
    ImageCompression imageCompression;
    CreateAlbumSelectImageAdapter imageAdapter;
    CreateAlbumFolderAdapter albumFolderAdapter;
    String from;
    /**
     * Which tab is showing, 0 for photos and 1 for albums; the naming dialog reads it to pick the
     * photo flow or the album flow.
     */
    int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_roll);
        ButterKnife.bind(this);
        imageCompression = new ImageCompression(mActivity);
        // Name checked in the permission callback to decide whether the gallery is loaded, and
        // passed on unchanged to the next screen.
        source = getIntent().getParcelableExtra("data");

        from = getIntent().getStringExtra("from");

        // Each photo tap records the tapped position in the adapter and then recomputes the bottom
        // bar from the adapter's selection.
        imageAdapter = new CreateAlbumSelectImageAdapter(mActivity, "camera") {
            @Override
            protected void onMainClick(Model_images data, int pos) {
                super.onMainClick(data, pos);
                imageAdapter.setSelect_pos(pos);
                setBottomView();
            }
        };
        rcvPhotos.setAdapter(imageAdapter);

        // Initialize albumFolderAdapter
        albumFolderAdapter = new CreateAlbumFolderAdapter(mActivity) {
            // After the adapter handles the tap, the bottom bar is redrawn with the album count
            // and image total.
            @Override
            protected void onMainClick(Model_images data, int pos) {
                super.onMainClick(data, pos);
                setBottomViewAlbum();
            }
        };
        rcvAlbums.setAdapter(albumFolderAdapter);

        // check local permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later use the per-media READ_MEDIA_IMAGES permission, while older
            // versions need READ_EXTERNAL_STORAGE; both paths share permissionlistener, so loading
            // only starts from its grant callback.
            TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(R.string.permission_msg)
                    .setPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                    .check();
        } else {
            TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(R.string.permission_msg)
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so a user arriving from the welcome screen sees
        // the hint again after returning from another screen; the analytics event is sent only
        // when the button is pressed.
        if (from != null && from.equalsIgnoreCase("welcome")) {
            UiHelper.showAlertDialogForOneButton(CameraRollActivity.this, "Pick out a collection of photos to view on your TV",
                    false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle parameters = new Bundle();
                            addAppEvent("pixo_camera_roll_popup", parameters);
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Only the welcome flow logs the exit event, and it does so before the default back
        // handling finishes the activity.
        if (from != null && from.equalsIgnoreCase("welcome")) {
            Bundle parameters = new Bundle();
            addAppEvent("pixo_camera_roll_exit", parameters);
        }
        super.onBackPressed();
    }

    @OnClick({R.id.btn_back_secondary, R.id.txt_add, R.id.txt_photos, R.id.txt_albumns})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                // Home and edit callers are already on the back stack, so finishing returns to
                // them; any other value, including a null extra, opens the home screen instead.
                if ("home".equals(from) || "edit".equals(from)) {
                    finish();
                } else if ("welcome".equals(from)) {
                    Bundle parameters = new Bundle();
                    addAppEvent("pixo_camera_roll_exit", parameters);
                    finish();
                } else {
                    UiHelper.startHomeActivity(this);
                }
                break;
            case R.id.txt_add:
                // A null or non-"edit" caller gets the naming dialog; the edit caller gets the
                // current photo selection posted on the default EventBus and this screen closes.
                if (!"edit".equalsIgnoreCase(from)) {
                    if ("welcome".equalsIgnoreCase(from)) {
                        Bundle parameters = new Bundle();
                        addAppEvent("pixo_camera_roll_add", parameters);
                    }
                    showCreateAlbumDialog();
                } else {
                    // Post the selected images back to the editing screen
                    EventBus.getDefault().post(new EventEditImages(imageAdapter.getSelectedImages()));
                    finish();
                }
                break;
            case R.id.txt_photos:
                // Rebuilds the photo adapter from the cached scan instead of querying again, and
                // hides the bottom bar even though earlier selections may be gone after the clear.
                type = 0;
                imageAdapter.clear();
                imageAdapter.setRefresh();
                imageAdapter.addAll(al_images);
                albumName = "";
                frmSelected.setVisibility(View.GONE);
                txtPhotos.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                txtAlbumns.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
                rcvAlbums.setVisibility(View.GONE);
                rcvPhotos.setVisibility(View.VISIBLE);
                frameAlbum.setVisibility(View.GONE); // Hide folder images
                break;
            case R.id.txt_albumns:
                // Mirrors the photos branch for folders, refilling the folder adapter from
                // album_images and showing the album frame.
                type = 1;
                // Clear albumFolderAdapter
                albumFolderAdapter.clear();
                albumFolderAdapter.setRefresh();
                // Read and set folder images
                albumFolderAdapter.addAll(album_images);
                albumName = "";
                frmSelected.setVisibility(View.GONE);
                txtPhotos.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
                txtAlbumns.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                rcvAlbums.setVisibility(View.VISIBLE);

                rcvPhotos.setVisibility(View.GONE);
                frameAlbum.setVisibility(View.VISIBLE); // Show folder images
                break;
        }
    }

    /**
     * Create Album Dialog template
     */
    private void showCreateAlbumDialog() {
        // Builds a non-cancelable naming dialog; confirming with the keyboard Done action or the
        // button validates the name, logs the welcome event if needed, dismisses, and starts the
        // photo or album flow depending on type.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CameraRollActivity.this);
        final View popupView = getLayoutInflater().inflate(R.layout.dialog_create_album_name, null);
        alertDialogBuilder.setView(popupView);

        TextView txt_next = popupView.findViewById(R.id.txt_next);
        txt_next.setText("Create Album");
        final EditText editText = popupView.findViewById(R.id.edt_name);
        final ImageView imgCancel = popupView.findViewById(R.id.img_cancel);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the confirm button only from three characters up, for example "ab" stays
                // disabled and "abc" enables it; the clear icon shows for any non-empty text.
                if (s.length() == 0) {
                    imgCancel.setVisibility(View.GONE);
                    txt_next.setEnabled(false);
                    txt_next.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
                } else {
                    imgCancel.setVisibility(View.VISIBLE);
                    if (s.length() > 2) {
                        txt_next.setEnabled(true);
                        txt_next.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                    } else {
                        txt_next.setEnabled(false);
                        txt_next.setTextColor(ContextCompat.getColor(mActivity, R.color.light_gray_ios));
                    }
                }
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        // Set after the watcher is attached, so filling in albumName runs the watcher and the
        // button state matches the initial text.
        editText.setText(albumName);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        // Turning off cancel and outside-touch dismissal leaves the confirm action and the Done
        // key as the ways out; the clear icon only empties the text.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        editText.requestFocus();
        UiHelper.showKeyboard(mActivity);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key repeats the button's three-character check itself, because the key
                // still works while the button is disabled.
                if (actionId == EditorInfo.IME_ACTION_DONE && editText.getText().length() > 2) {
                    if (CommonUtility.isValid(editText.getText().toString())) {
                        if (from != null && from.equalsIgnoreCase("welcome")) {
                            Pixo.isFirstTimeUser = true;
                            Bundle parameters = new Bundle();
                            addAppEvent("pixo_camera_roll_name", parameters);
                        }
                        alertDialog.dismiss();
                        // In the photo tab nothing starts when no image is selected, although the
                        // dialog has already been dismissed.
                        if (type == 0) {
                            if (imageAdapter != null && imageAdapter.getSelectedImages().size() > 0) {
                                UiHelper.startNewAlbumActivity(mActivity, editText.getText().toString(),
                                        imageAdapter.getSelectedImages(), source, "0");
                            }
                        } else {
                            // Store the selected albums' images on the app instance for the next screen
                            Pixo myApp = Pixo.getAppInstance();
                            // The list on the app instance is emptied first so images from an
                            // earlier album creation do not carry into this one; the next screen
                            // gets null and reads this list instead.
                            if (!myApp.cameraRollSelectedImages.isEmpty()) {
                                myApp.cameraRollSelectedImages.clear();
                            }
                            myApp.cameraRollSelectedImages.addAll(albumFolderAdapter.getSelectedImagesNew());
                            Log.d(TAG, "Saving image list to the app instance");

                            UiHelper.startNewAlbumListActivity(mActivity, editText.getText().toString(),
                                    null, source, "1");
                        }
                    }
                }
                // Returning false leaves the key event to the default editor handling even after
                // the dialog was dismissed.
                return false;
            }
        });

        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button can only be clicked once the watcher has enabled it, so this path
                // already has at least three characters; only CommonUtility.isValid is checked
                // here.
                if (CommonUtility.isValid(editText.getText().toString())) {
                    if (from != null && from.equalsIgnoreCase("welcome")) {
                        Pixo.isFirstTimeUser = true;
                        Bundle parameters = new Bundle();
                        addAppEvent("pixo_camera_roll_name", parameters);
                    }
                    alertDialog.dismiss();
                    if (type == 0) {
                        if (imageAdapter != null && imageAdapter.getSelectedImages().size() > 0) {
                            UiHelper.startNewAlbumActivity(mActivity, editText.getText().toString(),
                                    imageAdapter.getSelectedImages(), source, "0");
                        }
                    } else {
                        // Store the selected albums' images on the app instance for the next screen
                        Pixo myApp = Pixo.getAppInstance();
                        if (!myApp.cameraRollSelectedImages.isEmpty()) {
                            myApp.cameraRollSelectedImages.clear();
                        }
                        myApp.cameraRollSelectedImages.addAll(albumFolderAdapter.getSelectedImagesNew());
                        Log.d(TAG, "Saving image list to the app instance");

                        UiHelper.startNewAlbumListActivity(mActivity, editText.getText().toString(),
                                null, source, "1");
                    }
                }
            }
        });
    }

    // Check for permission
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // The PhotosPermShown flag makes the authorized event fire only once per install's
            // preferences, on the first callback; later grants skip logging.
            SharedPreferences prefs = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
            String photosPermShown = "PhotosPermShown";
            if (!prefs.getBoolean(photosPermShown, false)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(photosPermShown, true);
                editor.apply();
                Bundle parameters = new Bundle();
                addAppEvent("pixo_photos_perm_authorized", parameters);
            }
            // Loading happens only when the source name is "gallery" or the camera-roll string,
            // compared without case; other sources get the permission but no scan.
            if (source.getName().equalsIgnoreCase("gallery") ||
                    source.getName().equalsIgnoreCase(getString(R.string.camera_roll))) {
                fn_imagespath();
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // Shares the PhotosPermShown flag with the grant path, so whichever result comes first
            // is the only one logged.
            SharedPreferences prefs = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
            String photosPermShown = "PhotosPermShown";
            if (!prefs.getBoolean(photosPermShown, false)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(photosPermShown, true);
                editor.apply();
                Bundle parameters = new Bundle();
                addAppEvent("pixo_photos_perm_denied", parameters);
            }
        }
    };

    /**
     * Load phone gallery images and albums
     */
    public void fn_imagespath() {
        // Cleared first so a repeated scan does not append duplicates to the shared static lists.
        al_images.clear();
        album_images.clear();

        int folderPosition = 0;
        Uri uri;
        Cursor cursor;
        int column_index_id, column_index_folder_name;
        String imageUriString;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Only the row id and folder name are read; rows come newest first by DATE_TAKEN, which
        // sets the order of both lists.
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        cursor = getApplicationContext().getContentResolver().query(uri, projection, null,
                null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // A null cursor leaves both lists empty and the adapters untouched.
        if (cursor == null) {
            return;
        }
        try {

        column_index_id = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
        column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext()) {
            // The content URI for each image is the images collection URI with the row id
            // appended, and this string is what both lists store.
            Uri photoUri = Uri.withAppendedPath(uri, cursor.getString(column_index_id));
            if (photoUri == null)
                continue;
            imageUriString = photoUri.toString();
            if (imageUriString != null) {
                // Each row scans every folder found so far, so the cost grows with rows times
                // folders. A match sets folderExists and folderPosition for the branch below.
                if (album_images.size() > 0) {
                    for (int i = 0; i < album_images.size(); i++) {
                        Model_images model_images = album_images.get(i);
                        if (model_images.getStr_folder() != null &&
                                model_images.getStr_folder().equals(cursor.getString(column_index_folder_name))) {
                            folderExists = true;
                            folderPosition = i;
                            break;
                        } else {
                            folderExists = false;
                        }
                    }
                }

                ArrayList<String> al_path;
                Model_images model_images;

                // A fresh list is built for every row and then set on the folder, so the folder's
                // previous path list object is replaced rather than appended to.
                al_path = new ArrayList<>();
                // On the first row of the first scan the folder list is empty, so folderExists
                // still has its default false and a new folder entry is made. Example: rows A in
                // Camera, B in Screenshots, C in Camera give Camera [A, C] and Screenshots [B].
                if (folderExists) {
                    al_path.addAll(album_images.get(folderPosition).getAl_imagepath());
                    al_path.add(imageUriString);
                    album_images.get(folderPosition).setAl_imagepath(al_path);
                } else {
                    al_path.add(imageUriString);
                    model_images = new Model_images();
                    model_images.setStr_folder(cursor.getString(column_index_folder_name));
                    model_images.setAl_imagepath(al_path);
                    album_images.add(model_images);
                }

                // Every row also gets its own entry in al_images, keeping the flat photo list in
                // the same newest-first order, for example [A, B, C].
                model_images = new Model_images();
                model_images.setImg_path(imageUriString);
                al_images.add(model_images);
            }
        }
        } finally {
            cursor.close();
        }
        // The adapters are filled only after the cursor is closed, with every row already
        // processed.
        imageAdapter.addAll(al_images);
        albumFolderAdapter.addAll(album_images);
    }

    /**
     * Photo amount display template
     */
    private void setBottomView() {
        // Any non-empty photo selection clears albumName, so the naming dialog for photos opens
        // blank.
        if (imageAdapter != null && imageAdapter.getSelectedImages().size() > 0) {

            albumName = "";
            frmSelected.setVisibility(View.VISIBLE);

            // Plural wording starts at two, for example 1 gives "1 photo is selected" and 3 gives
            // "3 photos are selected".
            if (imageAdapter.getSelectedImages().size() > 1) {
                txtPhotosSelected.setText(imageAdapter.getSelectedImages().size() + " photos are selected");
            } else {
                txtPhotosSelected.setText(imageAdapter.getSelectedImages().size() + " photo is selected");
            }
        } else {
            albumName = "";
            frmSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Album amount display template
     */
    private void setBottomViewAlbum() {
        if (albumFolderAdapter != null && albumFolderAdapter.getSelectedImages().size() > 0) {
            // The first selected album becomes the suggested name, but only while albumName is
            // still empty or invalid, so later selections keep the first suggestion.
            if (!CommonUtility.isValid(albumName))
                albumName = albumFolderAdapter.getSelectedImages().get(0);

            frmSelected.setVisibility(View.VISIBLE);

            if (albumFolderAdapter.getSelectedImages().size() > 1) {
                // The count is of selected albums, and the bracket shows the adapter's image
                // total, for example "2 albums are selected (57 images)".
                txtPhotosSelected.setText(albumFolderAdapter.getSelectedImages().size() + " albums are selected "
                        + "(" + albumFolderAdapter.getTotalImages() + " images)");
            } else {
                txtPhotosSelected.setText(albumFolderAdapter.getSelectedImages().size() + " album is selected "
                        + "(" + albumFolderAdapter.getTotalImages() + " images)");
            }
        } else {
            albumName = "";
            frmSelected.setVisibility(View.GONE);
        }
    }
}
