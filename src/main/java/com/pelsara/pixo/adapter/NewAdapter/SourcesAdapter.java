/*
 * Lists photo sources as rows with a title, an icon and a connect switch, and turns switch toggles
 * into connect or disconnect callbacks. getView names the row layout, getViewHolder wraps a row,
 * and setData forwards each item to bindData. onMainClick and onDisconnectClick are empty here, so
 * a subclass overrides them to act on a toggle.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.SourcesData;
import com.daimajia.swipe.SwipeLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SourcesAdapter extends BaseRecyclerViewAdapter {
    public SourcesAdapter(Context mContext) {
        super(mContext);

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new SourcesAdapter.CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object obj, int position) {
        ((SourcesAdapter.CustomViewHolder) holder).bindData(obj, position);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.ll_disconnect)
        LinearLayout llDisconnect;
        @BindView(R.id.ll_main)
        LinearLayout llMain;
        @BindView(R.id.swipelayout)
        SwipeLayout swipelayout;
        @BindView(R.id.switch_connect)
        SwitchMaterial switchConnect;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object object, int position) {
            // Every item must be a SourcesData.Source, or this cast throws ClassCastException.
            SourcesData.Source source = (SourcesData.Source) object;

            // Titles are chosen from the name, ignoring case. "camera roll" and "google picker"
            // get fixed titles. "instagram" gets the name as given plus " Feed". Any other name
            // gets " Albums", so "Flickr" becomes "Flickr Albums".
            if (source.getName().equalsIgnoreCase("camera roll")) {
                txtTitle.setText("Gallery Albums");
            } else if (source.getName().equalsIgnoreCase("google picker")) {
                txtTitle.setText("Google Photos Albums");
            } else {
                String suffix = source.getName().equalsIgnoreCase("instagram") ? " Feed" : " Albums";
                txtTitle.setText(source.getName() + suffix);
            }
            // Swiping is disabled on every row, so the switch is the only control this method
            // wires.
            swipelayout.setSwipeEnabled(false);
            Log.e("SourcesAdapter", "source=" + source.getName() + " and source.isEnabled=" + source.isEnabled());
            // Icons are picked by name, ignoring case. A name that matches none of these branches
            // sets no icon, so a recycled row keeps whatever icon it showed last.
            if (source.getName().equalsIgnoreCase("Google Photos") || source.getName().equalsIgnoreCase("Google Picker")) {
                imgIcon.setImageResource(R.drawable.logo_google_white);
            } else if (source.getName().equalsIgnoreCase("Facebook")) {
                imgIcon.setImageResource(R.drawable.logo_facebook_white);
            } else if (source.getName().equalsIgnoreCase("Pinterest")) {
                imgIcon.setImageResource(R.drawable.logo_pinterest_white);
            } else if (source.getName().equalsIgnoreCase("Flickr")) {
                imgIcon.setImageResource(R.drawable.logo_flickr_white);
            } else if (source.getName().equalsIgnoreCase("Prime Photos")) {
                imgIcon.setImageResource(R.drawable.amazonprime);
            } else if (source.getName().equalsIgnoreCase("Pelsara")) {
                imgIcon.setImageResource(R.drawable.ic_source_ceival);
            } else if (source.getName().equalsIgnoreCase("Instagram")) {
                imgIcon.setImageResource(R.drawable.ic_source_insta);
            } else if (source.getName().equalsIgnoreCase("Camera Roll")) {
                imgIcon.setImageResource(R.drawable.logo_iphone_white);
            }
            // The old listener is removed before setChecked. Restoring the stored state on a
            // recycled row then cannot fire the previous binding's listener and trigger a spurious
            // connect or disconnect.
            switchConnect.setOnCheckedChangeListener(null);
            switchConnect.setChecked(source.isEnabled());
            switchConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Log.e("SourcesAdapter", "isChecked=" + isChecked + " and source.isEnabled=" + source.isEnabled());
                    // A callback fires only when the new switch state disagrees with
                    // source.isEnabled(). Switching on a disabled source calls onMainClick, and
                    // switching off an enabled one calls onDisconnectClick. Toggling to the state
                    // the source already has does nothing.
                    if (isChecked) {
                        // On
                        if (!source.isEnabled()) {
                            onMainClick(source, buttonView);
                        }
                    } else {
                        // Off
                        if (source.isEnabled()) {
                            onDisconnectClick(source, buttonView);
                        }
                    }
                }
            });
        }
    }

    /**
     * Empty hook called after the switch of an enabled source has been turned off; buttonView is
     * that switch.
     */
    protected void onDisconnectClick(SourcesData.Source source, CompoundButton buttonView) {

    }

    /**
     * Empty hook called after the switch of a disabled source has been turned on; buttonView is
     * that switch.
     */
    protected void onMainClick(SourcesData.Source source, CompoundButton buttonView) {

    }

    @Override
    public int getView() {
        return R.layout.item_sources;
    }
}
