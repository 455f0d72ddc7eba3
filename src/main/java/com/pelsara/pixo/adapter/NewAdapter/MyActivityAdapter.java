/*
 * Lists activity log entries. Each row shows the message with the actor's name in bold black, a
 * time text, the actor's avatar loaded from the configured server, and an optional picture
 * thumbnail. Every view is filled on each bind, including hiding the thumbnail when there is none,
 * so recycled rows do not show stale content.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.api.response.GetActivityLogResponse;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.Helper;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyActivityAdapter extends BaseRecyclerViewAdapter {

    /**
     * Default size, converted from dp to pixels for this device in the constructor.
     */
    private int width;
    private int height;

    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;

    public MyActivityAdapter(Context context) {
        super(context);
        height = (int) BitmapLoader.dpToPx(context, DEFAULT_HEIGHT);
        width = (int) BitmapLoader.dpToPx(context, DEFAULT_WIDTH);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public int getView() {
        return R.layout.item_my_activity;
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object data, int position) {
        CustomViewHolder customOrderViewHolder = (CustomViewHolder) holder;
        customOrderViewHolder.bindData(data, position);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_thumbnail)
        ImageView imgThumbnail;
        @BindView(R.id.img_user)
        CircleImageView imgUser;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_time)
        TextView txtTime;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object data, int position) {

            GetActivityLogResponse.LogBean activityLogData = (GetActivityLogResponse.LogBean) data;

            // Show the actor's name in bold black inside the message
            String wholeText = activityLogData.getMessage();
            String boldText = activityLogData.getActor();
            // Only the first occurrence is styled. For the message "Ann liked your photo" and the
            // actor "Ann", start is 0 and end is 3, the exclusive span end.
            int startIndex = wholeText.indexOf(boldText);
            int endIndex = startIndex + boldText.length();

            Spannable spannable = new SpannableStringBuilder(wholeText);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            // When the actor is not in the message, indexOf gives -1 and no span is set, so the
            // text stays plain.
            if (startIndex >= 0) {
                spannable.setSpan(new ForegroundColorSpan(Color.BLACK), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(boldSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            txtTitle.setText(spannable);

            txtTime.setText(Helper.covertTimeToText(activityLogData.getWhen()));

            PropertyManager propertyManager = PropertyManager.getInstance();

            String server_url = propertyManager
                    .getProperty("server_"
                            + propertyManager.getProperty("release_type"));
            String url;

            // The avatar is addressed by the actor's id under the server base; without a
            // configured server the default icon is shown instead.
            url = server_url == null ? null : server_url + "pws/action/GetAvatar/" + activityLogData.getActor_id() + ".jpg";

            if (url == null) {
                imgUser.setImageResource(R.drawable.default_user_icon);
            } else {
                Glide.with(mContext).load(url).into(imgUser);
            }

            // Entries with no picture id skip the image lookup and hide the thumbnail.
            if (activityLogData.getPicture_id() != null) {

                String pictureId = activityLogData.getPicture_id();
                if (width==0)  width =  UiHelper.getDeviceWidthInPercentage(100);
                // The thumbnail is always requested at 100 by 100, and an empty URL hides the
                // view.
                String imageURL = Image.getImageURL(pictureId, 100,100);
                if (!imageURL.isEmpty()) {
                    imgThumbnail.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(imageURL).into(imgThumbnail);
                }else {
                    imgThumbnail.setVisibility(View.GONE);
                }

            } else  {
                // Visibility is set in every branch so a reused row never keeps the previous
                // entry's thumbnail.
                imgThumbnail.setVisibility(View.GONE);
            }
        }
    }
}
