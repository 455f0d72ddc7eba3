/*
 * Shows subscription plans in a list: onCreate sets the subscription layout, binds its views, and
 * attaches a SubscriptionPlanAdapter built with this activity.
 */
package com.pelsara.pixo.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.pelsara.pixo.R;
import com.pelsara.pixo.adapter.NewAdapter.SubscriptionPlanAdapter;

import java.util.List;

public class TestSubscriptionActivity extends BaseActivity {

    @BindView(R.id.txt_sub_free_trial)
    TextView txtSubFreeTrial;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.txt_desc)
    TextView txtDesc;

    SubscriptionPlanAdapter subscriptionPlanAdapter;
    private BillingClient billingClient;
    private List<String> skuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        ButterKnife.bind(this);

        // The adapter is created with only the activity, and no items are passed to it anywhere in
        // this class.
        subscriptionPlanAdapter = new SubscriptionPlanAdapter(this);
        rcv.setAdapter(subscriptionPlanAdapter);
        // Nested scrolling is turned off so the list does not take part in nested scrolling with
        // an enclosing scrolling parent.
        rcv.setNestedScrollingEnabled(false);
    }
}
