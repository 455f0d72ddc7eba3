/*
 * Lists favourite albums from live Realm results and lets the user start or stop each one on the
 * session's TV frame. Binding shows a stop or play drawable per row and stores that state as the
 * drawable level; every play handler reads the level back to choose between stopping and starting.
 * With an empty session playlist the album is added directly, otherwise a popup offers replacing
 * or adding. Successful PlayAlbumController requests refresh the session playlist through
 * BaseActivity and toast the result; image, heart and option taps go to protected hooks that are
 * empty here.
 */
package com.pelsara.pixo.activity.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.PlayAlbumController;
import com.pelsara.pixo.controller.favourite.FavData;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

import io.realm.RealmResults;

import java.util.Locale;

public class FavoriteDataBaseAdapter extends RecyclerView.Adapter<FavoriteDataBaseAdapter.ViewHolder> {

    private Context mContext;

    /**
     * Image levels kept on the play button's drawable as its play state; each handler sets the
     * drawable and the level together so the icon shown and the level read back by the click
     * handlers agree.
     */
    private static final int STATE_UNPLAY = 0;
    private static final int STATE_PLAY = 1;

    /**
     * Live Realm results: size and contents follow the database, which remove relies on to shrink
     * the list without editing it directly.
     */
    private RealmResults<FavData> favorites;


    public FavoriteDataBaseAdapter(Context context, RealmResults<FavData> favorites) {
        mContext = context;
        this.favorites = favorites;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // pos is fixed when the row is bound and captured by the image, heart and ellipsis
        // listeners, while the play handlers call getAdapterPosition again when tapped.
        final int pos = holder.getAdapterPosition();
        String imageUrl = Image.getImageURL(favorites.get(pos).getThumbnail(), 500, 200);
        holder.tv_name.setText(favorites.get(position).getName());
        // When the owner or its name is null the owner text view is left as it was.
        if (favorites.get(position).getOwner() != null
                && favorites.get(position).getOwner().getFullName() != null) {
            holder.tv_ownerName.setText("BY " + favorites.get(position).getOwner().getFullName().toUpperCase(Locale.getDefault()));
        }
        if (!favorites.get(pos).getThumbnail().isEmpty()) {
            Glide.with(mContext)
                    .load(imageUrl)
                    .into(holder.iv_album);
        } else {
            // Clearing both the Glide request and the bitmap keeps a recycled row from showing
            // another album's cover.
            Glide.with(mContext).clear(holder.iv_album);
            holder.iv_album.setImageBitmap(null);
        }

        // The match is case-insensitive, so "Y" also shows the stop icon; any other value, such as
        // "n", shows play.
        if (favorites.get(holder.getAdapterPosition()).getIsPlay().equalsIgnoreCase("y")) {
            holder.playBtn.setImageResource(R.drawable.ic_stop_album);
            holder.playBtn.setImageLevel(STATE_PLAY);
        } else {
            holder.playBtn.setImageResource(R.drawable.play_circle);
            holder.playBtn.setImageLevel(STATE_UNPLAY);
        }

        holder.iv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemClickCall(favorites.get(pos));
            }
        });

        holder.ib_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFavClick(favorites.get(pos), pos);
            }
        });
        holder.ellipses.setOnClickListener(v -> onOptionClick(favorites.get(pos), pos));
        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The session frame and the controller are read at tap time, so a TV connected
                // after binding is seen here.
                final Frame frame = BaseActivity.getSessionFrame();
                final PlayAlbumController playAlbumController = PlayAlbumController.getInstance(mContext);
                // No frame in the session: the dialog's positive button runs
                // UiHelper.getIsSubcribed and the negative one just dismisses.
                if (frame == null) {
                    showAlertDialog(mContext, mContext.getString(R.string.dont_have_tv), (dialog, which) -> UiHelper.getIsSubcribed(mContext), (dialog, which) -> dialog.dismiss());
                } else {
                    // If album is playing on session frame, then play album button will act as an stop button
                    // Else will act as a play button

                    Bundle bundle = new Bundle();
                    // The drawable level, not the FavData flag, decides the action, so a change an
                    // earlier tap made to the button is honoured even before the list is rebound.
                    if (holder.playBtn.getDrawable().getLevel() == STATE_PLAY) {

                        // The bundle is empty; only the event name is recorded.
                        UiHelper.addEvent("pixo_play_stop_favorites", bundle);

                        // Remove album from the frame, updating the button right away
                        holder.playBtn.setImageResource(R.drawable.play_circle);
                        // Stopping changes the button and the isPlay flag before removeAlbum is
                        // sent, unlike the direct add path below, which waits for success.
                        holder.playBtn.setImageLevel(STATE_UNPLAY);
                        final FavData album = favorites.get(holder.getAdapterPosition());
                        // The name is read at the tap: by the time the server answers, the row
                        // may have been scrolled away, recycled or removed.
                        final String name = album.getName();
                        album.setIsPlay("n");
                        // removeAlbum needs only the album id and the frame id; the album's type
                        // is not sent.
                        playAlbumController.removeAlbum(album.getId(), frame.getId(), new Callback() {
                            @Override
                            public void onCompletion(Response response) {
                                // After a successful removal the session playlist is fetched
                                // again, then a toast names the album and the frame label.
                                BaseActivity.callGetPlayList();
                                UiHelper.toast(name + " " + mContext.getResources().getString(R.string.removed_from) + " " + frame.getLabel());
                            }

                            @Override
                            public void onFailure(Response response) {
                            }
                        });

                        return;
                    } else {

                        UiHelper.addEvent("pixo_play_favorites", bundle);

                        // That exact now-playing text counts as nothing playing. The popup opens
                        // only when the session playlist exists, holds at least one album id and
                        // that text is not shown; for example, a playlist of two albums with a
                        // title playing opens the popup, while an empty playlist adds directly.
                        boolean isYourTvReady = Pixo.nowPlayingAlbum.equals("Your TV is ready");
                        Playlist playlist = BaseActivity.getSessionPlaylist();
                        if (playlist != null && playlist.getAlbumIds().size() > 0 && !isYourTvReady) {
                            displayPlayAlubmPopupMenu(v, frame, favorites.get(holder.getAdapterPosition()), holder.playBtn, holder.getAdapterPosition());
                        } else {
                            final FavData album = favorites.get(holder.getAdapterPosition());
                            // A null album ends the tap before any request is sent.
                            if (album == null) {
                                return;
                            }
                            // Here the button, isPlay flag and playlist refresh change only inside
                            // onCompletion, after the server accepts the album.
                            playAlbumController.addAlbum(album.getType(), album.getName(), album.getId(), frame.getId(),
                                    new Callback() {
                                        @Override
                                        public void onCompletion(Response response) {
                                            holder.playBtn.setImageResource(R.drawable.ic_stop_album);
                                            holder.playBtn.setImageLevel(STATE_PLAY);
                                            album.setIsPlay("y");
                                            BaseActivity.callGetPlayList();
                                            UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + frame.getLabel());
                                        }

                                        @Override
                                        public void onFailure(Response response) {
                                            // A 403 opens the login screen with an event carrying
                                            // ACTION_PLAY_ALBUM_ADD and the album id; other
                                            // failure codes show nothing.
                                            if (response.getResponseCode() == 403) {
                                                EventBusLoginComplete event = new EventBusLoginComplete(EventBusLoginComplete.ACTION_PLAY_ALBUM_ADD, album.getId());
                                                UiHelper.startLoginActivity(mContext, false, event);
                                            }
                                        }
                                    });
                        }
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;

        public TextView tv_ownerName;

        public ImageView iv_album;

        public ImageButton ib_heart;

        public ImageButton playBtn;

        public ImageView ellipses;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_ownerName = (TextView) itemView.findViewById(R.id.tv_ownerName);
            iv_album = (ImageView) itemView.findViewById(R.id.iv_album);
            ib_heart = (ImageButton) itemView.findViewById(R.id.ib_heart);

            playBtn = (ImageButton) itemView.findViewById(R.id.album_btn_play);

            ellipses = (ImageView) itemView.findViewById(R.id.ellipses);
        }
    }

    /**
     * Subclass hooks: onFavClick, OnItemClickCall and onOptionClick get the row's FavData and,
     * where given, the position captured at bind time; they do nothing in this class.
     */
    protected void onFavClick(FavData favorite, int adapterPosition) {
    }

    /**
     * Deletes the row's favourite from Realm, which drops it from the live results, and animates
     * its removal by position.
     */
    public void remove(int position) {
        // Realm deletes must run inside a write transaction; notifyItemRemoved follows it so the
        // count already reports one fewer, e.g. removing position 2 of 5 leaves 4 rows and
        // animates the third away.
        RealmManager.getRealm().executeTransaction(realm -> favorites.get(position).deleteFromRealm());
        notifyItemRemoved(position);
    }

    public void updateAll(RealmResults<FavData> favorites) {

    }

    protected void OnItemClickCall(FavData favorite) {

    }

    protected void onOptionClick(FavData favorite, int position) {
    }

    /**
     * Popup offering to replace what is playing or add to it. Both choices toggle on the button's
     * level: a row showing play starts the album, a row showing stop removes it.
     */
    private void displayPlayAlubmPopupMenu(View v, final Frame frame, final FavData album, final ImageButton playBtn, final int position) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the PopupWindow hosts the view; WRAP_CONTENT sizes the
        // window to that layout.
        View popupView = inflater.inflate(R.layout.dialog_play_album, null);
        LinearLayout replaceLayout = popupView.findViewById(R.id.ll_replace_playing);
        LinearLayout addLayout = popupView.findViewById(R.id.ll_add_whats_playing);
        TextView addTextView = popupView.findViewById(R.id.txt_add_whats_playing);
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        replaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayAlbumController playAlbumController = PlayAlbumController.getInstance(mContext);
                if (album == null || frame == null) return;
                // Replace sets only the button before calling replaceAlbum; the add choice below
                // also writes isPlay on the row.
                if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {
                    playBtn.setImageResource(R.drawable.ic_stop_album);
                    playBtn.setImageLevel(STATE_PLAY);
                    playAlbumController.replaceAlbum(album.getType(), album.getName(), album.getId(), frame.getId(),
                            new Callback() {
                                @Override
                                public void onCompletion(Response response) {
                                    BaseActivity.callGetPlayList();
                                    UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + frame.getLabel());
                                    updateAll(favorites);
                                }

                                @Override
                                public void onFailure(Response response) {
                                }
                            });
                } else {
                    playBtn.setImageResource(R.drawable.play_circle);
                    playBtn.setImageLevel(STATE_UNPLAY);
                    playAlbumController.removeAlbum(album.getId(), frame.getId(), new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            BaseActivity.callGetPlayList();

                            String name = album.getName();
                            UiHelper.toast(name + " " + mContext.getResources().getString(R.string.removed_from) + " " + frame.getLabel());
                        }

                        @Override
                        public void onFailure(Response response) {
                        }
                    });
                }
                // The popup closes as soon as the request is sent, not when the server answers.
                popupWindow.dismiss();
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayAlbumController playAlbumController = PlayAlbumController.getInstance(mContext);
                if (album == null || frame == null) return;
                if (playBtn.getDrawable().getLevel() == STATE_UNPLAY) {
                    playBtn.setImageResource(R.drawable.ic_stop_album);
                    playBtn.setImageLevel(STATE_PLAY);
                    // position is the adapter position read when the play button was tapped, so
                    // this writes isPlay on the row the popup was opened for.
                    favorites.get(position).setIsPlay("y");
                    playAlbumController.addAlbum(album.getType(), album.getName(), album.getId(), frame.getId(),
                            new Callback() {
                                @Override
                                public void onCompletion(Response response) {
                                    BaseActivity.callGetPlayList();
                                    UiHelper.toast(mContext.getResources().getString(R.string.now_playing) + " " + album.getName() + " on " + frame.getLabel());
                                }

                                @Override
                                public void onFailure(Response response) {
                                }
                            });
                } else {
                    playBtn.setImageResource(R.drawable.play_circle);
                    playBtn.setImageLevel(STATE_UNPLAY);
                    favorites.get(position).setIsPlay("n");
                    playAlbumController.removeAlbum(album.getId(), frame.getId(), new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            BaseActivity.callGetPlayList();
                            String name = album.getName();
                            UiHelper.toast(name + " " + mContext.getResources().getString(R.string.removed_from) + " " + frame.getLabel());
                        }

                        @Override
                        public void onFailure(Response response) {
                        }
                    });
                }
                popupWindow.dismiss();
            }
        });
        // Shown as a drop-down below the tapped play button.
        popupWindow.showAsDropDown(v);
    }

    /**
     * Two-button dialog titled with the app label; the positive button reads as connect a TV and
     * the negative as later, each running the listener passed in.
     */
    private void showAlertDialog(Context context, String message, DialogInterface.OnClickListener postitiveButton, DialogInterface.OnClickListener negativeButton) {

        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_label_name)
                .setMessage(message)
                .setPositiveButton(R.string.connect_a_tv, postitiveButton)
                .setNegativeButton(R.string.later, negativeButton)
                .show();
    }

}
