/*
 * Runs the onboarding subscription screen. It asks the app's server which subscription product ids
 * to offer, loads their details from Google Play Billing, and starts the purchase flow when the
 * user picks a plan. Control moves through several callbacks. onCreate starts the billing
 * connection, and onBillingSetupFinished then acts on billingSetupCommand. getProducts fills
 * skuList and productMap, getProductList queries Play, and onProductDetailsResponse buckets the
 * results into productLists. A plan tap reaches subscribe, then launchBillingFlow, then
 * onPurchasesUpdated, handlePurchase and callTransactionApi. A 403 from the server sends the user
 * to login, and an EventBus action 6 replays the request afterwards. skuDetails holds the last
 * chosen product so that these later callbacks can refer to it.
 */
package com.pelsara.pixo.activity.subscribe;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pelsara.pixo.Pixo;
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
 * The activity passes itself as the listener for purchase updates, connection state,
 * product-detail queries and purchase queries, so all billing results come back into the
 * overridden methods below.
 */
public class OnboardingSubscriptionActivity extends BaseActivity implements PurchasesUpdatedListener, BillingClientStateListener,
        ProductDetailsResponseListener, PurchasesResponseListener  {
    private static final String TAG = "OnboardingSubscriptionActivity";

    @BindView(R.id.btn_one_tv)
    MaterialButton btnOneTv;
    @BindView(R.id.btn_three_tv)
    MaterialButton btnThreeTv;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.txt_more_info)
    TextView txtMoreInfo;

    /**
     * Built in setupBillingClient and reused for every connect, query and purchase flow.
     * Reconnects call startConnection on this same instance.
     */
    private BillingClient billingClient;
    private static final String LAUNCH_GROUP = "launch";

    /**
     * Set only when setup reports BILLING_UNAVAILABLE. While it is true, a failed product-details
     * query stops the spinner and does not try to reconnect.
     */
    private boolean billingUnavailable = false;
    /**
     * Allows one silent reconnect after a failed product-details query. Once it is true, any later
     * failure shows the retry/dismiss dialog.
     */
    private boolean disconnectedRetry = false;
    /**
     * These constants tell onBillingSetupFinished what to do once a connection succeeds. That
     * handler sets billingSetupCommand back to NONE after acting, so a later reconnect does not
     * repeat the step by accident.
     */
    private final static int BILLING_SETUP_NONE = -1;
    private final static int BILLING_SETUP_GET_PRODUCT_LIST = 0;
    private final static int BILLING_SETUP_OPEN_INAPP_DIALOG = 1;
    private int billingSetupCommand = BILLING_SETUP_NONE;

    /**
     * Stays null until a 200 from GetProducts. refreshProducts uses that null to decide whether it
     * must refetch from the server or only re-query Play. Every entry is built with the SUBS
     * product type.
     */
    private List<QueryProductDetailsParams.Product> skuList;
    /**
     * Maps each level constant to the Play product details whose id contains it. It is null until
     * the first successful details query, and the click handlers check for that.
     */
    private HashMap<String, List<ProductDetails>> productLists;
    /**
     * Maps product id to the server's product record. It is rebuilt on each GetProducts 200.
     */
    private HashMap<String, GetProductsResponse.Products> productMap;

    // TV Level
    private static final String ONE_TV_LEVEL = "level1";
    /**
     * Matching is by substring. An id containing "level2" goes to the THREE_TV_LEVEL list, and
     * "level1" is tested first, so an id containing both lands only in the one-TV list.
     */
    private static final String THREE_TV_LEVEL = "level2";
    private static final String SIX_TV_LEVEL = "level3";

    private boolean gotoAddFrame = false;

    /**
     * Written in subscribe. It is read when a retry reopens the purchase flow, when purchases are
     * matched in onQueryPurchasesResponse, and by the analytics after a purchase or cancel.
     */
    ProductDetails skuDetails = null;  //save so can attach to callback
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_subcription);
        ButterKnife.bind(this);

        // Register event bus
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        addAppEvent("pixo_onboarding_subscription_page", new Bundle());
        // The connection is asynchronous, so onStart usually runs before it is ready, and products
        // are then loaded from onBillingSetupFinished instead.
        setupBillingClient();

        // The clickable span covers only the more_info string inside the TextView's text, so the
        // layout text must contain it. Otherwise indexOf returns -1 and setSpan rejects the range.
        // For example, if the text were "Cancel anytime. More info" and more_info were "More
        // info", the span would cover characters 16 to 25.
        String moreInfo = txtMoreInfo.getText().toString();
        SpannableString ss = new SpannableString(moreInfo);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showMoreDialog();
            }

            // Draws the link blue and without an underline instead of using the default link
            // style.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(OnboardingSubscriptionActivity.this, R.color.text_color_blue));
            }
        };
        String needHelpStr = getString(R.string.more_info);
        ss.setSpan(clickableSpan, moreInfo.indexOf(getString(R.string.more_info)), moreInfo.indexOf(getString(R.string.more_info)) + needHelpStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txtMoreInfo.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
        // showMoreDialog would never run. The transparent highlight hides the colored box that
        // would otherwise flash on press.
        txtMoreInfo.setMovementMethod(LinkMovementMethod.getInstance());
        txtMoreInfo.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (billingClient.isReady()) {
            Log.d(TAG, "OnboardingSubscriptionActivity.onStart - billingClient is ready");
            getProducts();
        }
        else{
            Log.d(TAG, "OnboardingSubscriptionActivity.onStart - billingClient is not ready");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Action id 6 is the id callTransactionApi attaches, together with its TransactionRequest,
     * when the server answers 403. After login completes, the same request is sent again, but only
     * while this screen is in the foreground. The cast requires the action value to be a
     * TransactionRequest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete eventBusLoginComplete){
        switch (eventBusLoginComplete.getActionId()){

            case 6:
                if(!isInBackground()){
                    callTransactionApi((TransactionRequest) eventBusLoginComplete.getActionValue());
                }
                break;
        }
    }

    /**
     * Pending purchases must be enabled before the client is built. The progress shown here stays
     * up until onBillingSetupFinished stops it, and the GET_PRODUCT_LIST command makes that
     * callback load products.
     */
    private void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();
        UiHelper.startProgress(this, false);
        billingSetupCommand = BILLING_SETUP_GET_PRODUCT_LIST;
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        UiHelper.stopProgress(this);
        if (billingResult.getResponseCode() == BillingResponseCode.OK){
            Log.d(TAG, "OnboardingSubscriptionActivity.onBillingSetupFinished - OK");
            if(billingSetupCommand == BILLING_SETUP_GET_PRODUCT_LIST){
                billingSetupCommand = BILLING_SETUP_NONE;
                refreshProducts();
            }
            else if(billingSetupCommand == BILLING_SETUP_OPEN_INAPP_DIALOG){
                billingSetupCommand = BILLING_SETUP_NONE;
                openInappDialog(skuDetails);
            }
            return;
        }

        String msg = "OnboardingSubscriptionActivity.onBillingSetupFinished - failed - Billing response code=" + billingResult.getResponseCode();
        Log.d(TAG, msg);
        // Failures are reported through callHelloTransactionStatusApi. Only BILLING_UNAVAILABLE
        // changes the screen. Any other failure code leaves it as it is after this report.
        callHelloTransactionStatusApi(msg);

        if(billingResult.getResponseCode() == BillingResponseCode.BILLING_UNAVAILABLE){
            billingUnavailable = true;
            // The dialog's OK closes the activity, since no subscription can be bought without
            // billing.
            UiHelper.showCustomOKDialog(this, getString(R.string.app_name), getString(R.string.google_play_billing_unavailable), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "OnboardingSubscriptionActivity.onBillingServiceDisconnected called");
        callHelloTransactionStatusApi("OnboardingSubscriptionActivity.onBillingServiceDisconnected called");
    }

    /**
     * Offline, only a message is shown and nothing is retried automatically. A 200 rebuilds
     * skuList and productMap and starts the Play details query. A 403 opens login. A transport
     * failure only stops the progress.
     */
    private void getProducts() {
        if(CommonUtility.isNetworkAvailable(getBaseContext())){
            UiHelper.startProgress(this, false);
            GetProductRequest getProductRequest = new GetProductRequest();
            getProductRequest.setAction("GetProducts");
            getProductRequest.setGroup(LAUNCH_GROUP);

            RetrofitService.getInstance(getBaseContext())
                    .getApiInterface()
                    .getProducts(getProductRequest).enqueue(new Callback<GetProductsResponse>() {
                @Override
                public void onResponse(Call<GetProductsResponse> call, Response<GetProductsResponse> response) {
                    UiHelper.stopProgress(OnboardingSubscriptionActivity.this);

                    if(response.code() == 200){
                        // skuList becomes non-null here even when the server returns no products,
                        // and the details query below runs only when the list has entries.
                        skuList = new ArrayList<>();
                        productMap = new HashMap<>();
                        // A 200 is assumed to carry a body. The response is not checked for null
                        // before getProducts is called on it.
                        List<GetProductsResponse.Products> products = response.body().getProducts();

                        if(products != null && products.size() > 0){

                            for(int i = 0; i < products.size(); i++  ){
                                GetProductsResponse.Products prod = products.get(i);

                                QueryProductDetailsParams.Product product =
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(prod.getProduct_id())
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build();
                                skuList.add(product);
                                productMap.put(prod.getProduct_id(), prod);
                            }
                        }

                        if(skuList != null && skuList.size() > 0){
                            getProductList();
                        }

                    }else if(response.code() == 403){
                        UiHelper.startLoginActivity(OnboardingSubscriptionActivity.this, false);
                    }
                }

                @Override
                public void onFailure(Call<GetProductsResponse> call, Throwable t) {
                    UiHelper.stopProgress(OnboardingSubscriptionActivity.this);
                }
            });
        }
        else{
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * Sends every id in skuList to Play in one request. The query is made even when the client is
     * not ready. The logging only reports that state, and the result, success or failure, arrives
     * in onProductDetailsResponse, which handles reconnecting.
     */
    private void getProductList(){
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                skuList)
                        .build();

        if (!billingClient.isReady()) {
            String msg = "OnboardingSubscriptionActivity.getProductList - billingClient is not ready";
            Log.d(TAG, msg);
            callHelloTransactionStatusApi(msg);
        }
        else{
            Log.d(TAG, "OnboardingSubscriptionActivity.getProductList - billingClient is ready");
        }

        UiHelper.startProgress(this, false);
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    /**
     * Sorts the returned details into three buckets by which level string the id contains, and
     * drops ids that match none. Each bucket keeps the order the library returned. The click
     * handlers treat index 1 as the yearly plan and index 0 as monthly, so they depend on that
     * order.
     */
    private void createProductLists( List<ProductDetails> productDetailsList){
        List<ProductDetails> oneTvSkuDetailsList = new ArrayList<>();
        List<ProductDetails> threeTvSkuDetailsList = new ArrayList<>();
        List<ProductDetails> sixTvSkuDetailsList = new ArrayList<>();

        for(int i = 0; i < productDetailsList.size(); i++){
            ProductDetails skuDetails = productDetailsList.get(i);

            if(skuDetails.getProductId().contains(ONE_TV_LEVEL)){
                oneTvSkuDetailsList.add(skuDetails);
            }
            else if(skuDetails.getProductId().contains(THREE_TV_LEVEL)){
                threeTvSkuDetailsList.add(skuDetails);
            }

            else if(skuDetails.getProductId().contains(SIX_TV_LEVEL)){
                sixTvSkuDetailsList.add(skuDetails);
            }
        }

        // A new map replaces the old one, so a refresh discards earlier buckets rather than
        // merging into them.
        productLists = new HashMap<>();
        productLists.put(ONE_TV_LEVEL, oneTvSkuDetailsList);
        productLists.put(THREE_TV_LEVEL, threeTvSkuDetailsList);
        productLists.put(SIX_TV_LEVEL, sixTvSkuDetailsList);
    }

    @OnClick({R.id.btn_close, R.id.btn_one_tv, R.id.btn_three_tv})
    public void onViewClicked(View view) {

        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_one_tv:
                addAppEvent("pixo_onboarding_subscription_one_tv", bundle);
                UiHelper.showCustomDialogWith(this, "Sign up for a year and get 2 months FREE!", null,
                        "Yes, Please!",
                        "Monthly Only", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoAddFrame = false;
                                if(productLists != null){
                                    List<ProductDetails> skuDetailsList = productLists.get(ONE_TV_LEVEL);
                                    if(skuDetailsList != null && skuDetailsList.size() >= 2){
                                        subscribe(skuDetailsList.get(1));
                                    }
                                    else{
                                        refreshProducts();
                                    }
                                }
                                else{
                                    refreshProducts();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoAddFrame = false;
                                if(productLists != null){
                                    List<ProductDetails> skuDetailsList = productLists.get(ONE_TV_LEVEL);
                                    if(skuDetailsList != null && skuDetailsList.size() >= 2){
                                        subscribe(skuDetailsList.get(0));
                                    }
                                    else{
                                        refreshProducts();
                                    }
                                }
                                else{
                                    refreshProducts();
                                }
                            }
                        }, false);
                break;
            case R.id.btn_three_tv:
                addAppEvent("pixo_onboarding_subscription_three_tvs", bundle);
                UiHelper.showCustomDialogWith(this, "Sign up for a year and get 2 months FREE!", null,
                        "Yes, Please!",
                        "Monthly Only", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoAddFrame = false;

                                if(productLists != null){
                                    List<ProductDetails> skuDetailsList = productLists.get(THREE_TV_LEVEL);
                                    if(skuDetailsList != null && skuDetailsList.size() >= 2){
                                        buyBtnClicked(skuDetailsList.get(1));
                                    }
                                    else{
                                        showProductErrorDialog();
                                    }
                                }
                                else{
                                    showProductErrorDialog();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoAddFrame = false;
                                if(productLists != null){
                                    List<ProductDetails> skuDetailsList = productLists.get(THREE_TV_LEVEL);
                                    if(skuDetailsList != null && skuDetailsList.size() >= 2){
                                        buyBtnClicked(skuDetailsList.get(0));
                                    }
                                    else{
                                        showProductErrorDialog();
                                    }
                                }
                                else{
                                    showProductErrorDialog();
                                }
                            }
                        }, false);
                break;
            // Closing records an exit event and moves on to the account-created screen without
            // subscribing.
            case R.id.btn_close:
                addAppEvent("pixo_onboarding_subscription_page_exit", bundle);
                UiHelper.startAccountCreatedActivity(this);
                break;
        }
    }

    /**
     * Left empty so the back key does nothing. The user leaves only through the close button or a
     * completed purchase.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The dialog's button reloads products through refreshProducts, choosing a server refetch or a
     * Play re-query as needed.
     */
    private void showProductErrorDialog(){
        UiHelper.showAlertDialogForOneButton(this, "Unable to retrieve products. Please try again.", true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refreshProducts();
                    }
                });
    }

    /**
     * A null skuList means the server list never loaded, so the flow restarts at getProducts.
     * Otherwise only the Play details are queried again. For example, after a 200 with products
     * but a failed Play query, skuList is set and only getProductList runs.
     */
    private void refreshProducts(){
        if(skuList != null){
            getProductList();
        }
        else{
            getProducts();
        }
    }

    /**
     * Records an analytics event and shows the subscription description. The button handler does
     * nothing else.
     */
    private void showMoreDialog() {
        addAppEvent("pixo_onboarding_subscription_page_more_info", new Bundle());

        UiHelper.showAlertDialogForOneButton(this, getString(R.string.desc_subscription), true,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
    }

    /**
     * Looks up the server record for the chosen id, then hands the details to subscribe, as the
     * one-TV path does directly.
     */
    private void buyBtnClicked( ProductDetails skuDetails ){
        GetProductsResponse.Products product = productMap.get(skuDetails.getProductId());
        subscribe(skuDetails);
    }

    /**
     * Records the checkout analytics events, saves the choice for later callbacks, reports the
     * product id through callHelloApi, and then opens the Play purchase sheet.
     */
    private void subscribe( ProductDetails skuDetails ){
        Bundle tutBundle = new Bundle();
        tutBundle.putString("content type", "start_trial");
        tutBundle.putString("content id", skuDetails.getProductId());
        addAppEvent("fb_mobile_initiated_checkout", tutBundle);
        Bundle facebookLoginBundle = new Bundle();
        facebookLoginBundle.putString("productName", skuDetails.getProductId());
        addAppEvent("pixo_start_trial_auto_renewing_initiated", facebookLoginBundle);
        this.skuDetails = skuDetails;  //save so can attach to callback
        callHelloApi(skuDetails.getProductId());
        openInappDialog(this.skuDetails);
    }

    /**
     * Uses the first subscription offer the library lists for the product; with several offers,
     * for example a trial and a base plan, the first one listed is used. The session user's id is
     * attached as the account id. The flow is launched even if the client is not ready, and every
     * outcome arrives in onPurchasesUpdated.
     */
    private void openInappDialog( ProductDetails skuDetails ) {
        String offerToken = skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setOfferToken(offerToken)
                        .setProductDetails(skuDetails)
                        .build();

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
                .setObfuscatedAccountId(getSessionUser().getId())
                .build();
        if (!billingClient.isReady()) {
            String msg = "OnboardingSubscriptionActivity.openInappDialog - billingClient is not ready";
            Log.d(TAG, msg);
            callHelloTransactionStatusApi(msg);
        }
        else{
            Log.d(TAG, "OnboardingSubscriptionActivity.openInappDialog - billingClient is ready");
        }

        billingClient.launchBillingFlow(this, billingFlowParams);   //result arrives in onPurchasesUpdated
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == 0) {   //0 means success
            UiHelper.stopProgress(this);
            if (productDetailsList.size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createProductLists(productDetailsList);
                    }
                });
            } else {
                String msg = "OnboardingSubscriptionActivity.onProductDetailsResponse() - successful onSkuDetailsResponse - but empty skuDetailsList";
                callHelloTransactionStatusApi(msg);
                UiHelper.showCustomOKDialog(this, getString(R.string.app_name), "Unable to retrieve subscription products. Please contact support.", false,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }
            return;
        }
        String msg = "OnboardingSubscriptionActivity.onProductDetailsResponse() - failed onSkuDetailsResponse - Billing response code=" + billingResult.getResponseCode();
        callHelloTransactionStatusApi(msg);

        // On a failed query, unless billing is unavailable, the first failure reconnects silently.
        // For example, a disconnected result sets disconnectedRetry, onBillingSetupFinished runs
        // refreshProducts, and if that query fails too the retry/dismiss dialog appears.
        if (!billingUnavailable) {
            if (!disconnectedRetry) {
                disconnectedRetry = true;
                billingSetupCommand = BILLING_SETUP_GET_PRODUCT_LIST;
                billingClient.startConnection(this);
            } else {
                // The progress is stopped only on this dialog path. On the silent retry it stays
                // up until onBillingSetupFinished stops it.
                UiHelper.stopProgress(this);
                UiHelper.showCustomDialogWith(this, getString(R.string.app_name), getString(R.string.google_play_disconnected), getString(R.string.retry),
                        getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry sets the command before reconnecting, so the successful
                                // setup loads products again instead of doing nothing.
                                billingSetupCommand = BILLING_SETUP_GET_PRODUCT_LIST;
                                billingClient.startConnection(OnboardingSubscriptionActivity.this);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, false);
            }
        } else {
            UiHelper.stopProgress(this);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        String msg = "OnboardingSubscriptionActivity.onPurchasesUpdated - BillingResponseCode = "+billingResult.getResponseCode();
        callHelloTransactionStatusApi(msg);
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            if (purchases == null) {
                String msg2 = "OnboardingSubscriptionActivity.onPurchasesUpdated - BillingResponseCode was OK but purchases was null..will try to query";
                Log.d(TAG, msg2);
                callHelloTransactionStatusApi(msg2);
                // "subs" is the value of BillingClient.ProductType.SUBS, so this fetches the
                // user's active subscriptions into onQueryPurchasesResponse.
                billingClient.queryPurchasesAsync("subs", this);
                return;
            }

            // Every purchase in the update is passed on, and handlePurchase keeps only those in
            // the PURCHASED state.
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
            if(skuDetails != null){
                Bundle facebookLoginBundle1 = new Bundle();
                facebookLoginBundle1.putString("productName", skuDetails.getProductId());
                addAppEvent("pixo_start_trial_auto_renewing_canceled", facebookLoginBundle1);
            }
        } else if (billingResult.getResponseCode() == BillingResponseCode.SERVICE_DISCONNECTED) {
            showGooglePlayErrorDialog(getString(R.string.google_play_disconnected));
        } else if (billingResult.getResponseCode() == BillingResponseCode.SERVICE_UNAVAILABLE) {
            showGooglePlayErrorDialog(getString(R.string.google_play_unavailable));
        } else {
            if(skuDetails != null){
                Bundle facebookLoginBundle1 = new Bundle();
                facebookLoginBundle1.putString("productName", skuDetails.getProductId());
                facebookLoginBundle1.putString("errorCode", String.valueOf(billingResult.getResponseCode()));
                addAppEvent("pixo_start_trial_auto_renewing_failed", facebookLoginBundle1);
            }
            showFailedTransactionDialog();
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult,  List<Purchase> purchases) {
        String msg2 = "OnboardingSubscriptionActivity.onQueryPurchasesResponse - BillingResponseCode = "+billingResult.getResponseCode();
        callHelloTransactionStatusApi(msg2);
        if (billingResult.getResponseCode() == BillingResponseCode.OK) {
            if(purchases.size() > 0){
                for(int i = 0; i < purchases.size(); i++){
                    Purchase purchase = purchases.get(i);

                    if( skuDetails.getProductId().equals(((Purchase)purchase).getProducts().get(0))){
                        String msg = "OnboardingSubscriptionActivity.onPurchasesUpdated - found purchase via query";
                        Log.d(TAG, msg);
                        callHelloTransactionStatusApi(msg);
                        handlePurchase(purchase);
                        return;
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingResponseCode.SERVICE_DISCONNECTED) {
            showGooglePlayErrorDialog(getString(R.string.google_play_disconnected));
        } else if (billingResult.getResponseCode() == BillingResponseCode.SERVICE_UNAVAILABLE) {
            showGooglePlayErrorDialog(getString(R.string.google_play_unavailable));
        } else {
            // Only result codes other than OK, disconnected and unavailable reach this branch, and
            // it reports the session user's id along with the failure.
            String msg = "OnboardingSubscriptionActivity.onQueryPurchasesResponse - could not find purchase via query for member="+getSessionUser().getId();
            Log.d(TAG, msg);
            callHelloTransactionStatusApi(msg);
            showFailedTransactionDialog();
        }
    }

    /**
     * Only purchases in the PURCHASED state go to the server, so a pending purchase produces no
     * call here.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase != null) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                callTransactionApi(purchase.getPurchaseToken(), purchase);
            }
        }
    }

    /**
     * A 200 stops the progress, and when is_valid is true it records the trial analytics and shows
     * the success dialog. A 403 opens login with action 6 and this same request, so onMessageEvent
     * can send it again once login completes. A transport failure only stops the progress.
     */
    private void callTransactionApi(TransactionRequest regRequest){
        if(CommonUtility.isNetworkAvailable(this)){
            UiHelper.startProgress(this,false);
            RetrofitService.getInstance(this)
                    .getApiInterface()
                    .processTransaction(regRequest).enqueue(new Callback<ProcessTransactionResponse>() {
                @Override
                public void onResponse(Call<ProcessTransactionResponse> call, Response<ProcessTransactionResponse> response) {
                    if(response.code() == 200){
                        UiHelper.stopProgress(OnboardingSubscriptionActivity.this);
                        ProcessTransactionResponse responseBody = response.body();
                        if(responseBody.isIs_valid()){

                            // send analytics events
                            Bundle bundle = new Bundle();
                            String product = "";
                            if (skuDetails != null){
                                product = skuDetails.getDescription();
                                bundle.putString("product", product);
                                // Both the formatted price and the amount come from the first
                                // pricing phase of the first offer. Dividing micros by 1,000,000
                                // gives currency units, so 4990000 becomes 4.99.
                                String fbCurrency = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                long fbSum = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                                bundle.putString("fb_currency", fbCurrency);
                                bundle.putDouble("_valueToSum", fbSum / 1000000.0);
                            }
                            addAppEvent("StartTrial", bundle);
                            Bundle facebookLoginBundle = new Bundle();
                            facebookLoginBundle.putString("productName", product);
                            addAppEvent("pixo_start_trial_auto_renewing", facebookLoginBundle);

                            showSuccessDialog();
                        }

                    }else if(response.code() == 403){
                        EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(6, regRequest);
                        UiHelper.startLoginActivity(OnboardingSubscriptionActivity.this, false, eventBusLoginComplete);
                    }
                }

                @Override
                public void onFailure(Call<ProcessTransactionResponse> call, Throwable t) {
                    UiHelper.stopProgress(OnboardingSubscriptionActivity.this);
                }
            });
        }
        else{
            CommonUtility.showNoInternetMessage(this);
        }
    }

    /**
     * The purchase token is sent as the receipt, and the product id is the purchase's first sku.
     * The request then goes through the overload above, which is also the path used to replay it
     * after login.
     */
    private void callTransactionApi(String receiptData, Purchase purchase){
        TransactionRequest regRequest = new TransactionRequest();
        regRequest.setAction("ProcessTransaction");
        regRequest.setReceipt_data(receiptData);
        regRequest.setProduct_id(purchase.getSkus().get(0));
        regRequest.setOs("Android");

        callTransactionApi(regRequest);
    }

    /**
     * Retry sets OPEN_INAPP_DIALOG before reconnecting, so a successful setup reopens the purchase
     * flow for the saved skuDetails. Dismiss closes the screen.
     */
    private void showGooglePlayErrorDialog(String msg) {
        UiHelper.showCustomDialogWith(this, getString(R.string.app_name), msg, getString(R.string.retry),
                getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        billingSetupCommand = BILLING_SETUP_OPEN_INAPP_DIALOG;
                        billingClient.startConnection(OnboardingSubscriptionActivity.this);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false);
    }

    /**
     * The handler does nothing, so the user stays on this screen and can pick a plan again.
     */
    private void showFailedTransactionDialog(){
        UiHelper.showCustomOKDialog(this, getString(R.string.app_name), getString(R.string.transaction_failed), true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * The onboardingSubscription flag is set before leaving for the account-created screen, so
     * code elsewhere reading that static flag sees the subscription as done.
     */
    private void showSuccessDialog(){
        UiHelper.showCustomOKDialog(this, getString(R.string.app_name), getString(R.string.transaction_successful), false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Pixo.onboardingSubscription = true;
                        UiHelper.startAccountCreatedActivity(OnboardingSubscriptionActivity.this);
                    }
                });
    }


}
