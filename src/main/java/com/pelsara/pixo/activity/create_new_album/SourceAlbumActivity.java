/*
 * Lets the user browse one external source's pictures or albums, pick some, name a new album in a
 * dialog, and pass the selection on to the next screen. onCreate reads the source from the intent
 * and wires two adapters whose click hooks rebuild the bottom selection bar. It then starts the
 * picture and album requests, whose replies fill the cached lists picturesData and
 * albumsBeansData. Tab clicks change the type field and rebuild the visible list from those
 * caches. The dialog's Done key and Next button route the selection by type and by whether the
 * source is Pelsara, and albumName is shared between the selection bar logic and the dialog, which
 * prefills it.
 */
package com.pelsara.pixo.activity.create_new_album;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;
import com.pelsara.pixo.activity.model.sources.PicturesData;
import com.pelsara.pixo.activity.model.sources.SourcePicturesResponse;
import com.pelsara.pixo.activity.model.sources.SourcesRequest;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.adapter.NewAdapter.CreateSourceAlbumAdapter;
import com.pelsara.pixo.adapter.NewAdapter.CreateSourceAlbumImageAdapter;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.ImageCompression;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for picking photos or albums from one external source and naming a new album built from
 * them. The type field picks the mode: 0 is the photos tab (for the Pelsara source, its frame
 * albums) and 1 is the albums tab.
 */
public class SourceAlbumActivity extends BaseAppCompatActivity {

    @BindView(R.id.btn_back_secondary)
    ImageButton btnBackSecondary;
    @BindView(R.id.rcv_photos)
    RecyclerView rcvPhotos;
    @BindView(R.id.rcv_albums)
    RecyclerView rcvAlbums;

    @BindView(R.id.txt_photos_selected)
    TextView txtPhotosSelected;
    @BindView(R.id.txt_photos)
    TextView txtPhotos;
    @BindView(R.id.txt_albumns)
    TextView txtAlbumns;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_empty_albums)
    TextView txtEmptyAlbums;
    /**
     * Container paired with rcvAlbums: every branch here that shows rcvAlbums also shows it, and
     * the non-Pelsara photos branch hides both.
     */
    @BindView(R.id.frame_album)
    FrameLayout frameAlbum;
    /**
     * Read from the "data" intent extra in onCreate. Its name sets the title, chooses the Pelsara
     * branches and is the source sent in both requests. onCreate calls getName on it at once, so
     * the extra must be present.
     */
    SourcesData.Source source;
    @BindView(R.id.txt_add)
    TextView txtAdd;
    CreateSourceAlbumImageAdapter imageAdapter;
    CreateSourceAlbumAdapter albumFolderAdapter;
    /**
     * Copy of the last non-empty picture reply, re-added to the grid each time the photos tab is
     * chosen. It stays null for Pelsara, because no picture request is sent for it.
     */
    ArrayList<PicturesData> picturesData;
    /**
     * Full album reply kept unfiltered, so setAlbumData can split it again by type on each tab
     * switch. It stays null until a non-empty reply arrives.
     */
    ArrayList<NewAlbumResponse.AlbumsBean> albumsBeansData;
    /**
     * 0 = photos tab, 1 = albums tab. For the Pelsara source, 0 lists albums whose name contains
     * "#FRAME#" and 1 lists the rest.
     */
    int type = 0;
    /**
     * Text prefilled in the create dialog. setBottomViewAlbum sets it from the selected albums.
     * setBottomView and both tab clicks reset it to empty, so a photo selection never prefills a
     * name.
     */
    java.lang.String albumName = "";
    ImageCompression imageCompression;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the bound views exist; every later step
        // in onCreate reads those fields.
        setContentView(R.layout.activity_camera_roll);
        ButterKnife.bind(this);
        imageCompression = new ImageCompression(mActivity);
        source = getIntent().getParcelableExtra("data");
        txtTitle.setText(source.getName());
        // A tap records the tapped position on the adapter, then rebuilds the selection bar from
        // the adapter's selected list.
        imageAdapter = new CreateSourceAlbumImageAdapter(mActivity) {
            @Override
            protected void onMainClick(PicturesData picturesData, int pos) {
                super.onMainClick(picturesData, pos);
                imageAdapter.setSelect_pos(pos);
                setBottomView();
            }
        };
        rcvPhotos.setAdapter(imageAdapter);
        // Only the tab label changes here; the Pelsara layout switch happens below.
        if (source.getName().equalsIgnoreCase("Pelsara")) {
            txtPhotos.setText("FRAMES");
        }
        // Album taps only refresh the bar; the selection and the image total are read back from
        // the adapter through getSelectedImages and getTotalImages.
        albumFolderAdapter = new CreateSourceAlbumAdapter(mActivity) {
            @Override
            protected void onMainClick(NewAlbumResponse.AlbumsBean albumsBean, int popstion) {
                super.onMainClick(albumsBean, popstion);
                setBottomViewAlbum();
            }
        };
        rcvAlbums.setAdapter(albumFolderAdapter);


        // For Pelsara no picture request is sent and the album list takes the grid's place.
        // albumsBeansData is still null here, so setAlbumData only clears the list until the
        // albums reply arrives. Albums are requested for every source.
        if (!isPelsara()) {
            GetSourcePicsApi(source);
        } else {
            setAlbumData();
            rcvAlbums.setVisibility(View.VISIBLE);
            rcvPhotos.setVisibility(View.GONE);
            frameAlbum.setVisibility(View.VISIBLE);
        }
        // Both requests can be in flight together; each starts the progress indicator and stops it
        // in its own callback.
        GetSourceAlbumsApi(source);
    }


    /**
     * Case-insensitive match on the source name. It must agree with the "Pelsara" label check in
     * onCreate.
     */
    private boolean isPelsara() {

        return source.getName().equalsIgnoreCase("pelsara");

    }


    @OnClick({R.id.btn_back_secondary, R.id.txt_add, R.id.txt_albumns, R.id.txt_photos})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_secondary:
                finish();
                break;
            case R.id.txt_add:
                showCreateAlbumDialog();
                break;

            case R.id.txt_albumns:

                // type is set before setAlbumData because that method reads it to choose the
                // Pelsara subset.
                type = 1;
                setAlbumData();
                albumName = "";
                frmSelected.setVisibility(View.GONE);
                // The active tab label turns black and the other takes the light primary-dark
                // color; the photos case below mirrors this.
                txtPhotos.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
                txtAlbumns.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                rcvAlbums.setVisibility(View.VISIBLE);
                rcvPhotos.setVisibility(View.GONE);
                frameAlbum.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_photos:
                type = 0;
                albumName = "";
                frmSelected.setVisibility(View.GONE);
                txtPhotos.setTextColor(ContextCompat.getColor(mActivity, R.color.black));
                txtAlbumns.setTextColor(ContextCompat.getColor(mActivity, R.color.light_colorPrimaryDark));
                // Pelsara has no picture grid, so its photos tab shows the "#FRAME#" subset that
                // setAlbumData picks with type 0.
                if (isPelsara()) {
                    setAlbumData();
                    rcvAlbums.setVisibility(View.VISIBLE);
                    rcvPhotos.setVisibility(View.GONE);
                    frameAlbum.setVisibility(View.VISIBLE);
                } else {
                    // The grid is rebuilt from the cached reply instead of sending a new request.
                    // If no picture reply has arrived, the grid is left empty.
                    imageAdapter.clear();
                    imageAdapter.setRefresh();
                    if (picturesData != null && imageAdapter != null) {
                        imageAdapter.addAll(picturesData);
                    }
                    rcvAlbums.setVisibility(View.GONE);
                    rcvPhotos.setVisibility(View.VISIBLE);
                    frameAlbum.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Refills the album list from the cached reply. For Pelsara it splits on the "#FRAME#" marker by
     * type, so "#FRAME#Kitchen" shows only with type 0 and "Trips" only with type 1. Other sources
     * show every album whatever the type. This does nothing before albums have loaded.
     */
    private void setAlbumData() {
        if (albumFolderAdapter != null) {
            // clear and setRefresh run even without cached data, so a tab switch before the reply
            // leaves an empty list rather than the old one.
            albumFolderAdapter.clear();
            albumFolderAdapter.setRefresh();
            if (albumsBeansData != null) {
                if (isPelsara()) {
                    for (NewAlbumResponse.AlbumsBean item : albumsBeansData) {
                        if (type == 0 && item.getName().contains("#FRAME#")) {
                            albumFolderAdapter.add(item);
                        } else if (type == 1 && !item.getName().contains("#FRAME#")) {
                            albumFolderAdapter.add(item);
                        }
                    }

                } else {
                    albumFolderAdapter.addAll(albumsBeansData);
                }
            }
        }
    }


    /**
     * Builds the naming dialog from dialog_create_album_name, prefilled with albumName. Both the
     * Done key and Next check CommonUtility.isValid, then dismiss the dialog and start the next
     * screen. The dialog is dismissed even when the matching adapter has no selection, and in that
     * case no screen starts. With type 0 a non-Pelsara source sends the picture selection; any
     * other case sends the album names.
     */
    private void showCreateAlbumDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_create_album_name, null);
        builder.setView(view);
        TextView txt_next = view.findViewById(R.id.txt_next);
        EditText editText = view.findViewById(R.id.edt_name);
        ImageView imgCancel = view.findViewById(R.id.img_cancel);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "" hides the clear icon and disables Next; "ab" shows the icon but
                // keeps Next disabled and grey; "abc" enables Next with black text.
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


        // The text is set after the watcher is attached, so a prefilled album name updates the
        // clear icon and the Next state right away.
        editText.setText(albumName);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        editText.requestFocus();
        UiHelper.showKeyboard(mActivity);


        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Uses the same routing as the Next button. The Pelsara photos tab and any albums
                // tab pass the selected albums with mode "1"; the other photos tab passes the
                // selected pictures with "0".
                if (actionId == EditorInfo.IME_ACTION_DONE && editText.getText().length() > 2) {
                    if (CommonUtility.isValid(editText.getText().toString())) {
                        alertDialog.dismiss();
                        if (type == 0) {
                            if (isPelsara()) {
                                if (albumFolderAdapter != null && albumFolderAdapter.getSelectedImages().size() > 0) {
                                    UiHelper.startNewSourceAlbumListActivity(mActivity, editText.getText().toString(), albumFolderAdapter.getSelectedImagesNew(), source, "1");
                                }
                            } else {
                                if (imageAdapter != null && imageAdapter.getSelectedImages().size() > 0) {
                                    UiHelper.startNewSourceAlbumActivity(mActivity, editText.getText().toString(), imageAdapter.getSelectedImages(), source, "0");
                                }
                            }
                        } else {
                            if (albumFolderAdapter != null && albumFolderAdapter.getSelectedImages().size() > 0) {
                                UiHelper.startNewSourceAlbumListActivity(mActivity, editText.getText().toString(), albumFolderAdapter.getSelectedImagesNew(), source, "1");
                            }
                        }
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default Done
                // handling still runs.
                return false;
            }
        });
        // Has no length check of its own; it relies on the watcher above, which keeps the button
        // disabled until the name is longer than two characters.
        txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtility.isValid(editText.getText().toString())) {
                    alertDialog.dismiss();
                    if (type == 0) {
                        if (isPelsara()) {
                            if (albumFolderAdapter != null && albumFolderAdapter.getSelectedImages().size() > 0) {
                                UiHelper.startNewSourceAlbumListActivity(mActivity, editText.getText().toString(), albumFolderAdapter.getSelectedImagesNew(), source, "1");
                            }
                        } else {
                            if (imageAdapter != null && imageAdapter.getSelectedImages().size() > 0) {
                                UiHelper.startNewSourceAlbumActivity(mActivity, editText.getText().toString(), imageAdapter.getSelectedImages(), source, "0");
                            }
                        }
                    } else {
                        if (albumFolderAdapter != null && albumFolderAdapter.getSelectedImages().size() > 0) {
                            UiHelper.startNewSourceAlbumListActivity(mActivity, editText.getText().toString(), albumFolderAdapter.getSelectedImagesNew(), source, "1");
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the bar with a singular or plural count: 1 selection gives "1 photo is selected" and 3
     * give "3 photos are selected". albumName is cleared in both branches, so the dialog opens
     * empty after a photo pick.
     */
    private void setBottomView() {
        if (imageAdapter != null && imageAdapter.getSelectedImages().size() > 0) {
            albumName = "";
            frmSelected.setVisibility(View.VISIBLE);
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
     * Keeps albumName tied to a selected album and shows the selected count with the adapter's
     * total image count. Example with plain names: tapping "Trips" sets albumName to "Trips".
     * Tapping "Beach" next keeps it, because "Trips" is still selected. Deselecting "Trips" then
     * moves the name to the first remaining entry.
     */
    private void setBottomViewAlbum() {
        if (albumFolderAdapter != null && albumFolderAdapter.getSelectedImages().size() > 0) {
            // isValid decides whether a name is already set; an unset name takes the first
            // selected entry directly.
            if (CommonUtility.isValid(albumName)) {
                // Keep the current name while it is still among the selected albums
                boolean found = false;
                for (String selectedName : albumFolderAdapter.getSelectedImages()) {
                    if (albumName.equalsIgnoreCase(selectedName)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // The "#FRAME#" marker is stripped, so a frame album prefills under its plain
                    // name. The comparison above uses the stored names with the marker, so a
                    // stripped frame name does not match and is taken again from the first entry.
                    albumName = albumFolderAdapter.getSelectedImages().get(0).replace("#FRAME#", "");
                }

            } else {
                albumName = albumFolderAdapter.getSelectedImages().get(0).replace("#FRAME#", "");
            }
            frmSelected.setVisibility(View.VISIBLE);
            // Wording follows count and type: two albums holding 40 images give "2 albums are
            // selected (40 images)" with type 1, or "2 frames are selected (40 images)" with type
            // 0.
            if (albumFolderAdapter.getSelectedImages().size() > 1) {
                if (type == 0) {
                    txtPhotosSelected.setText(albumFolderAdapter.getSelectedImages().size() + " frames are selected" + " (" + albumFolderAdapter.getTotalImages() + " images" + ")");
                } else {
                    txtPhotosSelected.setText(albumFolderAdapter.getSelectedImages().size() + " albums are selected" + " (" + albumFolderAdapter.getTotalImages() + " images" + ")");
                }
            } else {
                if (type == 0) {
                    txtPhotosSelected.setText(albumFolderAdapter.getSelectedImages().size() + " frame is selected" + " (" + albumFolderAdapter.getTotalImages() + " images" + ")");
                } else {
                    txtPhotosSelected.setText(albumFolderAdapter.getSelectedImages().size() + " album is selected" + " (" + albumFolderAdapter.getTotalImages() + " images" + ")");
                }
            }

        } else {
            // With nothing selected the bar hides and the name is cleared, so the dialog opens
            // empty.
            albumName = "";
            frmSelected.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches pictures for a non-Pelsara source. A non-empty 200 reply is both cached in
     * picturesData for tab switches and added to the grid; any other reply leaves both unchanged.
     * The progress indicator is stopped on success and on failure alike.
     */
    private void GetSourcePicsApi(SourcesData.Source source) {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(mActivity, false);
            SourcesRequest sourcesRequest = new SourcesRequest();
            sourcesRequest.setAction("GetSourcePictures");
            sourcesRequest.setSource(source.getName());
            RetrofitService.getInstance(getBaseContext())
                    .getApiInterface()
                    .GetSourcePics(sourcesRequest)
                    .enqueue(new Callback<SourcePicturesResponse>() {
                        @Override
                        public void onResponse(Call<SourcePicturesResponse> call, Response<SourcePicturesResponse> response) {
                            UiHelper.stopProgress(mActivity);
                            if ((response.code() == 200)) {
                                if (response.body().getPictures() != null && response.body().getPictures().size() > 0) {
                                    picturesData = new ArrayList<>();
                                    picturesData.addAll(response.body().getPictures());
                                    // The adapter receives the reply list itself while
                                    // picturesData holds its own copy. The cast requires
                                    // getPictures to return an ArrayList, or it throws
                                    // ClassCastException.
                                    imageAdapter.addAll((ArrayList<PicturesData>) response.body().getPictures());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SourcePicturesResponse> call, Throwable t) {
                            UiHelper.stopProgress(mActivity);
                            UiHelper.toast("Could not load pictures");
                        }
                    });

        } else {
            // Offline, no request is made and no progress indicator starts; the grid and
            // picturesData keep their current contents.
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Fetches the source's albums, caches a non-empty reply in albumsBeansData and applies it
     * through setAlbumData under the current type, so a tab switched before the reply still gets
     * the right subset. For the one source whose name is checked, a missing or empty album list
     * shows the empty-albums text. Any other non-empty reply hides that text, and non-200 replies
     * change nothing. Failures stop the progress and show a toast.
     */
    private void GetSourceAlbumsApi(SourcesData.Source source) {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(mActivity, false);
            SourcesRequest sourcesRequest = new SourcesRequest();
            sourcesRequest.setAction("GetSourceAlbums");
            sourcesRequest.setSource(source.getName());
            RetrofitService.getInstance(getBaseContext())
                    .getApiInterface()
                    .GetSourceAlbums(sourcesRequest)
                    .enqueue(new Callback<NewAlbumResponse>() {
                        @Override
                        public void onResponse(Call<NewAlbumResponse> call, Response<NewAlbumResponse> response) {
                            UiHelper.stopProgress(mActivity);
                            if ((response.code() == 200)) {
                                if (response.body().getAlbums() != null && response.body().getAlbums().size() > 0) {
                                    albumsBeansData = new ArrayList<>();
                                    albumsBeansData.addAll(response.body().getAlbums());
                                    setAlbumData();

                                    if (response.body().getAlbums().size() > 0) {
                                        // Hides any empty-albums text that an earlier reply
                                        // showed.
                                        txtEmptyAlbums.setVisibility(View.GONE);
                                    } else {
                                        if (source.getName().equalsIgnoreCase("Prime Photos")) {
                                            txtEmptyAlbums.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else if (source.getName().equalsIgnoreCase("Prime Photos")) {
                                    txtEmptyAlbums.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<NewAlbumResponse> call, Throwable t) {
                            UiHelper.stopProgress(mActivity);
                            UiHelper.toast("Could not load albums");
                        }
                    });

        } else {
            // Offline, neither the album cache nor the list changes.
            CommonUtility.showNoInternetMessage(this);
        }
    }
}
