/*
 * Drives a Google Play subscription upgrade or downgrade, from showing the target plan's price to
 * confirming the new purchase with the app's server. On start it queries product details for the
 * "upgrade_product" extra and fills the price title. The purchase button queries owned
 * subscriptions, finds the one matching "auto_renewal_product", asks the server whether a free
 * trial applies, and launches a billing flow that replaces the old purchase. Results return
 * through the billing listeners this class implements, and the skuDetailsAction,
 * queryPurchasesAction and billingRetryCommand fields, set just before each asynchronous call,
 * decide what each callback does. A purchased result is posted to the server's ProcessTransaction
 * action, and a 403 reply from either server call opens login with an EventBus event that
 * onMessageEvent replays on return.
 */
package com.pelsara.pixo.activity.subscribe;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import com.pelsara.pixo.activity.model.ProcessTransactionResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.SubscribedResponse;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpgradeSubscriptionsActivity extends BaseActivity implements PurchasesUpdatedListener,
        BillingClientStateListener, ProductDetailsResponseListener,PurchasesResponseListener {
    /**
     * Values for billingRetryCommand, which a retry dialog sets before reconnecting so that
     * onBillingSetupFinished knows which step to run again; NONE is the initial value and loads
     * the product list just as GET_PRODUCT_LIST does.
     */
    private static final int BILLING_RETRY_NONE = -1;
    private static final int BILLING_RETRY_GET_PRODUCT_LIST = 0;
    private static final int BILLING_RETRY_GET_PRODUCT_AND_UPDATE = 1;
    private static final int BILLING_RETRY_UPDATE_SUBSCRIPTION = 2;
    /**
     * Zero-based index of the dot-separated product id segment that getProductLevel returns as the
     * plan level.
     */
    private static final int SUBSCRIPTION_LEVEL_POS = 3;
    private static final String TAG = "UpgradeSubscriptionsActivity";
    /**
     * Values for skuDetailsAction, which tells onProductDetailsResponse whether to fill the price
     * views or to continue into the owned-purchase query.
     */
    private static final int ON_SKUDETAILS_PRODUCT_LIST = 0;
    private static final int ON_SKUDETAILS_UPDATE_SUBSCRIPTION = 1;

    /**
     * Values for queryPurchasesAction: the first makes onQueryPurchasesResponse look for the owned
     * auto_renewal_product to replace, the second looks for the new upgrade_product after
     * onPurchasesUpdated got OK without a list.
     */
    private static final int ON_QUERY_PURCHASES_GET_PURCHASE_AND_UPDATE = 0;
    private static final int ON_QUERY_PURCHASES_PURCHASED_UPDATED = 1;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.txt_more_info)
    TextView txtMoreInfo;
    @BindView(R.id.btn_purchase)
    Button btnPurchase;


    /**
     * Read from intent extras in onCreate: upgrade_product is the subscription being bought,
     * auto_renewal_product the owned one whose purchase token gets replaced.
     */
    String upgrade_product, auto_renewal_product;
    Button btnPrice;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_time_period)
    TextView txtTimePeriod;
    private boolean billingClientConnected = false;

    private BillingClient billingClient;
    /**
     * Holds one product, the upgrade_product subscription, built in onCreate and reused by the
     * first details query and by every retry that reconnects.
     */
    private List<QueryProductDetailsParams.Product> skuList;

    private int skuDetailsAction = ON_SKUDETAILS_PRODUCT_LIST;
    private int queryPurchasesAction = ON_QUERY_PURCHASES_GET_PURCHASE_AND_UPDATE;
    private int billingRetryCommand = BILLING_RETRY_NONE;
    /**
     * First entry of the latest OK, non-empty details response; null until then, and while null
     * the purchase button does nothing.
     */
    ProductDetails skuDetails;

    /**
     * ISO 8601 billing periods compared with the first pricing phase; any other period leaves the
     * title text unchanged.
     */
    private final static String ISO_MONTHLY = "P1M";
    private final static String ISO_YEARLY = "P1Y";

    /**
     * Words put into the price title; MONTHLY is also searched for inside the current product id
     * when getProrationMode compares equal levels.
     */
    private final static String MONTHLY = "month";
    private final static String YEARLY = "year";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_subscription);
        ButterKnife.bind(this);
        addAppEvent("pixo_subscription_upgrade_page", new Bundle());
        // Registration is guarded because EventBus refuses to register the same subscriber twice;
        // the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String more_info = getString(R.string.more_info_subscription);
        skuList = new ArrayList<>();

        // upgrade_product must be set before setupBillingClient, because the connection callback
        // immediately queries details for skuList.
        upgrade_product = getIntent().getStringExtra("upgrade_product");
        auto_renewal_product = getIntent().getStringExtra("auto_renewal_product");
        QueryProductDetailsParams.Product.Builder product = QueryProductDetailsParams.Product.newBuilder();
        product.setProductId(upgrade_product);
        product.setProductType(BillingClient.ProductType.SUBS);

        skuList.add(product.build());
        setupBillingClient();

        SpannableString ss = new SpannableString(more_info);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                showMoreDialog();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the app's blue without an underline.
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(UpgradeSubscriptionsActivity.this, R.color.text_color_blue));
            }
        };
        String moreInfoStr = getString(R.string.more_info);
        // The span covers the first occurrence of the more_info string inside
        // more_info_subscription, so the longer text must contain it; otherwise indexOf gives -1
        // and setSpan gets a negative start.
        ss.setSpan(clickableSpan, more_info.indexOf(getString(R.string.more_info))
                , more_info.indexOf(getString(R.string.more_info))
                        + moreInfoStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtMoreInfo.setText(ss);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight keeps the tap from painting a background.
        txtMoreInfo.setMovementMethod(LinkMovementMethod.getInstance());
        txtMoreInfo.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDestroy() {

        EventBus.getDefault().unregister(this);
        // endConnection runs only on a client that reports ready.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete event) {
        // Action ids match the events this class hands to the login screen: 6 carries the
        // TransactionRequest from callTransactionApi and resends it, 7 carries the product id from
        // updateSubscription and restarts the details-then-purchase path. Both are skipped while
        // isInBackground() is true.
        if (event.getActionId() == 6) {
            if (!isInBackground()) {
                TransactionRequest regRequest = (TransactionRequest) event.getActionValue();
                callTransactionApi(regRequest);
            }
        } else if (event.getActionId() == 7) {
            if (!isInBackground()) {
                String productId = (String) event.getActionValue();
                List<QueryProductDetailsParams.Product> productList = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
                // This call gets a fresh one-product list, but a later retry through
                // onBillingSetupFinished queries the skuList field instead.
                getProductAndUpdate(productList);

            }
        }
    }

    private void setupBillingClient() {
        // The activity receives purchase updates through setListener and the connection result
        // through startConnection.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Runs once per startConnection: first from onCreate, then after each retry dialog
        // reconnects; billingRetryCommand picks the step to run once connected.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClientConnected = true;
            if (billingRetryCommand == BILLING_RETRY_NONE) {
                getProductList();
            } else if (billingRetryCommand == BILLING_RETRY_GET_PRODUCT_LIST) {
                getProductList();
            } else if (billingRetryCommand == BILLING_RETRY_GET_PRODUCT_AND_UPDATE) {
                // Example: a failed details query on the update path sets GET_PRODUCT_AND_UPDATE,
                // so after reconnecting the details are loaded again and onProductDetailsResponse
                // moves on to the purchase query.
                getProductAndUpdate(skuList);
            } else if (billingRetryCommand == BILLING_RETRY_UPDATE_SUBSCRIPTION) {
                // with the upgrade product details already loaded, query the purchases directly;
                // otherwise load the product details first, which then queries the purchases
                if (skuDetails != null) {
                    getPurchaseAndUpdate();
                } else {
                    getProductAndUpdate(skuList);
                }
            }
        } else {
            // A failed setup is only logged and reported; no dialog is shown and nothing is
            // retried.
            String errorMsg =
                    "UpgradeSubscriptionsActivity.onBillingSetupFinished - failed - " +
                            "Billing response code=" + billingResult.getResponseCode();
            Log.d(TAG, errorMsg);
            callHelloTransactionStatusApi(errorMsg);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Only clears the flag and reports; reconnection happens from the retry dialogs, not here.
        billingClientConnected = false;
        String msg =
                "UpgradeSubscriptionsActivity.onBillingServiceDisconnected called";
        Log.d(TAG, msg);
        callHelloTransactionStatusApi(msg);
    }

    private void getProductList() {

        // The readiness check below only logs and reports; the query is sent either way, and
        // skuDetailsAction is set first so the shared callback knows it should fill the price
        // views.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(skuList)
                        .build();
        if (!billingClient.isReady()) {
            String msg =
                    "UpgradeSubscriptionsActivity.getProductList - billingClient is not ready";
            Log.d(TAG, msg);
            callHelloTransactionStatusApi(msg);
        } else {
            String msg =
                    "UpgradeSubscriptionsActivity.getProductList - billingClient is ready";
            Log.d(TAG, msg);
        }
        skuDetailsAction = ON_SKUDETAILS_PRODUCT_LIST;
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);

    }


    /**
     * Same query as getProductList, but marks the response to continue into getPurchaseAndUpdate;
     * the parameter shadows the skuList field.
     */
    private void getProductAndUpdate(List<QueryProductDetailsParams.Product> skuList) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(skuList)
                        .build();
        if (!billingClient.isReady()) {
            String msg =
                    "UpgradeSubscriptionsActivity.getProductAndUpdate - billingClient is not ready";
            Log.d(TAG, msg);
            callHelloTransactionStatusApi(msg);
        } else {
            String msg =
                    "UpgradeSubscriptionsActivity.getProductAndUpdate - billingClient is ready";
            Log.d(TAG, msg);
        }
        skuDetailsAction = ON_SKUDETAILS_UPDATE_SUBSCRIPTION;
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    private void getPurchaseAndUpdate() {
        // Marks the response to search the owned subscriptions for auto_renewal_product and pass
        // the match to updateSubscription.
        queryPurchasesAction = ON_QUERY_PURCHASES_GET_PURCHASE_AND_UPDATE;
        billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, this);
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (list.size() > 0) {
                // Only the first entry is kept, matching a query list that holds one product.
                skuDetails = list.get(0);
                // action is skuDetails for our upgrade/downgrade sub
                if (skuDetailsAction == ON_SKUDETAILS_PRODUCT_LIST) {
                    if (skuDetails.getSubscriptionOfferDetails() != null) {
                        // The views are set inside runOnUiThread, which runs at once when already
                        // on the main thread and otherwise posts the work there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Uses the first offer's first pricing phase; for example a phase
                                // with period "P1M" and formatted price "4.99" fills the title
                                // with that price and "month".
                                ProductDetails.PricingPhase pricingPhase = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0);
                                if (pricingPhase.getBillingPeriod().equalsIgnoreCase(ISO_MONTHLY)) {
                                    txtTitle.setText(getString(R.string.subscription_price, pricingPhase.getFormattedPrice(), MONTHLY));
                                }
                                if (pricingPhase.getBillingPeriod().equalsIgnoreCase(ISO_YEARLY)) {
                                    txtTitle.setText(getString(R.string.subscription_price, pricingPhase.getFormattedPrice(), YEARLY));
                                }
                                // The description is shown whatever the billing period is.
                                txtTimePeriod.setText(skuDetails.getDescription());
                            }
                        });
                    }
                } else if (skuDetailsAction == ON_SKUDETAILS_UPDATE_SUBSCRIPTION) {
                    if (skuDetails != null) {
                        // find the current purchase, then direct the user to buy the new product
                        getPurchaseAndUpdate();
                    }
                }
            } else {
                // An empty list is only reported: no dialog is shown and skuDetails keeps any
                // earlier value.
                String errorMsg =
                        "UpgradeSubscriptionsActivity.onSkuDetailsResponse - successful for action=" +
                                skuDetailsAction + "- but empty skuDetailsList";
                callHelloTransactionStatusApi(errorMsg);
            }
        } else {
            String errorMsg =
                    "UpgradeSubscriptionsActivity.onSkuDetailsResponse() - failed for action=" +
                            skuDetailsAction + " - Billing response code= " + billingResult.getResponseCode();
            callHelloTransactionStatusApi(errorMsg);
            // Dismiss finishes the activity; retry maps the current skuDetailsAction to a retry
            // command and reconnects, and onBillingSetupFinished runs that command.
            UiHelper.showCustomDialogWith(this, getString(R.string.app_name),
                    getString(R.string.google_play_disconnected), getString(R.string.retry), getString(R.string.dismiss), (dialogInterface, i) -> {
                        if (skuDetailsAction == ON_SKUDETAILS_PRODUCT_LIST) {
                            billingRetryCommand = BILLING_RETRY_GET_PRODUCT_LIST;
                        } else if (skuDetailsAction == ON_SKUDETAILS_UPDATE_SUBSCRIPTION) {
                            billingRetryCommand = BILLING_RETRY_GET_PRODUCT_AND_UPDATE;
                        }
                        // connect to Billing Client
                        // onBillingSetupFinished() retries the specific action
                        billingClient.startConnection(UpgradeSubscriptionsActivity.this);
                    }, (dialogInterface, i) -> finish(), false);
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // Every response code is reported before the result is examined.
        callHelloTransactionStatusApi(
                "UpgradeSubscriptionsActivity.onQueryPurchasesResponse - BillingResponseCode = " +
                        billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (queryPurchasesAction == ON_QUERY_PURCHASES_GET_PURCHASE_AND_UPDATE) {

                // An empty list ends the flow silently, and a list without a match is only
                // reported; matching looks at just the first product id of each purchase, and
                // auto_renewal_product must be non-null here.
                if (list.size() > 0) {
                    Purchase purchase = null;
                    for (int i = 0; i < list.size(); i++) {
                        if (auto_renewal_product.equals(list.get(i).getProducts().get(0))) {
                            purchase = list.get(i);
                            break;
                        }
                    }
                    if (purchase != null) {
                        updateSubscription(purchase);
                    } else {
                        String errorMsg =
                                "UpgradeSubscriptionsActivity.updateSubscription - purchase is null for product = " +
                                      auto_renewal_product;
                        Log.d(TAG, errorMsg);
                        callHelloTransactionStatusApi(errorMsg);
                    }
                }
            } else if (queryPurchasesAction == ON_QUERY_PURCHASES_PURCHASED_UPDATED) {
                // Reached when onPurchasesUpdated got OK without a list; the first purchase whose
                // first product is upgrade_product goes to handlePurchase, and the rest are
                // ignored.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Purchase purchase = list.get(i);
                        if (upgrade_product.equals(purchase.getProducts().get(0))) {
                            String logMsg = "UpgradeSubscriptionsActivity.onPurchasesUpdated - found purchase via query";
                            Log.d(TAG, logMsg);
                            callHelloTransactionStatusApi(logMsg);
                            handlePurchase(purchase);
                            break;
                        }
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // Both service dialogs set BILLING_RETRY_UPDATE_SUBSCRIPTION on retry, so the purchase
            // query reruns, or the details query first if skuDetails is still null.
            showGooglePlayErrorDialog(getString(R.string.google_play_disconnected));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            showGooglePlayErrorDialog(getString(R.string.google_play_unavailable));
        } else {
            // Any other code is reported with the session user's id and ends in the
            // failed-transaction dialog.
            String logMsg = "UpgradeSubscriptionsActivity.onQueryPurchasesResponse - could not find purchase via query for member=" +
                    getSessionUser().getId();
            Log.d(TAG, logMsg);
            callHelloTransactionStatusApi(logMsg);
            showFailedTransactionDialog();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        callHelloTransactionStatusApi(
                "UpgradeSubscriptionsActivity.onPurchasesUpdated - BillingResponseCode = " +
                        billingResult.getResponseCode());
        // Reports every code first. OK with a list sends each purchase to handlePurchase; OK with
        // a null list falls back to a purchase query that looks for upgrade_product.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            if (list == null) {
                String logMsg = "UpgradeSubscriptionsActivity.onPurchasesUpdated - BillingResponseCode was OK but purchases was null..will try to query";
                Log.d(TAG, logMsg);
                callHelloTransactionStatusApi(logMsg);
                queryPurchasesAction = ON_QUERY_PURCHASES_PURCHASED_UPDATED;
                billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, this);

            } else {

                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Cancelling only records an analytics event, and only once details are loaded; the
            // screen stays open without a dialog.
            if (skuDetails != null) {
                Bundle parameters = new Bundle();
                parameters.putString("productName", skuDetails.getProductId());
                addAppEvent("pixo_subscription_upgrade_canceled", parameters);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            showGooglePlayErrorDialog(getString(R.string.google_play_disconnected));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            showGooglePlayErrorDialog(getString(R.string.google_play_unavailable));
        } else {
            // Other failures record the product and error code when details are loaded, then show
            // the failed-transaction dialog either way.
            if (skuDetails != null) {
                Bundle parameters = new Bundle();
                parameters.putString("productName", skuDetails.getProductId());
                parameters.putString("errorCode", String.valueOf(billingResult.getResponseCode()));
                addAppEvent("pixo_subscription_upgrade_failed", parameters);
            }
            showFailedTransactionDialog();
        }
    }



    /**
     * Only purchases in the PURCHASED state go to the server; null and other states are dropped
     * here.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase != null) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                callTransactionApi(purchase.getPurchaseToken(), purchase);
            }

        }
    }

    private void showMoreDialog() {
        String contentText = getString(R.string.desc_subscription);
        UiHelper.showAlertDialogForOneButton(this, contentText, true, (dialog, which) -> {

        });
    }

    @OnClick({R.id.btn_back, R.id.btn_purchase})
    public void onViewClicked(View view) {
        // Back finishes the activity; purchase acts only once skuDetails has loaded, starting the
        // owned-purchase query and calling callHelloApi with the upgrade product id.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_purchase:
                if (skuDetails != null) {
                    getPurchaseAndUpdate();
                    callHelloApi(upgrade_product);
                }
                break;

        }
    }

    /**
     * Asks the server with action "IsFreeTrial" before building the billing flow, because the
     * replacement mode depends on the answer. The progress indicator started here is stopped on
     * any response and on failure.
     */
    private void updateSubscription(Purchase purchase) {

        if (!CommonUtility.isNetworkAvailable(getBaseContext())) {
            CommonUtility.showNoInternetMessage(this);
            return;
        }
        UiHelper.startProgress(this, false);
        GenericRequest freeTrialRequest = new GenericRequest();
        freeTrialRequest.setAction("IsFreeTrial");

        Callback<SubscribedResponse> objectCallback = new Callback<SubscribedResponse>() {
            @Override
            public void onResponse(Call<SubscribedResponse> call, Response<SubscribedResponse> response) {
                UiHelper.stopProgress(UpgradeSubscriptionsActivity.this);
                SubscribedResponse subscribedResponse;
                if (response.code() == 200 && response.body() != null) {
                    subscribedResponse = response.body();
                    boolean isFreeTrial = subscribedResponse.isIs_free_trial();
                    // The replacement mode compares the owned product id with the loaded upgrade
                    // product's id.
                    int prorationMode = getProrationMode(auto_renewal_product, skuDetails.getProductId(), isFreeTrial);
                    // The old purchase token tells Play which owned subscription the new one
                    // replaces.
                    BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(purchase.getPurchaseToken())
                            .setSubscriptionReplacementMode(prorationMode)
                            .build();
                    //get offertoken
                    String offerToken = skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                    BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setOfferToken(offerToken)
                            .setProductDetails(skuDetails)
                            .build();
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSubscriptionUpdateParams(subscriptionUpdateParams)
                            .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                            .setObfuscatedAccountId(BaseActivity.getSessionUser().getId())
                            .build();
                    Bundle parameters2 = new Bundle();
                    parameters2.putString("content type", "subscription");
                    parameters2.putString("content id", skuDetails.getProductId());
                    addAppEvent("fb_mobile_initiated_checkout", parameters2);
                    Bundle params = new Bundle();
                    params.putString("productName", skuDetails.getProductId());
                    addAppEvent("pixo_subscription_upgrade_initiated", params);
                    billingClient.launchBillingFlow(UpgradeSubscriptionsActivity.this, billingFlowParams);
                } else if (response.code() == 403) {
                    EventBusLoginComplete loginComplete =
                            new EventBusLoginComplete(7, skuDetails.getProductId());
                    UiHelper.startLoginActivity(UpgradeSubscriptionsActivity.this, false, loginComplete);
                }
            }

            @Override
            public void onFailure(Call<SubscribedResponse> call, Throwable t) {
                UiHelper.stopProgress(UpgradeSubscriptionsActivity.this);
            }
        };
        RetrofitService.getInstance(getBaseContext()).getApiInterface().isFreeTrial(freeTrialRequest).enqueue(objectCallback);
    }


    /**
     * A free trial gives 3 whatever the levels are. Otherwise equal levels give 6 when the current
     * id lacks "month" and 2 when it has it, a lower current level gives 2 and a higher one 6.
     * Levels compare as strings, character by character, so "10" sorts before "9". Example:
     * current "a.b.c.1.month" to "a.b.c.2.year" without a trial: "1".compareTo("2") < 0 gives 2.
     */
    private int getProrationMode(String currentSubscriptionId, String upgradeOrDowngradeSubscriptionId, boolean isFreeTrial) {
        int prorationMode;

        String currentSubscriptionLevel = getProductLevel(currentSubscriptionId);
        String upgradeOrDowngradeSubscriptionLevel = getProductLevel(upgradeOrDowngradeSubscriptionId);

        // the result is passed to setSubscriptionReplacementMode()
        if (isFreeTrial) {
            prorationMode = 3;
        } else {

            if (currentSubscriptionLevel.equals(upgradeOrDowngradeSubscriptionLevel)) {
                if (!currentSubscriptionId.contains(MONTHLY)) {
                    prorationMode = 6;
                } else {
                    prorationMode = 2;
                }

            } else {
                if (currentSubscriptionLevel.compareTo(upgradeOrDowngradeSubscriptionLevel) < 0) {
                    prorationMode = 2;
                } else if (currentSubscriptionLevel.compareTo(upgradeOrDowngradeSubscriptionLevel) > 0) {
                    prorationMode = 6;
                } else {
                    prorationMode = 0;
                }

            }

        }
        Log.d(TAG, "UpgradeSubscriptionsActivity.getProrationMode - mode = " + prorationMode);
        return prorationMode;
    }


    /**
     * Splits on literal dots ("\\." escapes the regex dot), so "a.b.c.2.month" gives "2"; ids need
     * at least four segments for the index to exist.
     */
    public static String getProductLevel(String subscription) {
        // the level is the dot-separated part of the product id at SUBSCRIPTION_LEVEL_POS
        String[] productLevel = subscription.split("\\.");
        Log.d(TAG, "getProductLevel: " + Arrays.toString(productLevel));
        return productLevel[SUBSCRIPTION_LEVEL_POS];
    }

    /**
     * Posts the request to processTransaction. On 200 with is_valid true it records analytics,
     * opens the next screen through startFrameNameActivity and finishes; on 403 it opens login
     * with event 6 carrying this same request, which onMessageEvent resends.
     */
    private void callTransactionApi(TransactionRequest regRequest) {
        if (!CommonUtility.isNetworkAvailable(this)) {
            CommonUtility.showNoInternetMessage(UpgradeSubscriptionsActivity.this);
            return;
        }
        UiHelper.startProgress(UpgradeSubscriptionsActivity.this, false);
        Callback<ProcessTransactionResponse> objectCallback = new Callback<ProcessTransactionResponse>() {
            @Override
            public void onResponse(Call<ProcessTransactionResponse> call, Response<ProcessTransactionResponse> response) {
                if (response.code() == 200) {
                    UiHelper.stopProgress(UpgradeSubscriptionsActivity.this);
                    ProcessTransactionResponse transactionResponse = response.body();
                    if (transactionResponse.isIs_valid()) {
                        // contentId stays empty when skuDetails is null, so the success event then
                        // carries an empty product name.
                        String contentId = "";
                        Bundle parameters = new Bundle();
                        if (skuDetails != null) {
                            contentId = skuDetails.getDescription();
                            parameters.putString("product", skuDetails.getDescription());
                            parameters.putString("fb_currency", skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode());
                            // Micros are the price times 1,000,000, so 4990000 becomes 4.99.
                            parameters.putDouble("_valueToSum", ((double) skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros()) / 1000000);
                        }
                        addAppEvent("Subscribe", parameters);
                        Bundle params2 = new Bundle();
                        params2.putString("productName", contentId);
                        addAppEvent("pixo_subscription_upgrade_success", params2);
                        UiHelper.startFrameNameActivity(UpgradeSubscriptionsActivity.this, false);
                        finish();
                    }
                } else if (response.code() == 403) {
                    EventBusLoginComplete loginComplete = new EventBusLoginComplete(6, regRequest);
                    UiHelper.startLoginActivity(UpgradeSubscriptionsActivity.this, false, loginComplete);
                }
            }

            @Override
            public void onFailure(Call<ProcessTransactionResponse> call, Throwable t) {
                UiHelper.stopProgress(UpgradeSubscriptionsActivity.this);
            }
        };
        RetrofitService.getInstance(this).getApiInterface().processTransaction(regRequest).enqueue(objectCallback);

    }

    /**
     * The purchase token is sent as receipt data together with the purchase's first SKU and the
     * "Android" platform.
     */
    private void callTransactionApi(String receiptData, Purchase purchase) {
        TransactionRequest regRequest = new TransactionRequest();
        regRequest.setAction("ProcessTransaction");
        regRequest.setReceipt_data(receiptData);
        regRequest.setProduct_id(purchase.getSkus().get(0));
        regRequest.setOs("Android");
        callTransactionApi(regRequest);
    }

    /**
     * Dismiss finishes the activity; retry sets BILLING_RETRY_UPDATE_SUBSCRIPTION and reconnects,
     * and onBillingSetupFinished then reruns the purchase query or the details query first.
     */
    private void showGooglePlayErrorDialog(String msg) {
        UiHelper.showCustomDialogWith(this, getString(R.string.app_name),
                msg, getString(R.string.retry), getString(R.string.dismiss), (dialogInterface, i) -> {
                    // retry the failed command by connecting to Billing Client
                    billingRetryCommand = BILLING_RETRY_UPDATE_SUBSCRIPTION;
                    billingClient.startConnection(UpgradeSubscriptionsActivity.this);
                }, (dialogInterface, i) -> finish(), false);
    }

    /**
     * Shows the transaction_failed text with an empty click handler, so the activity stays open
     * afterward.
     */
    private void showFailedTransactionDialog() {
        UiHelper.showCustomOKDialog(UpgradeSubscriptionsActivity.this, getString(R.string.app_name),
                getString(R.string.transaction_failed), true, (dialog, which) -> {
                });
    }
}
