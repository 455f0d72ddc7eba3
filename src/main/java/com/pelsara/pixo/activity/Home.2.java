package com.pelsara.pixo.activity;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.navigation.Sources;
import com.pelsara.pixo.activity.ui.adapter.TvFrameAdapter;
import com.pelsara.pixo.adapter.NewAdapter.CreateAlbumSelectSourceAdapter;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.AlbumContainer;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.normal.TedPermission;

/**
 * Home screen activity. It lists the user's albums and offers search, refresh, album creation,
 * subscription and TV connection.
 */
public class Home extends BaseActivity {
    /**
     * Chooses what the search icon does. 0 opens the inline bar that filters the albums on this
     * screen. Any other value opens the community search screen instead.
     */
    int searchType = 0;
    private ImageView options;
    private LinearLayout tb_search;
    private FrameLayout fl_logo;
    private AppBarLayout appBar;
    private CoordinatorLayout layout;
    private AlbumContainer albumContainer, dailiesContainer;
    private TabLayout homeTabs;
    private ImageView search_dark;
    private ImageView darkLogo;
    private RecyclerView rv_frames;
    AlertDialog alertDialog;
    CreateAlbumSelectSourceAdapter sourceAdapter;
    @BindView(R.id.back_to_top)
    ImageView back_to_top;
    private TextView tv_searchCancel;
    private EditText et_search;

    private Activity activity = null;
    private Button allowPermission,otherAlbumWithPermission,otherAlbumWithoutPermission,createAlbum, createAlbumButton;
    private ImageView settingsButton, subscribeButton, connectATVButton;
    private LinearLayout llcreateNewAlbum,lldailes, control_bar_image_new, layout_with_permission, layout_without_permission, bottom_button_bar;
    private ImageView reloadButton;
    private ProgressBar reloadSpinner;
    private ConstraintLayout  refresh_layout;
    private LinearLayout ll_frames;
    private TextView darkFrameSelector;
    private ImageView iv_cross, photos_icon_without_permission, photos_icon_with_permission;


    /**
     * Passed to Settings as the "tvId" extra. It stays 0 until something assigns it.
     */
    private int selectedTvId = 0;
    private boolean isTrialUser = false, isSubscribed = false, isSubscriber = false;
    private TvFrameAdapter tvFrameAdapter;
    /**
     * Baseline position for the back-to-top button. The scroll listener counts items from here,
     * not from position 0.
     */
    private int firstItemPos = 0;


    private void getViews() {

        activity = this;
        appBar = findViewById(R.id.app_bar);
        layout = findViewById(R.id.main_layout);
        options = findViewById(R.id.options_dark);
        fl_logo = findViewById(R.id.fl_logo);
        tb_search = findViewById(R.id.tb_search);
        darkFrameSelector = findViewById(R.id.btn_frame_selector_dark);
        tv_searchCancel = findViewById(R.id.tv_searchCancel);
        search_dark = findViewById(R.id.search_dark);
        et_search = findViewById(R.id.et_search);
        darkLogo = findViewById(R.id.dark_logo);
        albumContainer = findViewById(R.id.container_album);
        dailiesContainer = findViewById(R.id.container_dailies);
        homeTabs = findViewById(R.id.home_tabs);
        createAlbumButton = findViewById(R.id.btn_create_album);
        createAlbum = findViewById(R.id.create_album);
        allowPermission = findViewById(R.id.allow_permission);
        otherAlbumWithPermission = findViewById(R.id.other_album_with_permission);
        otherAlbumWithoutPermission = findViewById(R.id.other_album_without_permission);
        settingsButton = findViewById(R.id.favorites_tab);
        llcreateNewAlbum = findViewById(R.id.ll_create_album);
        subscribeButton = findViewById(R.id.btn_subscribe);
        connectATVButton = findViewById(R.id.btn_connect_a_tv);
        photos_icon_without_permission = findViewById(R.id.photos_icon_without_permission);
        photos_icon_with_permission = findViewById(R.id.photos_icon_with_permission);
        reloadButton = findViewById(R.id.reload_button);
        reloadSpinner = findViewById(R.id.reload_spinner);
        refresh_layout = findViewById(R.id.refresh_layout);
        lldailes = findViewById(R.id.ll_dailes);
        ll_frames = findViewById(R.id.ll_frames);
        iv_cross = findViewById(R.id.iv_cross);
        rv_frames = findViewById(R.id.rv_frames);
        control_bar_image_new = findViewById(R.id.control_bar_image_new);
        layout_without_permission = findViewById(R.id.layout_without_permission);
        layout_with_permission = findViewById(R.id.layout_with_permission);
        tvFrameAdapter = new TvFrameAdapter(this);
        rv_frames.setAdapter(tvFrameAdapter);
        bottom_button_bar = findViewById(R.id.bottom_button_bar);


        search_dark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The inline search path hides the logo and reload button and shows the search bar
                // with the keyboard. The cancel handler restores all three.
                if (searchType == 0) {
                    reloadButton.setVisibility(View.GONE);
                    fl_logo.setVisibility(View.GONE);

                    tb_search.setVisibility(View.VISIBLE);

                    et_search.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    UiHelper.startSearchCommunityActivity(Home.this);
                }

            }
        });

        tv_searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text also fires the watcher below, which reloads the full list
                // through its empty-text branch.
                et_search.setText(null);

                fl_logo.setVisibility(View.VISIBLE);
                reloadButton.setVisibility(View.VISIBLE);
                tb_search.setVisibility(View.GONE);
                UiHelper.hideKeyboard(Home.this);
                loadAlbums(false);
            }
        });

        reloadButton.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            addAppEvent("pixo_refresh_albums", bundle);

            SharedPreferences sharedPreferences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
            // This flag becomes true only after the user ticks "do not show" in the refresh
            // dialog. Until then, every refresh goes through the dialog, whose button starts the
            // same refresh.
            boolean refreshpopup = sharedPreferences.getBoolean("refreshpopup", false);
            if (refreshpopup) {
                reloadButton.setVisibility(View.GONE);
                reloadSpinner.setVisibility(View.VISIBLE);
                reloadSpinner.animate();
                getSources(true, false);
            } else {
                showRefreshMessageDialog(Home.this);
            }
        });



        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text restores the unfiltered list instead of filtering with an empty
                // string.
                if (editable.toString().isEmpty()) {
                    loadAlbums(false);
                    return;
                }
                // The query is lower-cased before filtering.
                String filter = editable.toString().toLowerCase();
                filterAlbum(filter);

            }
        });



        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Settings.class);
                intent.putExtra("tvId", selectedTvId);
                startActivity(intent);

            }
        });

        sourceAdapter = new CreateAlbumSelectSourceAdapter(this) {
            @Override
            protected void onItemClick(int pos, Object item) {
                super.onItemClick(pos, item);

                SourcesData.Source source = (SourcesData.Source) item;


                // Closes the source picker before the next screen opens. The field is null until
                // showCreateAlbumDialog has created the dialog.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                // Sources are matched by display name, ignoring case. Camera roll, internet source
                // and "link new source" compare against string resources, so they follow the app's
                // translations. The other sources compare against fixed English names. A name that
                // matches nothing does nothing beyond the super call.
                if (source.getName().equalsIgnoreCase(getResources().getString(R.string.camera_roll))) {
                    //Camera Roll
                    UiHelper.startCameraRollActivity(Home.this, source, "home");
                } else if (source.getName().equalsIgnoreCase("Pinterest")) {
                    //Pinterest
                    UiHelper.startNewAlbumByPintrestActivity(Home.this, source);


                } else if (source.getName().equalsIgnoreCase("Flickr")) {
                    //Flickr
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Facebook")) {
                    //Facebook
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Prime Photos")) {
                    //Prime Photos
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Pelsara")) {
                    //Pelsara
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Google Photos")) {
                    //Google Photos
                    UiHelper.startSourceAlbumActivity(Home.this, source);

                } else if (source.getName().equalsIgnoreCase("Instagram")) {
                    //Instagram
                    UiHelper.startNewInstagramAlbumActivity(Home.this, source, true);
                }else if (source.getName().equalsIgnoreCase(getString(R.string.internet_source))) {
                    //Internet Source
                    UiHelper.startSearchInternetActivity(Home.this);
                }  else if (source.getName().equalsIgnoreCase(getString(R.string.link_new_photo_source))) {
                    Intent albumSource = new Intent(Home.this, Sources.class);
                    albumSource.putExtra("animate", true);
                    mContext.startActivity(albumSource);
                }
            }
        };

        createAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSourcesApi();
            }
        });

        createAlbum.setOnClickListener(view -> {
            // Devices whose manufacturer is Google go to the Google Photos source check. Other
            // devices try the Samsung gallery package first, then any app in the gallery category.
            if (Build.MANUFACTURER.equalsIgnoreCase("google")) {
                checkGooglePhotosSource();
            } else {
                // Try the Samsung gallery first, then any gallery app
                Intent launchIntent = Home.this.getPackageManager().getLaunchIntentForPackage("com.sec.android.gallery3d");
                if (launchIntent != null) {
                    startActivity(launchIntent);//null pointer check in case package name was not found
                } else {
                    // startActivity throws if no app handles the gallery selector. Both the catch
                    // block and the null branch show the same message, which leads to the Sources
                    // screen.
                    Intent intent = Intent.makeMainSelectorActivity(
                            Intent.ACTION_MAIN,
                            Intent.CATEGORY_APP_GALLERY);
                    if (intent != null) {
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            UiHelper.showAlertDialogForOneButton(Home.this, "Unable to open Gallery app. Enable Google Photos instead.", false, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent createNew = new Intent(Home.this, Sources.class);
                                    createNew.putExtra("animate", false);
                                    startActivity(createNew);
                                }
                            });
                        }
                    } else {
                        UiHelper.showAlertDialogForOneButton(Home.this, "Unable to open Gallery app. Enable Google Photos instead.", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent createNew = new Intent(Home.this, Sources.class);
                                createNew.putExtra("animate", false);
                                startActivity(createNew);
                            }
                        });
                    }

                }
            }
        });


        // From API 33, reading images needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE, so
        // the requested permission depends on the SDK level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            allowPermission.setOnClickListener(view -> TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(R.string.permission_msg)
                    .setPermissions(Manifest.permission.READ_MEDIA_IMAGES)
                    .check());
        } else {
            allowPermission.setOnClickListener(view -> TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(R.string.permission_msg)
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check());
        }


        otherAlbumWithPermission.setOnClickListener(view -> {
            Intent createNew = new Intent(Home.this, Sources.class);
            createNew.putExtra("animate", false);
            startActivity(createNew);
        });

        otherAlbumWithoutPermission.setOnClickListener(view -> {
            Intent createNew = new Intent(Home.this, Sources.class);
            createNew.putExtra("animate", false);
            startActivity(createNew);
        });
        llcreateNewAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetSourcesApi();
            }
        });

        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                addAppEvent("pixo_subscribe_now_cta", bundle);

                UiHelper.startNewSubscriptionActivity(Home.this);
            }

        });

        connectATVButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                /*  Check sub  */

                Bundle bundle = new Bundle();
                addAppEvent("pixo_connect_a_tv_cta", bundle);

                // The order matters because each check returns. An active subscription goes
                // straight to TV selection. A lapsed subscriber and a user whose trial has ended
                // each get a dialog with their own message. Only users with none of the three
                // flags reach the first-time flow below.
                if (isSubscribed) {
                    UiHelper.startSelectTVActivity(Home.this, false, false, true);
                    return;
                }

                if (isSubscriber) {


                    showSubscriptionDialog(getString(R.string.no_active_subscription));
                    return;
                }

                if (isTrialUser) {
                    showSubscriptionDialog(getString(R.string.trial_is_over));
                    return;
                }

                SharedPreferences sharedPreverences = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Home.MODE_PRIVATE);
                boolean isSelectTVHelperScreenShown = sharedPreverences.getBoolean("selectTVShown", false);
                // The flag is written once and never cleared here. The launch below passes true
                // whether or not it was already set.
                if (!isSelectTVHelperScreenShown) {
                    sharedPreverences.edit().putBoolean("selectTVShown", true).apply();
                }
                UiHelper.startSelectTVActivity(Home.this, true, false, true);

            }
        });

        back_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumContainer.smoothScrollToPosition(0);
            }
        });


        albumContainer.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) albumContainer.getLayoutManager());
                // Despite its name, this holds the first completely visible position. It is -1
                // when no item is fully visible, which makes itemPos negative and hides the
                // button.
                int lastVisiblePosition = layoutManager != null ? layoutManager.findFirstCompletelyVisibleItemPosition() : 0;

                int itemPos = lastVisiblePosition - firstItemPos;
                // With firstItemPos 0, the button appears once item 8 is the first fully visible
                // item. It hides again at item 7 or above.
                if (itemPos > 7) {
                    // The visibility checks keep the fade from restarting on every scroll callback
                    // while the state is unchanged.
                    if (back_to_top.getVisibility() != View.VISIBLE) {
                        Animation slideUp = AnimationUtils.
                                loadAnimation(Home.this, R.anim.fade_in);
                        back_to_top.setVisibility(View.VISIBLE);
                        back_to_top.setAnimation(slideUp);
                    }
                } else {
                    if (back_to_top.getVisibility() != View.GONE) {
                        Animation slideUp = AnimationUtils.
                                loadAnimation(Home.this, R.anim.fade_out);
                        back_to_top.setVisibility(View.GONE);
                        back_to_top.setAnimation(slideUp);
                    }

                }


            }


        });
    }





    /**
     * Shown before a refresh until the user opts out. Only "Got it" starts the refresh. Cancelling
     * the dialog, for example with back, refreshes nothing.
     */
    public void showRefreshMessageDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnGotIt = dialog.findViewById(R.id.btn_got_it);
        final CheckBox checkbox = dialog.findViewById(R.id.donotshow);

        btnGotIt.setOnClickListener(view -> {
            dialog.dismiss();
            reloadButton.setVisibility(View.GONE);
            reloadSpinner.setVisibility(View.VISIBLE);
            reloadSpinner.animate();
            getSources(true, false);
        });
        // The preference is written only when the box becomes checked. Unticking it later in the
        // same dialog does not reset the stored true.
        checkbox.setOnClickListener(view -> {
            if (checkbox.isChecked()) {
                SharedPreferences sp = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                sp.edit().putBoolean("refreshpopup", true).apply();
            }
        });

        dialog.show();
    }

    /**
     * Reuses the refresh dialog layout with different text. The checkbox is hidden and the "learn
     * more" row is shown.
     */
    public void showLegacyGooglePhotosMessage(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView dialogText = dialog.findViewById(R.id.dialog_text);
        Button btnGotIt = dialog.findViewById(R.id.btn_got_it);
        final CheckBox checkbox = dialog.findViewById(R.id.donotshow);
        LinearLayout learnMore = dialog.findViewById(R.id.ll_learn_more);


        dialogText.setText(getString(R.string.legacy_google_photos_msg));
        checkbox.setVisibility(View.GONE);
        learnMore.setVisibility(View.VISIBLE);

        btnGotIt.setOnClickListener(view -> dialog.dismiss());
        // Opening the link leaves this dialog open. Only "Got it" closes it, because cancelling is
        // disabled below.
        learnMore.setOnClickListener(view -> {
            UiHelper.LinkRedirect(Home.this, "https://photoframe.example/changes-to-google-photos/");
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Shows the source picker backed by the shared sourceAdapter. A tap on a source, or on the
     * dialog's outer layout, dismisses it.
     */
    private void showCreateAlbumDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.dialog_create_alumb_select_source, null);
        alertDialogBuilder.setView(view);
        RecyclerView rcvSources = view.findViewById(R.id.rcv_sources);
        LinearLayout dialog_layout = view.findViewById(R.id.create_album_dialog);
        rcvSources.setAdapter(sourceAdapter);
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });

        // Showing a dialog from a finishing activity can fail because its window is going away, so
        // the dialog is not created in that case.
        if (!isFinishing()) {
            alertDialog = alertDialogBuilder.create();
            // The transparent background lets the layout's own shape show through. The window is
            // sized after create, because getWindow is used only once the dialog exists.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
        }


    }


}
