/*
 * Lists albums, one row per AlbumData, on the zzletterssidebar BaseSortRecyclerViewAdapter, which
 * supplies mDatas, header counting, letter setup and item click wiring. Each row's adapter
 * position is shifted by the header count to find its album. The row then gets the title, a
 * thumbnail loaded through Picasso, and a status line chosen by album type. The add-user button
 * opens the invite screen for the album that sits under the row when it is clicked.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumData;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import me.zhouzhuo.zzletterssidebar.adapter.BaseSortRecyclerViewAdapter;
import me.zhouzhuo.zzletterssidebar.viewholder.BaseRecyclerViewHolder;

public class PersonRecyclerViewAdapter extends BaseSortRecyclerViewAdapter<AlbumData, BaseRecyclerViewHolder> {
  /**
   * Used by Picasso and to start the invite activity from click listeners.
   */
  Context context;

    public PersonRecyclerViewAdapter(Context context, List<AlbumData> mDatas) {
        super(context, mDatas);
      this.context=context;
    }

    @Override
    public BaseRecyclerViewHolder getViewHolder(View view, int viewType) {
        // Both branches build the same holder type.
        if (viewType == 1) {
            return new MyViewHolder(view);
        } else {
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Adapter positions count header views first, so with one header, position 3 maps to
            // mDatas index 2.
            int dataPosition = position - getHeadViewSize();
            // Positions at or beyond the data size are left unbound.
            if (dataPosition < mDatas.size()) {
                initLetter(holder, dataPosition);
                // The title is set only for a valid name. Otherwise the title is cleared so a
                // recycled row does not keep its old text.
                if (mDatas != null && CommonUtility.isValid(mDatas.get(dataPosition).getName())) {
                    ((MyViewHolder) holder).albumTitle.setText(mDatas.get(dataPosition).getName());

                } else {
                    ((MyViewHolder) holder).albumTitle.setText("");
                }
                if (CommonUtility.isValid(mDatas.get(dataPosition).getThumbnail())) {
                    String thumbnailUrl = Image.getImageURL(mDatas.get(dataPosition).getThumbnail(), 500, 175);
                    Picasso.with(context).load(thumbnailUrl).into(((MyViewHolder) holder).albumImage);
                } else {
                    // Cancelling the pending load stops an earlier request for a recycled row from
                    // filling the image after it is cleared.
                    Picasso.with(context).cancelRequest(((MyViewHolder) holder).albumImage);
                    ((MyViewHolder) holder).albumImage.setImageBitmap(null);
                }
                // These two counts feed only the default status format.
                int pictureCount = mDatas.get(dataPosition).getPictureCount();
                int sharedCount = mDatas.get(dataPosition).getSharedCount();

                String status;
              // BOOKMARK and CHANNEL albums show their picture count. Other albums show the
              // owner's name in upper case if it is non-empty, otherwise picture and invite
              // counts. For example owner name "team" gives "BY TEAM", while an empty name with 12
              // pictures and 3 shares gives "12 IMAGES | 3 INVITED". getType must be non-null, and
              // getOwner too for other types.
              if (mDatas.get(dataPosition).getType().equals("BOOKMARK")) {
                    // Locale.US keeps the digits in Western form whatever the device locale is.
                    status = String.format(Locale.US, STATUS_BOOKMARK, mDatas.get(dataPosition).getPictureCount());
                } else {
                    if (mDatas.get(dataPosition).getType().equals("CHANNEL")) {
                        status = String.format(Locale.US, STATUS_CHANNEL, mDatas.get(dataPosition).getPictureCount());
                    } else {
                        if (!mDatas.get(dataPosition).getOwner().getFullName().isEmpty()) {
                            status = String.format(Locale.US, STATUS_SHARED, mDatas.get(dataPosition).getOwner().getFullName().toUpperCase());
                        } else {
                            status = String.format(Locale.US, STATUS_DEFAULT, pictureCount, sharedCount);
                        }
                    }
                }
                ((MyViewHolder) holder).albumStatus.setText(status);
                ((MyViewHolder) holder).addUserBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The album is found again at click time from the current adapter position
                        // minus the headers, so a moved row opens the right album.
                        UiHelper.startInviteNewActivity(context, 0, mDatas.get(holder.getAdapterPosition() - getHeadViewSize()).getId());
                    }
                });
                ((MyViewHolder) holder).albumBtnPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                // The base class wires item clicks with the data index, not the adapter position.
                initClickListener(holder, dataPosition);



            }
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.list_item;
    }

  public static class MyViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.album_image)
        ImageView albumImage;
        @BindView(R.id.album_btn_play)
        ImageButton albumBtnPlay;
        @BindView(R.id.album_title)
        TextView albumTitle;
        @BindView(R.id.album_status)
        TextView albumStatus;
        @BindView(R.id.add_user_btn)
        ImageView addUserBtn;
        @BindView(R.id.list_item_tv_name)
        TextView listItemTvName;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
  /**
   * DEFAULT takes the picture count then the shared count. SHARED takes the owner's name, and
   * CHANNEL and BOOKMARK take the picture count.
   */
  private static final String STATUS_DEFAULT = "%d IMAGES | %d INVITED";
  private static final String STATUS_SHARED = "BY %s";
  private static final String STATUS_CHANNEL = "%d IMAGES | CHANNEL";
  private static final String STATUS_BOOKMARK = "%d BOOKMARKS SAVED";
}
