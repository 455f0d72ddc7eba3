/*
 * Binds a list of channel and album items into item_favorite rows that show the name, an owner
 * line, the picture count, a thumbnail, a like icon and a play/stop button. The play button works
 * against the session frame from BaseActivity through PlayAlbumController. With no frame it asks
 * the user to connect a TV. If the button is at the STATE_PLAY level it removes the album.
 * Otherwise it adds the album directly, or first shows a replace/add popup when the session
 * playlist already holds albums. The button's drawable level doubles as the row's play state, and
 * each successful call updates both the button and the item's play flag, then refreshes the
 * playlist through BaseActivity.callGetPlayList. Row, like and option taps go to empty protected
 * hooks, and updateAll and updateAllNew swap in a fresh copy of the backing list.
 */
package com.pelsara.pixo.activity.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.controller.favourite.FavData;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmResults;

import java.util.ArrayList;

public class JustAddAdapter extends RecyclerView.Adapter<JustAddAdapter.ViewHolder> {
    /**
     * Image levels put on the play button so that click handlers can read the row's current state
     * back from the drawable with getLevel; no other per-row play state is kept in the adapter.
     */
    private static final int STATE_UNPLAY = 0;
    private static final int STATE_PLAY = 1;
    RealmResults<FavData> favData;
    /**
     * Backing list. The constructor keeps the caller's list by reference, and add, update and
     * celarAll change it in place. updateAll and updateAllNew replace it with a new copy, after
     * which the caller's list is no longer shared.
     */
    private ArrayList<ChannelsItem> channels;
    private Context mContext;
    /**
     * Compared case-insensitively with "pixo" in getItemCount to decide whether the visible row
     * count is capped at three.
     */
    String type;

    /**
     * Holds the child views of one inflated item_favorite layout, looked up once, so binding a
     * recycled row needs no further findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name, tv_ownerName, tv_image_count;
        public ImageView iv_album;
        public ImageButton ib_heart, playBtn;
        public RelativeLayout rela_main;
        public ImageView ellipses;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_ownerName = itemView.findViewById(R.id.tv_ownerName);
            iv_album = itemView.findViewById(R.id.iv_album);
            ib_heart = itemView.findViewById(R.id.ib_heart);
            playBtn = itemView.findViewById(R.id.album_btn_play);
            rela_main = itemView.findViewById(R.id.rl_main);
            tv_image_count = itemView.findViewById(R.id.tv_image_count);
            ellipses = itemView.findViewById(R.id.ellipses);
        }
    }

    public JustAddAdapter(Context context, ArrayList<ChannelsItem> channels, String type) {
        mContext = context;
        this.channels = channels;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Binding reads the item at getAdapterPosition rather than the position argument, and the
        // name passes through UiHelper.getSpannedHtmlForTextView before display.
        holder.tv_name.setText(UiHelper.getSpannedHtmlForTextView(channels.get(holder.getAdapterPosition()).getName()));

        // An item with an owner gets the like and options controls plus a "BY ..." line. An
        // ownerless item hides both controls and reads "FROM THE INTERNET". Both branches set
        // visibility explicitly because a recycled row may still carry the other state.
        if (channels.get(holder.getAdapterPosition()).getOwner() != null) {
            // CHANNEL items (any case) show the owner's username and all other types show the full
            // name, upper-cased after "BY ".
            if (channels.get(holder.getAdapterPosition()).getType().equalsIgnoreCase("CHANNEL")) {
                holder.tv_ownerName.setText("BY " + channels.get(holder.getAdapterPosition()).getOwner().getUsername().toUpperCase());
            } else {
                holder.tv_ownerName.setText("BY " + channels.get(holder.getAdapterPosition()).getOwner().getFullName().toUpperCase());
            }
            // A picture count of 12, for example, shows as "12 IMAGES".
            holder.tv_image_count.setText(channels.get(holder.getAdapterPosition()).getPictureCount() + " IMAGES");
            holder.ib_heart.setVisibility(View.VISIBLE);
            holder.ellipses.setVisibility(View.VISIBLE);
        } else {
            holder.ib_heart.setVisibility(View.GONE);
            holder.ellipses.setVisibility(View.GONE);
            holder.tv_ownerName.setText("FROM THE INTERNET");
        }
        // A null or empty thumbnail clears any pending Glide request on the view and blanks the
        // image, so a recycled row does not keep the previous item's picture.
        if (channels.get(holder.getAdapterPosition()).getThumbnail() != null) {
            if (!channels.get(holder.getAdapterPosition()).getThumbnail().isEmpty()) {
                // Asks Image.getImageURL for a 500 by 200 variant. DiskCacheStrategy.ALL lets
                // Glide cache both the source and the transformed image on disk.
                String thumbnail = Image.getImageURL(channels.get(position).getThumbnail(), 500, 200);
                Glide.with(mContext).load(thumbnail).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.iv_album);
            } else {
                Glide.with(mContext).clear(holder.iv_album);
                holder.iv_album.setImageBitmap(null);
            }
        } else {
            Glide.with(mContext).clear(holder.iv_album);
            holder.iv_album.setImageBitmap(null);
        }
        // The like icon is set on every bind from isFavourite, so a recycled row never keeps
        // another item's state.
        if (channels.get(holder.getAdapterPosition()).isFavourite()) {
            holder.ib_heart.setImageResource(R.drawable.thumbs_up_filled);

        } else {
            holder.ib_heart.setImageResource(R.drawable.thumbs_up_unfilled);
        }

        // The item and position are read when the tap happens, not captured at bind time, so the
        // hook receives whatever item the row shows at that moment.
        holder.ib_heart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onFavUnFavClick(channels.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });

        holder.ellipses.setOnClickListener(view -> onOptionClick(channels.get(holder.getAdapterPosition()), holder.getAdapterPosition()));

        // The icon and the level are always set together. The play click handler later reads this
        // level to decide between stopping and playing.
        if (channels.get(holder.getAdapterPosition()).isPlay()) {
            holder.playBtn.setImageResource(R.drawable.ic_stop_album);
            holder.playBtn.setImageLevel(STATE_PLAY);
        } else {
            holder.playBtn.setImageResource(R.drawable.play_circle);
            holder.playBtn.setImageLevel(STATE_UNPLAY);
        }


        // A tap anywhere on the row is forwarded to the onItemClick hook with the current position
        // and item.
        holder.rela_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.getAdapterPosition(), channels.get(holder.getAdapterPosition()));
            }
        });

        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With no position the row was removed or not yet laid out, so the tap is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {

                    // The session frame stands for the connected TV. Null sends the user to the
                    // connect prompt instead of any controller call.
                    Frame frame = BaseActivity.getSessionFrame();
                    PlayAlbumController controller = PlayAlbumController.getInstance(mContext);

                    if (frame == null) {
                        // The positive button runs UiHelper.getIsSubcribed and the negative button
                        // only dismisses the dialog.
                        showAlertDialog(mContext, mContext.getString(R.string.dont_have_tv), (dialogInterface, i) -> UiHelper.getIsSubcribed(mContext), (dialogInterface, i) -> dialogInterface.dismiss());
                    } else {
                        Log.d("JustAddAdapter", "mContext =" + mContext.getClass().getCanonicalName());
                        // The analytics suffix comes from the hosting context's class name. A
                        // context class containing JustAddedActivity gives "trending", so a stop
                        // tap logs "pixo_play_stop_trending". Any context matching none of the
                        // four names leaves the flag empty and logs no event.
                        String activityName = mContext.getClass().getCanonicalName();
                        String activityFlag = "";
                        if (activityName.contains("LikeActivity")) {
                            activityFlag = "wyml";
                        } else if (activityName.contains("JustAddedActivity")) {
                            activityFlag = "trending";
                        } else if (activityName.contains("CategoryDetailActivity")) {
                            activityFlag = "category_list";
                        } else if (activityName.contains("SearchCommunityActivity")) {
                            activityFlag = "channel_search";
                        }

                        Bundle bundle = new Bundle();
                        // The STATE_PLAY level means this album is playing on the frame, so the
                        // tap stops it.
                        if (holder.playBtn.getDrawable().getLevel() == STATE_PLAY) {
                            if (!activityFlag.isEmpty()) {
                                UiHelper.addEvent("pixo_play_stop_".concat(activityFlag), bundle);
                            }

                            // The id, item, name and frame are captured now because the callback
                            // runs later, when the row may already be bound to a different
                            // position.
                            final String id = channels.get(holder.getAdapterPosition()).getId();
                            final ChannelsItem album = channels.get(holder.getAdapterPosition());
                            final String name = channels.get(holder.getAdapterPosition()).getName();
                            final Frame sessionFrame = frame;
                            // On success the button returns to play, the item's flag is cleared,
                            // the session playlist is refreshed and a toast names the frame label.
                            // Among failures only a 403 is acted on: it opens login with
                            // ACTION_UNPLAY_ALBUM and the album id.
                            controller.removeAlbum(id, frame.getId(), new Callback() {
                                @Override
                                public void onCompletion(Response response) {
                                    holder.playBtn.setImageResource(R.drawable.play_circle);
                                    holder.playBtn.setImageLevel(STATE_UNPLAY);
                                    album.setPlay(false);
                                    BaseActivity.callGetPlayList();
                                    UiHelper.toast(name + " " + mContext.getResources().getString(R.string.removed_from) + " " + sessionFrame.getLabel());
                                }

                                @Override
                                public void onFailure(Response response) {
                                    if (response.getResponseCode() == 403) {
                                        EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, id);
                                        UiHelper.startLoginActivity(mContext, false, eventBusLoginComplete);
                                    }
                                }
                            });
                        } else {
                            if (!activityFlag.isEmpty()) {
                                UiHelper.addEvent("pixo_play_".concat(activityFlag), bundle);
                            }

                            boolean isYourTvReady;
                            // When Pixo.nowPlayingAlbum equals "Your TV is ready", the album is
                            // added directly even if the session playlist already holds albums.
                            if (Pixo.nowPlayingAlbum.equals("Your TV is ready")) {
                                isYourTvReady = true;
                            } else {
                                isYourTvReady = false;
                            }
                            Playlist playlist = BaseActivity.getSessionPlaylist();
                            // With a non-empty session playlist the user picks replace or add from
                            // a popup anchored under the play button. Otherwise addAlbum runs
                            // straight away.
                            if (playlist != null && playlist.getAlbumIds().size() > 0 && !isYourTvReady) {
                                displayPlayAlubmPopupMenu(view, frame, channels.get(holder.getAdapterPosition()), holder.playBtn, holder.getAdapterPosition());
                            } else {
                                final ChannelsItem album = channels.get(holder.getAdapterPosition());
                                final Frame sessionFrame = frame;
                                if (album != null) {
                                    // On success the button switches to stop, the item is flagged
                                    // as playing, the playlist is refreshed and a toast shows the
                                    // album and frame label. A 403 opens login with
                                    // ACTION_PLAY_ALBUM_ADD and the album id.
                                    controller.addAlbum(album.getType(), album.getName(), album.getId(), sessionFrame.getId(), new Callback() {
                                        @Override
                                        public void onCompletion(Response response) {
                                            holder.playBtn.setImageResource(R.drawable.ic_stop_album);
                                            holder.playBtn.setImageLevel(STATE_PLAY);
                                            album.setPlay(true);
                                            BaseActivity.callGetPlayList();
                                            UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + sessionFrame.getLabel());
                                        }

                                        @Override
                                        public void onFailure(Response response) {
                                            if (response.getResponseCode() == 403) {
                                                EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD, album.getId());
                                                UiHelper.startLoginActivity(mContext, false, eventBusLoginComplete);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // For type "pixo" (any case) at most three rows are shown: 5 items give 3 and 2 items give
        // 2. Every other type shows the whole list.
        if (type.equalsIgnoreCase("pixo")) {
            if (channels.size() > 3) {
                return 3;
            } else {
                return channels.size();
            }
        } else {
            return channels.size();
        }
    }

    public void add(ChannelsItem model) {
        // The size read before the add equals the new item's index, which is the position passed
        // to notifyItemInserted.
        int position = channels.size();
        channels.add(model);
        notifyItemInserted(position);
    }

    /**
     * pos must be an existing index, since ArrayList.set throws IndexOutOfBoundsException
     * otherwise.
     */
    public void update(int pos, ChannelsItem model) {
        channels.set(pos, model);
        notifyItemChanged(pos);
    }

    /**
     * Builds a popup with two choices for one album: replace what is playing, or add to it. Both
     * choices act on the album, button and frame passed in, and each first re-reads the button
     * level. If the album is already at STATE_PLAY when a choice is tapped, either choice removes
     * it instead.
     */
    private void displayPlayAlubmPopupMenu(final View view, final Frame sessionFrame, final ChannelsItem album, final ImageButton playBtn, final int adapterPosition) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dialog_play_album, null);

        LinearLayout ll_replace_playing = popupView.findViewById(R.id.ll_replace_playing);
        LinearLayout ll_add_whats_playing = popupView.findViewById(R.id.ll_add_whats_playing);
        TextView txt_add_whats_playing = popupView.findViewById(R.id.txt_add_whats_playing);
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Touches outside the popup close it. With the background set to null it draws only its
        // own inflated layout.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        ll_replace_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
                // The replace choice needs both album and frame non-null. If either is null,
                // nothing is called and the popup stays open.
                if (album != null && sessionFrame != null) {
                    if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {
                        // After a successful replace, updateAll(channels) copies the list and
                        // rebinds every row, so each button is redrawn from its item's play flag.
                        // A 403 opens login with ACTION_PLAY_ALBUM_REPLACE.
                        controller.replaceAlbum(album.getType(), album.getName(), album.getId(), sessionFrame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                playBtn.setImageResource(R.drawable.ic_stop_album);
                                playBtn.setImageLevel(STATE_PLAY);
                                album.setPlay(true);
                                BaseActivity.callGetPlayList();
                                UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + sessionFrame.getLabel());
                                updateAll(channels);
                            }

                            @Override
                            public void onFailure(Response response) {
                                if (response.getResponseCode() == 403) {
                                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_REPLACE, album.getId());
                                    UiHelper.startLoginActivity(mContext, false, eventBusLoginComplete);
                                }
                            }
                        });


                    } else {
                        // Stop path inside the popup. It mirrors the direct stop: reset the
                        // button, clear the item's flag, refresh the playlist and toast, or open
                        // login with ACTION_UNPLAY_ALBUM on a 403.
                        controller.removeAlbum(album.getId(), sessionFrame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                playBtn.setImageResource(R.drawable.play_circle);
                                playBtn.setImageLevel(STATE_UNPLAY);
                                album.setPlay(false);
                                BaseActivity.callGetPlayList();
                                UiHelper.toast(album.getName() + " " + mContext.getResources().getString(R.string.removed_from) + " " + sessionFrame.getLabel());
                            }

                            @Override
                            public void onFailure(Response response) {
                                if (response.getResponseCode() == 403) {
                                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, album.getId());
                                    UiHelper.startLoginActivity(mContext, false, eventBusLoginComplete);
                                }
                            }
                        });
                    }
                    // The popup closes as soon as the request starts, not when its callback
                    // arrives.
                    popupWindow.dismiss();
                }
            }
        });

        ll_add_whats_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayAlbumController controller = PlayAlbumController.getInstance(mContext);
                // Unlike replace, the add choice also requires sessionFrame.isValid() before doing
                // anything.
                if (album != null && sessionFrame != null && sessionFrame.isValid()) {
                    if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {
                        // Same success and 403 handling as the direct add in the play click
                        // listener.
                        controller.addAlbum(album.getType(), album.getName(), album.getId(), sessionFrame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                playBtn.setImageResource(R.drawable.ic_stop_album);
                                playBtn.setImageLevel(STATE_PLAY);
                                album.setPlay(true);
                                BaseActivity.callGetPlayList();
                                UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + sessionFrame.getLabel());
                            }

                            @Override
                            public void onFailure(Response response) {
                                if (response.getResponseCode() == 403) {
                                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD, album.getId());
                                    UiHelper.startLoginActivity(mContext, false, eventBusLoginComplete);
                                }
                            }
                        });
                    } else {
                        controller.removeAlbum(album.getId(), sessionFrame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                playBtn.setImageResource(R.drawable.play_circle);
                                playBtn.setImageLevel(STATE_UNPLAY);
                                // This stop path clears the flag on the item at the position
                                // captured when the popup was opened, rather than on the album
                                // reference.
                                channels.get(adapterPosition).setPlay(false);
                                BaseActivity.callGetPlayList();
                                UiHelper.toast(album.getName() + " " + mContext.getResources().getString(R.string.removed_from) + " " + sessionFrame.getLabel());
                            }

                            @Override
                            public void onFailure(Response response) {
                                if (response.getResponseCode() == 403) {
                                    EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(EventBusLoginComplete.ACTION_UNPLAY_ALBUM, album.getId());
                                    UiHelper.startLoginActivity(mContext, false, eventBusLoginComplete);
                                }
                            }
                        });
                    }
                    popupWindow.dismiss();
                }
            }
        });
        // The popup opens below the play button that was tapped.
        popupWindow.showAsDropDown(view);
    }

    /**
     * Row-tap hook that does nothing here. Screens needing behaviour override it in a subclass, as
     * with the two hooks below.
     */
    protected void onItemClick(int position, ChannelsItem channel) {

    }

    protected void onFavUnFavClick(ChannelsItem channel, int pos) {
    }

    protected void onOptionClick(ChannelsItem channel, int pos) {
    }

    /**
     * Shows a dialog titled with the app label, with the connect_a_tv string on the positive
     * button and the later string on the negative button.
     */
    private void showAlertDialog(Context context, String message, DialogInterface.OnClickListener buttonPositiveListener, DialogInterface.OnClickListener buttonNegativeListener) {
        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_label_name)
                .setMessage(message)
                .setPositiveButton(R.string.connect_a_tv, buttonPositiveListener)
                .setNegativeButton(R.string.later, buttonNegativeListener)
                .show();
    }

    /**
     * Popup with a single add-a-TV entry that runs UiHelper.getIsSubcribed and then closes the
     * popup.
     */
    private void showAddTvDialog(View view, ChannelsItem channelsItem) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dialog_add_a_tv, null);

        LinearLayout ll_add_tv = popupView.findViewById(R.id.ll_add_tv);

        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        ll_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.getIsSubcribed(mContext);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(view);
    }

    /**
     * Copies models into a new list, so the caller's list is no longer shared with the adapter,
     * then rebinds every row.
     */
    public void updateAll(ArrayList<ChannelsItem> models) {
        channels = new ArrayList<>();
        channels.addAll(models);
        notifyDataSetChanged();
    }

    public void updateAllNew(Playlist playlist, ArrayList<ChannelsItem> models) {

        // Sets each model's play flag from the session playlist by comparing ids
        // case-insensitively. For each model the ids are scanned in order: each miss sets false,
        // and a hit sets true and stops the scan. With ids [a, b], model b is set false at a and
        // true at b. Model c ends up false. A null, invalid or empty playlist leaves every flag
        // unchanged.
        if (playlist != null && playlist.getAlbumIds().isValid() && playlist.getAlbumIds().size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                for (RealmString albumId : playlist.getAlbumIds()) {
                    if (albumId.getValue().equalsIgnoreCase(models.get(i).getId())) {
                        models.get(i).setPlay(true);
                        break;
                    } else {
                        models.get(i).setPlay(false);
                    }
                }
            }
        }


        channels = new ArrayList<>();
        channels.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Clears in place, so it also empties the list the caller passed to the constructor unless
     * updateAll or updateAllNew has already replaced it.
     */
    public void celarAll() {
        channels.clear();
        notifyDataSetChanged();
    }
}
