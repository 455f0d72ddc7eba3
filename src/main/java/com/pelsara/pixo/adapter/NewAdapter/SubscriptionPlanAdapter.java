/*
 * Shows billing subscription offers, one SkuDetails per row, each with a price line, a period note
 * and a purchase button. bindData formats the price with a period word from getSubPeriod. It also
 * styles the row by the ISO 8601 subscription period and sends button clicks to onButtonClick,
 * which is empty here for a subclass to override. The bold font is loaded once in the constructor
 * and shared by every row.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.SkuDetails;
import com.pelsara.pixo.R;

public class SubscriptionPlanAdapter extends BaseRecyclerViewAdapter {

    Typeface boldFont;

    public SubscriptionPlanAdapter(Context mContext) {
        super(mContext);
        // The font is loaded once per adapter instead of once per bound row.
        boldFont = ResourcesCompat.getFont(mContext, R.font.texta_bold);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new SubscriptionPlanAdapter.CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object obj, int position) {
        ((SubscriptionPlanAdapter.CustomViewHolder) holder).bindData(obj, position);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_time_period)
        TextView txtTimePeriod;
        @BindView(R.id.btn_purchase)
        Button btnPurchase;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object object, int position) {
            SkuDetails skuDetails = (SkuDetails) object;
            Resources resources = mContext.getResources();
            // The price string resource gets two arguments, the price and a period word. For
            // example, P1Y passes "year" as the second argument.
            txtTitle.setText(resources.getString(R.string.subscription_price, skuDetails.getPrice(), getSubPeriod(skuDetails.getSubscriptionPeriod())));

            // Monthly plans hide the period note with INVISIBLE, so the row keeps its space and
            // layout.
            if (skuDetails.getSubscriptionPeriod().equalsIgnoreCase(ISO_MONTHLY)) {
                txtTimePeriod.setVisibility(View.INVISIBLE);
            }
            if (skuDetails.getSubscriptionPeriod().equalsIgnoreCase(ISO_YEARLY)) {
                // Yearly plans get the bold font at 14 sp, the unit TextView.setTextSize(float)
                // uses, on both lines, plus the two_months_free note.
                txtTitle.setTypeface(boldFont);
                txtTitle.setTextSize(14f);
                txtTimePeriod.setText(R.string.two_months_free);
                txtTimePeriod.setTypeface(boldFont);
                txtTimePeriod.setTextSize(14f);
            }

            btnPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the click happens, so it reflects the row's
                    // current position. It can be RecyclerView.NO_POSITION while the row is being
                    // removed.
                    onButtonClick(skuDetails,getAdapterPosition());
                }
            });
        }
    }

    /**
     * Empty hook receiving the clicked plan and its position; a subclass overrides it to act on
     * the purchase.
     */
    protected void onButtonClick(SkuDetails skuDetails, int adapterPosition) {

    }

    private static final String ISO_YEARLY = "P1Y"; // P1Y (1 X yearly)
    private static final String ISO_MONTHLY = "P1M"; // P1M (1 X monthly)
    private static final String MONTHLY = "month";
    private static final String YEARLY = "year";

    /**
     * Matching here is exact. Any period other than "P1M" or "P1Y", such as "P6M", falls back to
     * "month".
     */
    private String getSubPeriod(final String subPeriod) {
        if (subPeriod.equals(ISO_MONTHLY)) {
            return MONTHLY;
        } else if (subPeriod.equals(ISO_YEARLY)) {
            return YEARLY;
        }
        return MONTHLY;
    }

    @Override
    public int getView() {
        return R.layout.item_subscription;
    }
}
