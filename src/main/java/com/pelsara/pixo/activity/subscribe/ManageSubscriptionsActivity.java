/*
 * Shows the user's current subscription and lets them switch to another plan through Google Play
 * Billing, then reports the result to the app's server. For non-trial users, onStart fetches a
 * product group from the server. Those product ids are queried from the billing client, and the
 * returned details become radio buttons. Pressing update looks up existing purchases, finds the
 * one for the current auto-renewing product and launches a replacement flow; a completed purchase
 * is sent to the server's ProcessTransaction call. The fields skuDetailsAction,
 * queryPurchasesAction and billingRetryCommand are set before each asynchronous billing call and
 * read in its callback to choose the next step. Trial users see only trial dates and a button to
 * start a new subscription, and no billing client is created for them.
 */
package com.pelsara.pixo.activity.subscribe;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.model.GetProductsResponse;
import com.pelsara.pixo.activity.model.ProcessTransactionResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.GetProductRequest;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the listener for all four billing callbacks, so each asynchronous call
 * passes this, and the mode fields below tell the shared callbacks which request they are
 * answering.
 */
public class ManageSubscriptionsActivity extends BaseActivity implements PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {

    private static final String TAG = "ManageSubscriptionActivity";
    /**
     * Period words returned by getSubPeriod; getProrationMode also searches whole product ids for
     * MONTHLY.
     */
    private static final String YEARLY = "year";
    private static final String MONTHLY = "month";
    /**
     * ISO 8601 billing periods as reported by a pricing phase; getSubPeriod recognises only these
     * two.
     */
    private static final String ISO_YEARLY = "P1Y";
    private static final String ISO_MONTHLY = "P1M";
    /**
     * Index into the dot-separated product id that holds its level, so an id such as
     * a.b.c.gold.month yields gold.
     */
    private static final int SUBSCRIPTION_LEVEL_POS = 3;
    /**
     * Group name sent with the GetProducts request to choose which server products this screen
     * lists.
     */
    private static final String TFT_GROUP = "tft";

    @BindView(R.id.btn_update_subscription)
    MaterialButton btnUpdateSubscription;

    @BindView(R.id.btn_manage_subscription)
    MaterialButton btnManageSubscription;

    @BindView(R.id.product_desc)
    TextView productDesc;

    @BindView(R.id.product_price)
    TextView productPrice;

    @BindView(R.id.renewal_desc)
    TextView renewalDesc;

    @BindView(R.id.subscriber_desc)
    TextView subscriberDesc;

    @BindView(R.id.sv_product_list)
    ScrollView scrollViewProductList;

    @BindView(R.id.fake_product_list)
    LinearLayout fakeProductList;

    /**
     * Filled at runtime by createProductList with one generated radio button per product.
     */
    private RadioGroup productList;
    /**
     * Server product records keyed by product id, rebuilt on each successful GetProducts; the
     * update click reads the allowed TV count from it.
     */
    private HashMap<String, GetProductsResponse.Products> productMap;
    /**
     * Maps each generated radio button id to its ProductDetails. It stays null until
     * createProductList runs, and getProducts and both listeners treat null as meaning the list is
     * not built yet.
     */
    private HashMap<Integer, ProductDetails> productRadios = null;
    /**
     * Product ids from the server, in server order, used as the query for getProductList.
     */
    private List<QueryProductDetailsParams.Product> skuList;
    private BillingClient billingClient;
    private boolean billingClientConnected = false;
    /**
     * Tells onProductDetailsResponse whether a result is for building the radio list or for the
     * single product about to be switched to; it is set just before each queryProductDetailsAsync
     * call.
     */
    private int skuDetailsAction = ON_SKUDETAILS_PRODUCT_LIST;
    private static final int ON_SKUDETAILS_PRODUCT_LIST = 0;
    private static final int ON_SKUDETAILS_UPDATE_SUBSCRIPTION = 1;

    /**
     * Read by onQueryPurchasesResponse; the only defined action is finding the current purchase
     * and launching the update.
     */
    private int queryPurchasesAction = ON_QUERY_PURCHASES_GET_PURCHASE_AND_UPDATE;
    private static final int ON_QUERY_PURCHASES_GET_PURCHASE_AND_UPDATE = 0;

    /**
     * Names the request that onBillingSetupFinished re-runs after a reconnect. It starts as NONE,
     * so the first connection made in setupBillingClient triggers nothing; the initial load comes
     * from getProducts in onStart.
     */
    private int billingRetryCommand = BILLING_RETRY_NONE;
    private static final int BILLING_RETRY_NONE = -1;
    private static final int BILLING_RETRY_GET_PRODUCT_LIST = 0;
    private static final int BILLING_RETRY_UPDATE_SUBSCRIPTION = 1;

    /**
     * Current subscription as passed in the intent. autoRenewalProduct is compared against radios
     * and purchases, and a null renewsOn selects the free-override view in setSubscriptionDetails.
     */
    private String autoRenewalProduct;
    private String renewsOn;
    private String subscriberSince;
    private boolean trialUser;
    /**
     * Product the user chose to switch to. It is set from the checked radio or from a product
     * details lookup, and the update flow, the transaction success handler and the analytics
     * events read it.
     */
    private ProductDetails newSkuDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_subscription);

        ButterKnife.bind(this);

        addAppEvent("pixo_subscription_status_page", new Bundle());

        // EventBus rejects a second registration of the same subscriber, hence the check;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Missing extras leave the strings null and trialUser false.
        Intent intent = getIntent();
        autoRenewalProduct = intent.getStringExtra("auto_renewal");
        renewsOn = intent.getStringExtra("renews_on");
        subscriberSince = intent.getStringExtra("subscriber_since");
        trialUser = intent.getBooleanExtra("trial_user", false);

        productList = (RadioGroup) findViewById(R.id.product_list);
        // Trial users get their trial start and end dates instead of a plan list, and the update
        // button is restyled to open the new-subscription screen.
        if (trialUser) {
            scrollViewProductList.setVisibility(View.GONE);
            productList.setVisibility(View.GONE);
            btnManageSubscription.setVisibility(View.GONE);
            productDesc.setText(getString(R.string.trial_started_on, subscriberSince));
            productDesc.setVisibility(View.VISIBLE);
            productPrice.setText(getString(R.string.trial_ends_on, renewsOn));
            productPrice.setVisibility(View.VISIBLE);
            btnUpdateSubscription.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.green)));
            btnUpdateSubscription.setText(R.string.subscribe_now);
            btnUpdateSubscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiHelper.startNewSubscriptionActivity(ManageSubscriptionsActivity.this);
                }
            });

        }else {
            // Greys out and disables the update button when the checked radio is the current
            // auto-renewing product, so a switch to the same plan cannot be started.
            productList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    if (productRadios != null) {
                        Log.d(TAG, "product checked = " + productRadios.get(id));
                        ProductDetails sku = productRadios.get(id);
                        if (autoRenewalProduct != null && autoRenewalProduct.equals(sku.getProductId())) {
                            btnUpdateSubscription.setEnabled(false);
                            btnUpdateSubscription.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.light_gray_ios)));
                        } else {
                            btnUpdateSubscription.setEnabled(true);
                            btnUpdateSubscription.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.green)));
                        }
                    }
                }
            });

            btnUpdateSubscription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing until the radio list has been built.
                    if (productRadios != null) {

                        Bundle bundle = new Bundle();
                        addAppEvent("pixo_update_subscription", bundle);

                        int checkedId = productList.getCheckedRadioButtonId();
                        newSkuDetails = productRadios.get(checkedId);
                        Log.d(TAG, "product checked = " + newSkuDetails.getProductId());

                        // A product missing from productMap leaves allowedTvs at 0 and skips the
                        // warning, so the update goes ahead directly.
                        GetProductsResponse.Products product = productMap.get(newSkuDetails.getProductId());
                        int allowedTvs = 0;
                        boolean showAllowedTvsWarning = false;
                        if (product != null) {
                            allowedTvs = product.getTvs_allowed();
                            if (getSessionFrameList() != null && getSessionFrameList().size() > allowedTvs)showAllowedTvsWarning = true;
                        }
                        // Warns when the session has more frames than the new plan allows. With 5
                        // frames and 3 allowed, warningCount is 2 and plurality is "s"; with 4
                        // frames and 3 allowed, it is 1 and empty. Subscribe continues the update,
                        // and cancel does nothing.
                        if (showAllowedTvsWarning) {
                            int warningCount = getSessionFrameList().size() - allowedTvs;
                            String plurality = "";
                            if (warningCount > 1 ) plurality = "s";
                            String msg = ManageSubscriptionsActivity.this.getString(R.string.tvs_allowed_warning,  getSessionFrameList().size(), warningCount, plurality);
                            UiHelper.showCustomDialogWith(ManageSubscriptionsActivity.this, 
                                    ManageSubscriptionsActivity.this.getString(R.string.app_name),
                                    msg,
                                    ManageSubscriptionsActivity.this.getString(R.string.subscribe), ManageSubscriptionsActivity.this.getString(R.string.cancel), 
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getPurchaseAndUpdate();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, false);
                        }
                        else {
                            getPurchaseAndUpdate();
                        }
                    }
                }
            });
            // Connects the billing client; its setup callback acts only when a retry command is
            // pending.
            setupBillingClient();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start for non-trial users, but getProducts rebuilds the radio list only
        // while productRadios is still null.
        if (!trialUser) getProducts();
    }

    @Override
    protected void onDestroy() {
        // billingClient is null for trial users, so it is checked before the connection is closed.
        EventBus.getDefault().unregister(this);
        if ((billingClient != null) && billingClient.isReady()) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete eventBusLoginComplete) {
        // Both actions are ignored while the activity is in the background. Action 6 carries a
        // TransactionRequest, as built by the 403 branch of callTransactionApi, and sends it
        // again.
        if (eventBusLoginComplete.getActionId() == 6 && !isInBackground()) {
            callTransactionApi((TransactionRequest) eventBusLoginComplete.getActionValue());
        } else if (eventBusLoginComplete.getActionId() == 7 && !isInBackground()) {
            // Action 7 carries a product id. If a target product is already chosen, the update
            // resumes at once; otherwise its details are fetched first, and
            // onProductDetailsResponse resumes the update.
            String sku = (String) eventBusLoginComplete.getActionValue();
            if (newSkuDetails != null) {
                getPurchaseAndUpdate();
            } else {
                List<QueryProductDetailsParams.Product> skuList = Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(sku)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build());
                getProductAndUpdate(skuList);
            }

        }
    }

    @OnClick({R.id.btn_back, R.id.btn_manage_subscription})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_manage_subscription:
                openPlaystoreAccount();
                break;
        }
    }

    /**
     * Pending purchases are enabled, and this activity is set as both the purchase-update listener
     * and the connection listener.
     */
    private void setupBillingClient() {
        // Establish connection to billing client
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // On success, re-runs whatever billingRetryCommand names. On failure, the response code is
        // logged and reported, and nothing is retried.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClientConnected = true;
            // The billing client is ready.
            if (billingRetryCommand == BILLING_RETRY_GET_PRODUCT_LIST) {
                getProductList();
            } else if (billingRetryCommand == BILLING_RETRY_UPDATE_SUBSCRIPTION) {
                getPurchaseAndUpdate();
            }
        }else {
            String msg = "ManageSubscriptionActivity.onBillingSetupFinished - failed - Billing response code=" + billingResult.getResponseCode();
            Log.d(TAG, msg);
            callHelloTransactionStatusApi(msg);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        billingClientConnected = false;
        String msg = "ManageSubscriptionActivity.onBillingServiceDisconnected called";
        Log.d(TAG, msg);
        callHelloTransactionStatusApi(msg);
    }

    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
        String msg = "ManageSubscriptionActivity.onQueryPurchasesResponse - BillingResponseCode = " + billingResult.getResponseCode();
        callHelloTransactionStatusApi(msg);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (queryPurchasesAction == ON_QUERY_PURCHASES_GET_PURCHASE_AND_UPDATE && list.size() > 0) {
                Purchase purchase = null;
                for (int i = 0; i < list.size(); i++) {
                    if (autoRenewalProduct.equals(list.get(i).getProducts().get(0))) {
                        purchase = list.get(i);
                        break;
                    }
                }
                if (purchase != null) {
                    updateSubscription(purchase);
                } else {
                    msg = "ManageSubscriptionActivity.updateSubscription - purchase is null for product = " + autoRenewalProduct;
                    Log.d(TAG, msg);
                    callHelloTransactionStatusApi(msg);
                }
            }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            showGooglePlayErrorDialog(getString(R.string.google_play_disconnected));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            showGooglePlayErrorDialog(getString(R.string.google_play_unavailable));
        } else {
            // Any other code is reported with the signed-in user's id and shown as a failed
            // transaction.
            msg = "ManageSubscriptionActivity.onQueryPurchasesResponse - could not find purchase via query for member=" + getSessionUser().getId();
            Log.d(TAG, msg);
            callHelloTransactionStatusApi(msg);
            showFailedTransactionDialog();
        }
    }
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        String msg = "ManageSubscriptionActivity.onPurchasesUpdated - BillingResponseCode = " + billingResult.getResponseCode();
        callHelloTransactionStatusApi(msg);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK result without a purchase list is treated as a finished update; dismissing the
            // success dialog closes the screen.
            if (list == null) {
                msg = "ManageSubscriptionActivity.onPurchasesUpdated - BillingResponseCode was OK but purchases was null..must be deferred downgrade";
                Log.d(TAG, msg);
                callHelloTransactionStatusApi(msg);
                showUpdateSuccessDialog();
                return;
            }
            // Each returned purchase is passed on, but only completed ones reach the server.
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (newSkuDetails != null) {
                Bundle bundle = new Bundle();
                bundle.putString("productName", newSkuDetails.getProductId());
                addAppEvent("pixo_subscription_update_canceled", bundle);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            showGooglePlayErrorDialog(getString(R.string.google_play_disconnected));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            showGooglePlayErrorDialog(getString(R.string.google_play_unavailable));
        } else {
            // Handle any other error codes.
            if (newSkuDetails != null) {
                Bundle bundle = new Bundle();
                bundle.putString("productName", newSkuDetails.getProductId());
                bundle.putString("errorCode", String.valueOf(billingResult.getResponseCode()));
                addAppEvent("pixo_subscription_update_failed", bundle);
            }
            showFailedTransactionDialog();
        }
    }

    /**
     * Only purchases in the PURCHASED state are sent to the server; pending and other states are
     * ignored here.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            callTransactionApi(purchase.getPurchaseToken(), purchase);
        }

    }

    /**
     * Sends the transaction to the server. A 200 with a valid body records the Subscribe and
     * success events and moves on to the frame name screen, while an invalid result is only
     * logged. A 403 opens login with action 6 holding this same request, so onMessageEvent can
     * send it again afterwards.
     */
    private void callTransactionApi(TransactionRequest transactionRequest) {
        if (CommonUtility.isNetworkAvailable(this)) {
            UiHelper.startProgress(this, false);
            Call<ProcessTransactionResponse> call = RetrofitService.getInstance(this).getApiInterface().processTransaction(transactionRequest);
            call.enqueue(new Callback<ProcessTransactionResponse>() {
                @Override
                public void onResponse(Call<ProcessTransactionResponse> call, Response<ProcessTransactionResponse> response) {
                    if (response.code() == 200 && response.body() != null) {
                        UiHelper.stopProgress(ManageSubscriptionsActivity.this);
                        if (response.body().isIs_valid()) {
                            Bundle bundle = new Bundle();
                            String skuDescription = "";
                            // When the target product is known, analytics get its description and
                            // the first offer's first pricing phase; otherwise skuDescription
                            // stays empty.
                            if (newSkuDetails != null) {
                                skuDescription = newSkuDetails.getDescription();
                                bundle.putString("product", skuDescription);
                                String currencyCode = newSkuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                long priceAmountMicros = newSkuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                // The formatted price string is stored under fb_currency. Price
                                // micros are divided by one million, so 4990000 becomes 4.99 for
                                // the summed value.
                                bundle.putString("fb_currency", currencyCode);
                                bundle.putDouble("_valueToSum", (double) priceAmountMicros / 1000000);
                            }
                            addAppEvent("Subscribe", bundle);
                            Bundle bundleSuccess = new Bundle();
                            bundleSuccess.putString("productName", skuDescription);
                            addAppEvent("pixo_subscription_update_success", bundleSuccess);
                            UiHelper.startFrameNameActivity(ManageSubscriptionsActivity.this, false);
                        } else {
                            Log.e("TAG", "Failed");
                        }
                    } else if (response.code() == 403) {
                        EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(6, transactionRequest);
                        UiHelper.startLoginActivity(ManageSubscriptionsActivity.this, false, eventBusLoginComplete);
                    }
                }

                @Override
                public void onFailure(Call<ProcessTransactionResponse> call, Throwable t) {
                    UiHelper.stopProgress(ManageSubscriptionsActivity.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }


    /**
     * Builds the ProcessTransaction request from the purchase token and the purchase's first
     * product id, marked as coming from Android.
     */
    private void callTransactionApi(String purchaseToken, Purchase purchase) {
        TransactionRequest transactionRequest = new TransactionRequest();
        transactionRequest.setAction("ProcessTransaction");
        transactionRequest.setReceipt_data(purchaseToken);
        transactionRequest.setProduct_id(purchase.getSkus().get(0));
        transactionRequest.setOs("Android");
        callTransactionApi(transactionRequest);
    }

    /**
     * Launches the Play replacement flow from the current purchase to newSkuDetails, using the
     * first offer's token and a replacement mode chosen by comparing product levels. The user sees
     * a no-internet message instead when offline, and the result arrives in onPurchasesUpdated.
     */
    private void updateSubscription(Purchase oldPurchaseResult) {

        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            // newSkuDetails must already be set, either from the checked radio or from
            // onProductDetailsResponse.
            int newMode = getProrationMode(autoRenewalProduct, newSkuDetails.getProductId());
            BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseResult.getPurchaseToken())
                    .setSubscriptionReplacementMode(newMode)
                    .build();
            String offerToken = newSkuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
            BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setOfferToken(offerToken)
                    .setProductDetails(newSkuDetails)
                    .build();
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(subscriptionUpdateParams)
                    .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                    //Link purchase to the user's account
                    .setObfuscatedAccountId(getSessionUser().getId())
                    .build();

            // Two checkout analytics events are recorded before the billing screen opens, so they
            // fire even if the user then cancels.
            Bundle bundleFb = new Bundle();
            bundleFb.putString("content type", "subscription");
            bundleFb.putString("content id", newSkuDetails.getProductId());
            addAppEvent("fb_mobile_initiated_checkout", bundleFb);

            Bundle bundle = new Bundle();
            bundle.putString("productName", newSkuDetails.getProductId());
            addAppEvent("pixo_subscription_upgrade_initiated", bundle);

            billingClient.launchBillingFlow(this, billingFlowParams);
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Compares the level segments of the two ids as strings, so the ordering is lexicographic:
     * level a to level b counts as an upgrade and is charged prorated, and b to a is deferred.
     * Equal levels are charged prorated only when the old id contains "month" anywhere. For
     * example, x.y.z.b.month to x.y.z.b.year is prorated, and the reverse is deferred.
     */
    private int getProrationMode(String oldProduct, String newProduct) {
        int mode = BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED;

        String oldLevel = getProductLevel(oldProduct);
        String newLevel = getProductLevel(newProduct);
        if (oldLevel.equals(newLevel)) {
            //same level..check if going from monthly to yearly
            if (oldProduct.contains(MONTHLY)) {
                mode = BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE;
            } else {
                mode = BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED;
            }
        } else if (oldLevel.compareTo(newLevel) < 0) {
            //upgrade
            mode = BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE;
        } else if (oldLevel.compareTo(newLevel) > 0) {
            //downgrade
            mode = BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED;
        }

        Log.d(TAG, "ManageSubscriptionActivity.getProrationMode - mode = " + mode);
        return mode;
    }

    /**
     * Splits on literal dots (the backslashes are needed because split takes a regular expression)
     * and returns segment 3. Ids must therefore have at least four dot-separated segments, or the
     * array access throws.
     */
    public static String getProductLevel(final String product) {
        String[] s = product.split("\\.");
        Log.d(TAG, "getProductLevel: " + Arrays.toString(s));
        return s[SUBSCRIPTION_LEVEL_POS];
    }

    /**
     * Sets the purchase-and-update action before querying subscriptions; the answer goes to
     * onQueryPurchasesResponse.
     */
    private void getPurchaseAndUpdate() {
        queryPurchasesAction = ON_QUERY_PURCHASES_GET_PURCHASE_AND_UPDATE;
        billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, this);
    }

    /**
     * Fetches details for the given products so onProductDetailsResponse can store the first as
     * newSkuDetails and continue the update. The readiness check only logs and reports; the query
     * is sent either way.
     */
    private void getProductAndUpdate(List<QueryProductDetailsParams.Product> skuList) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(skuList)
                        .build();
        if (!billingClient.isReady()) {
            String msg = "ManageSubscriptionActivity.getProductAndUpdate - billingClient is not ready";
            Log.d(TAG, msg);
            callHelloTransactionStatusApi(msg);
        } else {
            String msg = "ManageSubscriptionActivity.getProductAndUpdate - billingClient is ready";
            Log.d(TAG, msg);
        }
        skuDetailsAction = ON_SKUDETAILS_UPDATE_SUBSCRIPTION;
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    /**
     * Queries details for every server product id. The progress shown here is stopped by
     * onProductDetailsResponse, whatever the result.
     */
    private void getProductList() {
        UiHelper.startProgress(this, false);
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(skuList)
                        .build();
        if (!billingClient.isReady()) {
            String msg = "ManageSubscriptionActivity.getProductList - billingClient is not ready";
            Log.d(TAG, msg);
            callHelloTransactionStatusApi(msg);
        } else {
            String msg = "ManageSubscriptionActivity.getProductList - billingClient is ready";
            Log.d(TAG, msg);
        }
        skuDetailsAction = ON_SKUDETAILS_PRODUCT_LIST;
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
        UiHelper.stopProgress(this);
        Log.e(TAG, "ManageSubscriptionActivity.onSkuDetailsResponse - billingResult=" + billingResult);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            // An OK result with no products is only reported; no list is built and no update runs.
            if (list.size() > 0) {
                if (skuDetailsAction == ON_SKUDETAILS_PRODUCT_LIST) {
                    // runOnUiThread ensures the radio buttons are created and added on the main
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createProductList(list);
                        }
                    });
                } else if (skuDetailsAction == ON_SKUDETAILS_UPDATE_SUBSCRIPTION) {
                    // Only the first returned product is used, which matches the single-id query
                    // built in onMessageEvent.
                    newSkuDetails = list.get(0);
                    if (newSkuDetails != null) {
                        getPurchaseAndUpdate();
                    }
                }
            } else {
                String msg = "ManageSubscriptionActivity.onSkuDetailsResponse - successful for action=" + skuDetailsAction + "- but empty skuDetailsList";
                callHelloTransactionStatusApi(msg);
            }
        } else {
            String msg = "ManageSubscriptionActivity.onSkuDetailsResponse() - failed for action=" + skuDetailsAction + " - Billing response code= " + billingResult.getResponseCode();
            callHelloTransactionStatusApi(msg);
            // Retry turns the failed action into the matching retry command and reconnects, and
            // onBillingSetupFinished then runs it again. Dismiss closes the screen.
            UiHelper.showCustomDialogWith(this, getString(R.string.app_name), 
                    getString(R.string.google_play_disconnected),
                    getString(R.string.retry), getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (skuDetailsAction == ON_SKUDETAILS_PRODUCT_LIST) {
                        billingRetryCommand = BILLING_RETRY_GET_PRODUCT_LIST;
                    } else if (skuDetailsAction == ON_SKUDETAILS_UPDATE_SUBSCRIPTION) {
                        billingRetryCommand = BILLING_RETRY_UPDATE_SUBSCRIPTION;
                    }
                    billingClient.startConnection(ManageSubscriptionsActivity.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, false);
        }
    }

    /**
     * Loads the product group from the server and rebuilds skuList and productMap from it. The
     * billing query starts only when there are ids and no radio list yet. A 403 opens login
     * without a pending action; the user sees a no-internet message instead when offline.
     */
    private void getProducts() {
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(this, false);
            GetProductRequest productRequest = new GetProductRequest();
            productRequest.setAction("GetProducts");
            productRequest.setGroup(TFT_GROUP);

            Call<GetProductsResponse> callProducts = RetrofitService.getInstance(getBaseContext()).getApiInterface().getProducts(productRequest);

            callProducts.enqueue(new Callback<GetProductsResponse>() {
                @Override
                public void onResponse(Call<GetProductsResponse> call, Response<GetProductsResponse> response) {
                    UiHelper.stopProgress(ManageSubscriptionsActivity.this);
                    if (response.code() == 200) {
                        skuList = new ArrayList<>();
                        productMap = new HashMap<>();
                        // A 200 response is assumed to carry a body; a null or empty product list
                        // leaves both collections empty, so no billing query follows.
                        List<GetProductsResponse.Products> products = response.body().getProducts();
                        if (products != null && products.size() > 0) {
                            for (int i = 0; i < products.size(); i++) {
                                GetProductsResponse.Products product = products.get(i);
                                QueryProductDetailsParams.Product skuDetails = QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(product.getProduct_id())
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build();
                                skuList.add(skuDetails);
                                productMap.put(product.getProduct_id(), product);
                            }

                        }
                        if (skuList.size() > 0 && productRadios == null) {
                            getProductList();
                        }

                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(ManageSubscriptionsActivity.this, false);
                    }
                }

                @Override
                public void onFailure(Call<GetProductsResponse> call, Throwable t) {
                    UiHelper.stopProgress(ManageSubscriptionsActivity.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Hides the placeholder list, then adds one radio per product, recording its generated id in
     * productRadios. The last radio gets a 20 pixel bottom margin. The radio for the current
     * auto-renewing product is checked and fills the summary fields.
     */
    private void createProductList(List<ProductDetails> productDetails) {

        fakeProductList.setVisibility(View.GONE);
        // Assigned before any radio is added, so the checked-change listener can already find
        // entries once they are recorded.
        productRadios = new HashMap<>();
        Typeface typeface = ResourcesCompat.getFont(this, R.font.texta_regular);

        for (int i = 0; i < productDetails.size(); i++) {
            ProductDetails skuDetail = productDetails.get(i);
            Log.d(TAG, "skuDetails = " + skuDetail.toString());
            RadioButton radioButton = new RadioButton(this);
            int id = View.generateViewId();
            radioButton.setId(id);
            radioButton.setText(getString(R.string.product_radio_desc, skuDetail.getDescription(), getPriceStr(skuDetail)));
            radioButton.setTypeface(typeface);
            radioButton.setTextSize(18);

            if (i == productDetails.size() - 1) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 20);
                radioButton.setLayoutParams(layoutParams);
            }

            if (autoRenewalProduct != null && autoRenewalProduct.equals(skuDetail.getProductId())) {
                radioButton.setChecked(true);
                setSubscriptionDetails(skuDetail);
            }
            productRadios.put(id, skuDetail);
            productList.addView(radioButton);
        }
    }

    /**
     * With a renewal date, shows the renewal and subscriber-since text. Without one, shows the
     * free-override text and hides the list and both buttons, leaving no way to change plans from
     * this screen.
     */
    private void setSubscriptionDetails(ProductDetails skuDetails) {

        productDesc.setText(skuDetails.getDescription());
        productDesc.setVisibility(View.VISIBLE);
        productPrice.setText(getPriceStr(skuDetails));
        productPrice.setVisibility(View.VISIBLE);
        if (renewsOn != null) {
            renewalDesc.setText(getString(R.string.renews_on, renewsOn));
            renewalDesc.setVisibility(View.VISIBLE);
            subscriberDesc.setText(getString(R.string.subscriber_since, subscriberSince));
            subscriberDesc.setVisibility(View.VISIBLE);
        } else {
            renewalDesc.setText(R.string.free_override);
            renewalDesc.setVisibility(View.VISIBLE);
            productList.setVisibility(View.GONE);
            btnUpdateSubscription.setVisibility(View.GONE);
            btnManageSubscription.setVisibility(View.GONE);
        }
    }

    /**
     * Maps an ISO period to a word. Anything other than P1Y yields month, including unrecognised
     * periods such as P3M.
     */
    private String getSubPeriod(String pricePeriod) {
        String price_period = MONTHLY;

        if (pricePeriod.equals(ISO_MONTHLY)) {
            price_period = MONTHLY;
        } else if (pricePeriod.equals(ISO_YEARLY)) {
            price_period = YEARLY;
        }
        return price_period;
    }

    /**
     * Formats the first offer's first pricing phase as price plus period, so each product needs at
     * least one offer with one phase.
     */
    private String getPriceStr(ProductDetails skuDetails) {
        return getString(R.string.subscription_price,
                skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice(),
                getSubPeriod(skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod()));
    }

    /**
     * Builds the Play subscription management URL from the current product and the package name.
     * Nothing happens if no activity can handle the intent, and any exception shows a toast.
     */
    private void openPlaystoreAccount() {
        String url = getString(R.string.google_play_manage, autoRenewalProduct, "com.pelsara.pixo");
        Log.d(TAG, "GooglePlay manage url=" + url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            UiHelper.toast("Can't open the browser");
        }
    }

    /**
     * Retry always reconnects with the update-subscription retry command, whichever call failed;
     * dismiss closes the screen.
     */
    private void showGooglePlayErrorDialog(String errorMessage) {
            UiHelper.showCustomDialogWith(this, getString(R.string.app_name),
                    errorMessage,
                    getString(R.string.retry), getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    billingRetryCommand = BILLING_RETRY_UPDATE_SUBSCRIPTION;
                    billingClient.startConnection(ManageSubscriptionsActivity.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, false);
    }

    /**
     * Informational only; tapping OK does nothing.
     */
    private void showFailedTransactionDialog() {
        UiHelper.showCustomOKDialog(this, getString(R.string.app_name), 
                getString(R.string.transaction_failed), true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Tapping OK closes the screen, returning the user from the finished update.
     */
    private void showUpdateSuccessDialog() {
        UiHelper.showCustomOKDialog(this, getString(R.string.app_name), 
                getString(R.string.update_successful), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

}
