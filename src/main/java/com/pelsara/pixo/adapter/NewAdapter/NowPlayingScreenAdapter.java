/*
 * Shows the albums playing on the session's frame as a list, reading each row straight from a live
 * Realm query result. Binding a row picks the thumbnail source and a status line from the album's
 * type and share type. Tapping a row's cancel image can first open a confirmation dialog via
 * showStopDialog, then calls stopAlbum. stopAlbum asks PlayAlbumController to remove the album
 * from the frame and, on success, either posts a refresh event or reloads the playlist, shows a
 * toast and starts UploadService with method "stop".
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusDeleteAlbumRefresh;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.service.UploadService;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmResults;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class NowPlayingScreenAdapter extends RecyclerView.Adapter<NowPlayingScreenAdapter.CustomViewHolder> {

    /**
     * Status templates filled by String.format: a %d template takes the picture count, so 12 gives
     * "12 IMAGES", and STATUS_SHARED takes the owner's upper-cased username.
     */
    private static final String STATUS_IMAGES = "%d IMAGES";
    private static final String STATUS_CHANNEL = "%d IMAGES | CHANNEL";
    private static final String STATUS_SHARED = "BY %s";
    private static final String STATUS_DEFAULT = "%d IMAGES | %d INVITED";
    private static final String STATUS_BOOKMARK = "%d BOOKMARKS SAVED";
    /**
     * These raw values go unchanged to Image.getImageURL as the requested size of a server
     * thumbnail; the constructor also converts them from dp to pixels.
     */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;


    public Context mContext;
    RealmResults<Album> data;
    private int height;
    private int width;


    /**
     * The adapter keeps the given RealmResults rather than a copy, so rows and getItemCount follow
     * the live query.
     */
    public NowPlayingScreenAdapter(Context context, RealmResults<Album> data) {
        mContext = context;
        height = (int) BitmapLoader.dpToPx(context, DEFAULT_HEIGHT);
        width = (int) BitmapLoader.dpToPx(context, DEFAULT_WIDTH);
        this.data = data;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_now_playing, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {
        // The row is read by the holder's current adapter position, not by the position argument.
        final Album album = data.get(holder.getAdapterPosition());

        // A null album returns before any view is set, so a recycled row keeps whatever it showed
        // before.
        if (album == null)
            return;

        holder.albumTitle.setText(album.getName());

        // An album whose type is LOCAL or SOURCE and that belongs to the session user loads
        // getThumbnailUrl as stored; every other album gets a server URL sized 500 x 175.
        if (CommonUtility.isValid(album.getThumbnail())) {
            String path;
            if ((album.getType().equals("LOCAL") || album.getType().equals("SOURCE")) && album.getMemberId().equals(BaseActivity.getSessionUser().getId())) {
                path = album.getThumbnailUrl();
            } else {
                path = Image.getImageURL(album.getThumbnail(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
            }
            Glide.with(mContext).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.albumImage);
        } else {
            Glide.with(mContext).clear(holder.albumImage);
            holder.albumImage.setImageBitmap(null);
        }

        // Status by type: CHANNEL, or UPLOAD shared as VIEWER or COLLABORATOR, shows "BY USERNAME"
        // only when the owner's full name is non-empty; other UPLOAD and FEED albums show the
        // count; any other type leaves it empty.
        String status = "";
        if (album.getType().equalsIgnoreCase("CHANNEL")) {
            if (!album.getOwner().getFullName().isEmpty()) {
                status = String.format(STATUS_SHARED, album.getOwner().getUsername().toUpperCase());
            }

        } else if (album.getType().equalsIgnoreCase("UPLOAD")) {
            if (album.getShareType().equalsIgnoreCase("VIEWER") || album.getShareType().equalsIgnoreCase("COLLABORATOR")) {
                if (!album.getOwner().getFullName().isEmpty()) {
                    status = String.format(STATUS_SHARED, album.getOwner().getUsername().toUpperCase());
                }
            } else {
                // Locale.US keeps the digits in ASCII whatever the device locale; an owned UPLOAD
                // album with 12 pictures shows "12 IMAGES".
                status = String.format(Locale.US, STATUS_IMAGES, album.getPictureCount());
            }
        } else if (album.getType().equalsIgnoreCase("FEED")) {
            status = String.format(Locale.US, STATUS_IMAGES, album.getPictureCount());
        }
        holder.albumOwner.setText(status);


        // A new listener is set on each bind and captures this row's album, so the click always
        // acts on the album last bound here.
        holder.imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.addEvent("pixo_now_playing_remove_album", new Bundle());
                Frame frame = BaseActivity.getSessionFrame();
                PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
                // With no session frame the click only logs the analytics event.
                if (frame != null) {
                    // An album that is null or no longer valid in Realm is not removed; the
                    // playlist is fetched again instead.
                    if (album != null && album.isValid()) {
                        // Only a LOCAL or SOURCE album of another member with an empty share type
                        // may show the confirmation, and only while the
                        // "DoNotShowManagerStopPopup" preference is unset.
                        if ((album.getType().equals("LOCAL") || album.getType().equals("SOURCE")) && !album.getMemberId().equals(BaseActivity.getSessionUser().getId()) && album.getShareType().isEmpty()) {
                            SharedPreferences sp = mContext.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                            if (!sp.getBoolean("DoNotShowManagerStopPopup", false)) {
                                showStopDialog(album, frame);
                            } else {
                                stopAlbum(album, frame);
                            }
                        } else {
                            stopAlbum(album, frame);
                        }
                    } else {
                        BaseActivity.callGetPlayList();
                    }
                }
            }

        });
    }

    /**
     * Builds a title-less, full-width dialog from dialog_show_message. Only the "got it" button
     * calls stopAlbum; closing the dialog any other way leaves the album playing.
     */
    private void showStopDialog(final Album album, final Frame frame) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView dialog_text = (TextView) dialog.findViewById(R.id.dialog_text);
        final Button btn_got_it = (Button) dialog.findViewById(R.id.btn_got_it);
        final CheckBox donotshow = (CheckBox) dialog.findViewById(R.id.donotshow);
        dialog_text.setText(mContext.getString(R.string.manager_stop_dialog));
        btn_got_it.setOnClickListener(v -> {
            dialog.dismiss();
            stopAlbum(album, frame);
        });
        // The preference is written as soon as the box is checked, before "got it" is pressed;
        // unchecking it later does not reset the stored value.
        donotshow.setOnClickListener(v -> {
            if (donotshow.isChecked()) {
                SharedPreferences sp = mContext.getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), Context.MODE_PRIVATE);
                sp.edit().putBoolean("DoNotShowManagerStopPopup", true).apply();
            }
        });
        dialog.show();
    }


    private void stopAlbum(final Album album, final Frame frame) {
        final PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
        // Name and id are copied before the async call, so the callback uses these copies and
        // never reads the album object itself.
        String albumName = album.getName();
        String albumId = album.getId();
        // This test compares the album's member id with the frame's member id, whereas the click
        // handler compares it with the session user's id.
        final boolean otherMemberAlbum = (album.getType().equals("LOCAL") || album.getType().equals("SOURCE")) && !album.getMemberId().equals(frame.getMember_id()) && album.getShareType().isEmpty();
        controller.removeAlbum(album.getId(), frame.getId(), new Callback() {
            @Override
            public void onCompletion(Response response) {
                // Another member's album only triggers an EventBusDeleteAlbumRefresh for its id;
                // otherwise the playlist is reloaded, a toast joins album name, the removed_from
                // string and the frame label, and the upload service is told to stop.
                if (otherMemberAlbum) {
                    EventBus.getDefault().post(new EventBusDeleteAlbumRefresh(albumId));
                } else {
                    BaseActivity.callGetPlayList();
                    UiHelper.toast(albumName + " " + mContext.getResources().getString(R.string.removed_from) + " " + frame.getLabel());
                    startUploadService(albumId, "stop");
                }
            }

            @Override
            public void onFailure(Response response) {
                // Only 403 is handled: it opens login with an EventBusLoginComplete built from
                // ACTION_UNPLAY_ALBUM and the album id. Other failures show nothing.
                if (response.getResponseCode() == 403) {
                    EventBusLoginComplete e = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, albumId);
                    UiHelper.startLoginActivity(mContext, false, e);
                }
            }
        });

    }

    /**
     * Passes the album id and the method name to UploadService as the "album_id" and "method"
     * extras; this adapter only ever sends "stop".
     */
    private void startUploadService(String albumId, String method) {
        Intent serviceIntent = new Intent(mContext, UploadService.class);
        serviceIntent.putExtra("album_id", albumId);
        serviceIntent.putExtra("method", method);
        mContext.startService(serviceIntent);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the results are null or no longer valid, so the list never reads an
        // invalidated Realm collection.
        if (data != null && data.isValid())
            return data.size();

        return 0;
    }

    /**
     * Its four fields are filled by ButterKnife.bind through the matching _ViewBinding class and
     * must not be used before the constructor has run.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.album_image)
        ImageView albumImage;
        @BindView(R.id.album_title)
        TextView albumTitle;
        @BindView(R.id.txt_album_owner)
        TextView albumOwner;
        @BindView(R.id.img_cancel)
        ImageView imgCancel;

        CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
