/*
 * Runs the subscription screen: it connects to Google Play Billing, loads one group's subscription
 * products from the app's server, looks up their Play details and starts a purchase when the user
 * picks a plan. Setup starts in onCreate, and when the connection finishes, onBillingSetupFinished
 * reads billingSetupCommand to decide whether to load products or relaunch the purchase flow.
 * Server product ids fill skuList and productMap, and the Play details arrive in
 * onProductDetailsResponse, where they are grouped into productLists by level. A purchase result
 * comes through onPurchasesUpdated, or through onQueryPurchasesResponse, and a PURCHASED token
 * goes to the server through callTransactionApi; on a 403 that call routes through login, and
 * onMessageEvent can resend the same request afterwards. The field skuDetails holds the product
 * last chosen and is read by the retry, query and analytics steps, so subscribe must set it before
 * any of those run.
 */
package com.pelsara.pixo.activity.subscribe;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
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
import com.pelsara.pixo.model.frame.Frame;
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

public class NewSubscriptionActivity extends BaseActivity implements PurchasesUpdatedListener, BillingClientStateListener,
        ProductDetailsResponseListener, PurchasesResponseListener {

    private static final String TAG = "NewSubscriptionActivity";

    /**
     * Substrings matched against Play product ids in createProductLists and also used as the keys
     * of productLists; createProductLists checks them in the order level1, level2, level3.
     */
    private static final String ONE_TV_LEVEL = "level1";
    private static final String THREE_TV_LEVEL = "level2";
    private static final String SIX_TV_LEVEL = "level3";

    /**
     * Group name sent with the GetProducts request, so the server's answer is limited to that
     * group.
     */
    private static final String TFT_GROUP = "tft";

    /**
     * Values of billingSetupCommand, telling onBillingSetupFinished what to do after a successful
     * connection: nothing, load the products, or relaunch the billing flow for skuDetails.
     */
    private static final int BILLING_SETUP_NONE = -1;
    private static final int BILLING_SETUP_GET_PRODUCT_LIST = 0;
    private static final int BILLING_SETUP_OPEN_INAPP_DIALOG = 1;

    private BillingClient billingClient;

    /**
     * Set once Play reports BILLING_UNAVAILABLE; onProductDetailsResponse then stops retrying,
     * since the unavailable dialog from onBillingSetupFinished already closes the screen.
     */
    private boolean billingUnavailable = false;
    /**
     * Allows one silent reconnect after a failed product query; nothing resets it, so later
     * failures go to the retry dialog instead.
     */
    private boolean disconnectedRetry = false;
    /**
     * Consumed and reset to BILLING_SETUP_NONE by onBillingSetupFinished on an OK result; a failed
     * setup leaves it unchanged.
     */
    private int billingSetupCommand = BILLING_SETUP_NONE;

    /**
     * Query entries built from the server's product list; it stays null until getProducts gets a
     * 200, and onBillingSetupFinished uses that to choose between asking the server again and only
     * requerying Play.
     */
    private List<QueryProductDetailsParams.Product> skuList;
    /**
     * Play details grouped under the level keys; filled by createProductLists and read by the plan
     * buttons in onViewClicked.
     */
    private HashMap<String, List<ProductDetails>> productLists;

    /**
     * Server products keyed by product id, so buyBtnClicked can read how many TVs a chosen plan
     * allows.
     */
    private HashMap<String, GetProductsResponse.Products> productMap;
    /**
     * Product last passed to subscribe; read when the flow is relaunched after a reconnect, when
     * queried purchases are matched, and when a success or a cancel is logged.
     */
    ProductDetails skuDetails;

    /**
     * Set by buyBtnClicked when the chosen plan allows more TVs than the session has frames; after
     * a valid transaction it sends the user to the frame name screen instead of the success
     * dialog.
     */
    private boolean gotoAddFrame = false;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_one_tv)
    MaterialButton btnOneTv;
    @BindView(R.id.btn_three_tv)
    MaterialButton btnThreeTv;
    @BindView(R.id.txt_more_info)
    TextView txtMoreInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_subcription);
        ButterKnife.bind(this);
        // Guarded because EventBus throws when the same subscriber registers twice; the
        // registration lets onMessageEvent receive the login result.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle b = new Bundle();
        addAppEvent("pixo_subscription_page", b);

        // The client has to exist before onStart, which calls isReady on it.
        setupBillingClient();

        // Makes the more_info text inside txtMoreInfo tappable; the layout text must contain that
        // string, because indexOf would return -1 and setSpan rejects a negative start.
        String tv = txtMoreInfo.getText().toString();
        SpannableString ss = new SpannableString(tv);
        ClickableSpan termSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showMoreDialog();
            }

            // Draws the link text in blue without the default underline.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(NewSubscriptionActivity.this, R.color.text_color_blue));
            }
        };
        String termTV = getString(R.string.more_info);
        ss.setSpan(
                termSpan,
                tv.indexOf(getString(R.string.more_info)),
                tv.indexOf(getString(R.string.more_info)) + termTV.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtMoreInfo.setText(ss);
        // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
        // hides the colored background shown while the span is pressed.
        txtMoreInfo.setMovementMethod(LinkMovementMethod.getInstance());
        txtMoreInfo.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The connection started in onCreate is asynchronous, so when it is not ready yet the
        // products are loaded by onBillingSetupFinished instead; on a later start with a live
        // connection the list is reloaded here.
        if (billingClient.isReady()) {
            Log.d(TAG, "NewSubscriptionActivity.onStart - billingClient is ready");
            getProducts();
        } else {
            Log.d(TAG, "NewSubscriptionActivity.onStart - billingClient is not ready");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // endConnection runs only on a ready client; a client that is still connecting is left as
        // it is.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete event) {
        // Action id 6 is the one callTransactionApi puts on the event when the server answers 403,
        // so this resends the same transaction request once the user has logged in; nothing is
        // sent while the activity is in the background.
        if (event.getActionId() == 6) {
            if (!isInBackground()) {
                callTransactionApi((TransactionRequest) event.getActionValue());
            }
        }
    }

    private void setupBillingClient() {

        // enablePendingPurchases lets Play return purchases in a pending state, which
        // handlePurchase does not forward; purchase results reach onPurchasesUpdated because this
        // activity is the listener.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();

        // The progress shown here is stopped at the top of onBillingSetupFinished, on success and
        // on failure alike.
        UiHelper.startProgress(NewSubscriptionActivity.this, false);
        // Set before startConnection so that the setup callback knows to load the products.
        billingSetupCommand = BILLING_SETUP_GET_PRODUCT_LIST;
        billingClient.startConnection(this);

    }

    /*
     * Called when the connection started by billingClient.startConnection(this) has been set up
     * or has failed. billingSetupCommand tells what to do next.
     */
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        UiHelper.stopProgress(NewSubscriptionActivity.this);

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "NewSubscriptionActivity.onBillingSetupFinished - OK");

            if (billingSetupCommand == BILLING_SETUP_GET_PRODUCT_LIST) {
                billingSetupCommand = BILLING_SETUP_NONE;
                // If skuList already holds the server's products, only the Play query is repeated;
                // otherwise the full load starts again from the server.
                if (skuList != null) {
                    getProductList();
                } else {
                    getProducts();
                }
            } else if (billingSetupCommand == BILLING_SETUP_OPEN_INAPP_DIALOG) {
                // Reached after the retry button of showGooglePlayErrorDialog; it relaunches the
                // purchase flow for the product stored by subscribe.
                billingSetupCommand = BILLING_SETUP_NONE;
                openInappDialog(skuDetails);
            }
        } else {
            String logMessage = "NewSubscriptionActivity.onBillingSetupFinished - failed - Billing response code=" + billingResult.getResponseCode();
            Log.d(TAG, logMessage);
            callHelloTransactionStatusApi(logMessage);

            // Only BILLING_UNAVAILABLE closes the screen here; other failed codes leave it open,
            // with no dialog from this method.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                billingUnavailable = true;
                UiHelper.showCustomOKDialog(this, getString(R.string.app_name),
                        getString(R.string.google_play_billing_unavailable), false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }
        }
    }

    /*
     * This is called to indicate that the Client connection with the Billing service was lost.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Nothing reconnects here; the connection is restarted only from the retry paths in
        // onProductDetailsResponse and showGooglePlayErrorDialog.
        Log.d(TAG, "NewSubscriptionActivity.onBillingServiceDisconnected called");
        callHelloTransactionStatusApi("NewSubscriptionActivity.onBillingServiceDisconnected called");
    }

    /*
     * Loads the subscription products of the group from the server, then queries their details
     * from Google Play.
     */
    private void getProducts() {
        // Without a network, only a message is shown and nothing is loaded.
        if (CommonUtility.isNetworkAvailable(getBaseContext())) {
            UiHelper.startProgress(NewSubscriptionActivity.this, false);
            GetProductRequest getProductRequest = new GetProductRequest();
            getProductRequest.setAction("GetProducts");
            getProductRequest.setGroup(TFT_GROUP);
            Call<GetProductsResponse> call = RetrofitService.getInstance(getBaseContext()).getApiInterface().getProducts(getProductRequest);
            call.enqueue(new Callback<GetProductsResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetProductsResponse> call, @NonNull Response<GetProductsResponse> response) {
                    UiHelper.stopProgress(NewSubscriptionActivity.this);
                    // Both collections are rebuilt from scratch on each 200, so a reload replaces
                    // the old entries rather than adding to them; each server product becomes a
                    // SUBS query entry and a productMap entry under the same id.
                    if (response.code() == 200) {
                        skuList = new ArrayList<>();
                        productMap = new HashMap<String, GetProductsResponse.Products>();
                        List<GetProductsResponse.Products> productList = response.body().getProducts();
                        if (productList != null && productList.size() > 0) {
                            for (int i = 0; i < productList.size(); i++) {
                                GetProductsResponse.Products product = productList.get(i);
                                QueryProductDetailsParams.Product productDetails =
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(product.getProduct_id())
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build();
                                skuList.add(productDetails);
                                productMap.put(product.getProduct_id(), product);
                            }
                        }
                        // When the server returns no products, skuList is empty, Play is not
                        // queried and the plan lists are not built.
                        if (skuList != null && skuList.size() > 0) {
                            getProductList();
                        }
                    } else if (response.code() == 403) {
                        UiHelper.startLoginActivity(NewSubscriptionActivity.this, false);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetProductsResponse> call, @NonNull Throwable t) {
                    UiHelper.stopProgress(NewSubscriptionActivity.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(NewSubscriptionActivity.this);
        }
    }

    /*
     * This function should only be called when the billingClient connection is established.
     * (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
     */
    private void getProductList() {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(skuList)
                        .build();
        // The not-ready branch only logs; the query is issued either way, and its result arrives
        // in onProductDetailsResponse, which also stops the progress started below.
        if (!billingClient.isReady()) {
            Log.d(TAG, "NewSubscriptionActivity.getProductList - billingClient is not ready");
            callHelloTransactionStatusApi("NewSubscriptionActivity.getProductList - billingClient is not ready");
        } else {
            Log.d(TAG, "NewSubscriptionActivity.getProductList - billingClient is ready");
        }

        UiHelper.startProgress(NewSubscriptionActivity.this, false);
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
    }

    /**
     * Groups Play details by the level substring their product id contains, checking level1 first,
     * so each id lands in at most one list and ids with none of the substrings are dropped.
     * Example: ids containing level1 go to the one-TV list in the order Play returned them, and
     * that order decides which entries the plan buttons find at index 0 and 1.
     */
    private void createProductLists(List<ProductDetails> skuDetailsList) {
        List<ProductDetails> oneTvProductList = new ArrayList<>();
        List<ProductDetails> threeTvProductList = new ArrayList<>();
        List<ProductDetails> sixTvProductList = new ArrayList<>();
        for (int i = 0; i < skuDetailsList.size(); i++) {
            ProductDetails detailsList = skuDetailsList.get(i);
            if (detailsList.getProductId().contains(ONE_TV_LEVEL)) {
                oneTvProductList.add(detailsList);
            } else if (detailsList.getProductId().contains(THREE_TV_LEVEL)) {
                threeTvProductList.add(detailsList);
            } else if (detailsList.getProductId().contains(SIX_TV_LEVEL)) {
                sixTvProductList.add(detailsList);
            }
        }
        // A fresh map replaces any earlier grouping, so every level key maps to a list, which may
        // be empty.
        productLists = new HashMap<>();
        productLists.put(ONE_TV_LEVEL, oneTvProductList);
        productLists.put(THREE_TV_LEVEL, threeTvProductList);
        productLists.put(SIX_TV_LEVEL, sixTvProductList);
    }

    @OnClick({R.id.btn_back, R.id.btn_one_tv, R.id.btn_three_tv})
    public void onViewClicked(View view) {
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // The positive answer buys the entry at index 1 and "Monthly Only" buys the one at
            // index 0, so this level's list must hold at least two products. This path calls
            // subscribe directly and skips the TV-count check in buyBtnClicked.
            case R.id.btn_one_tv:
                addAppEvent("pixo_subscription_one_tv", b);
                UiHelper.showCustomDialogWith(NewSubscriptionActivity.this, "Sign up for a year and get 2 months FREE!", null, "Yes, Please!", "Monthly Only", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoAddFrame = false;
                                List<ProductDetails> oneTvProductList = productLists.get(ONE_TV_LEVEL);
                                subscribe(oneTvProductList.get(1));
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoAddFrame = false;
                                List<ProductDetails> oneTvProductList = productLists.get(ONE_TV_LEVEL);
                                subscribe(oneTvProductList.get(0));
                            }
                        }, false);
                break;
            // Same choice as above for the level2 list, but routed through buyBtnClicked, so the
            // session's TV count is compared with the plan first.
            case R.id.btn_three_tv:
                addAppEvent("pixo_subscription_three_tvs", b);
                UiHelper.showCustomDialogWith(NewSubscriptionActivity.this, "Sign up for a year and get 2 months FREE!", null, "Yes, Please!", "Monthly Only", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoAddFrame = false;
                                List<ProductDetails> threeTvProductList = productLists.get(THREE_TV_LEVEL);
                                buyBtnClicked(threeTvProductList.get(1));
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                gotoAddFrame = false;
                                List<ProductDetails> threeTvProductList = productLists.get(THREE_TV_LEVEL);
                                buyBtnClicked(threeTvProductList.get(0));
                            }
                        }, false);
                break;
        }
    }

    /**
     * Opened from the tappable more_info text; its button listener is empty.
     */
    private void showMoreDialog() {
        UiHelper.showAlertDialogForOneButton(NewSubscriptionActivity.this, getString(R.string.desc_subscription), true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    // Warns before subscribing when the plan allows fewer TVs than are already set up;
    // when it allows more, the user is sent on to add a frame after the purchase.
    private void buyBtnClicked(ProductDetails skuDetails) {
        // A product missing from productMap leaves newFrameCount at 0 and skips both checks, so it
        // is bought without a warning and without the add-frame step.
        GetProductsResponse.Products product = productMap.get(skuDetails.getProductId());
        boolean checkSession = false;
        int currentFrameCount = 0;
        List<Frame> sessionFrameList = getSessionFrameList();
        if (sessionFrameList != null) {
            currentFrameCount = getSessionFrameList().size();
        }
        int sessionTvCount = currentFrameCount;
        int newFrameCount = 0;
        if (product != null) {
            newFrameCount = product.getTvs_allowed();
            // Example: with 5 session frames and a plan allowing 3, warningNum is 2, frameMsg
            // becomes "s" and the warning dialog asks first; with 2 frames and a plan allowing 3,
            // gotoAddFrame is set and the purchase starts at once; equal counts set neither.
            if (sessionTvCount > newFrameCount) {
                checkSession = true;
            } else if (newFrameCount > sessionTvCount) {
                gotoAddFrame = true;
            }
        }
        if (checkSession) {
            int warningNum = sessionTvCount - newFrameCount;
            String frameMsg = "";
            // The suffix is passed into the tvs_allowed_warning string, so one frame over the
            // limit reads in the singular and more than one in the plural.
            if (warningNum > 1) {
                frameMsg = "s";
            }
            UiHelper.showCustomDialogWith(NewSubscriptionActivity.this, getString(R.string.app_name),
                    getString(R.string.tvs_allowed_warning, getSessionFrameList().size(), warningNum, frameMsg),
                    getString(R.string.subscribe), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing gotoAddFrame keeps the frame name step off, since this
                            // dialog only appears when the plan allows fewer TVs than the session
                            // has.
                            gotoAddFrame = false;
                            subscribe(skuDetails);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only clears the flag; nothing is purchased.
                            gotoAddFrame = false;

                        }
                    }, false);
        } else {
            subscribe(skuDetails);
        }
    }

    /**
     * Logs two analytics events, stores the product in skuDetails for the later callbacks, passes
     * its id to callHelloApi and then starts the Play purchase flow.
     */
    private void subscribe(ProductDetails subSkuDetails) {

        Bundle bundle = new Bundle();
        bundle.putString("content type", "subscription");
        bundle.putString("content id", subSkuDetails.getProductId());

        addAppEvent("fb_mobile_initiated_checkout", bundle);

        Bundle b = new Bundle();
        b.putString("productName", subSkuDetails.getProductId());
        addAppEvent("pixo_subscription_initiated", b);

        // Must be set before the flow starts, because onPurchasesUpdated, onQueryPurchasesResponse
        // and a reconnect from showGooglePlayErrorDialog all read it.
        skuDetails = subSkuDetails;
        callHelloApi(subSkuDetails.getProductId());
        openInappDialog(subSkuDetails);
    }

    private void openInappDialog(ProductDetails skuDetails) {
        // Offer token of the first subscription offer of the product.
        String offerToken = skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken();

        // Set the parameters for the offer that will be presented in the billing flow
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setOfferToken(offerToken)
                                .setProductDetails(skuDetails)
                                .build());

        // Launch the billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(getSessionUser().getId())
                .build();

        if (!billingClient.isReady()) {
            Log.d(TAG, "NewSubscriptionActivity.openInappDialog - billingClient is not ready");
            callHelloTransactionStatusApi("NewSubscriptionActivity.openInappDialog - billingClient is not ready");
        } else {
            Log.d(TAG, "NewSubscriptionActivity.openInappDialog - billingClient is ready");
        }

        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /*
    * This callback method is called when a call to
    * billingClient.queryProductDetailsAsync(queryProductDetailsParams, this) is made by the caller.
    * This API gives us the product details set up on the Google Play Console.
    * */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> skuDetailsList) {
        // On OK the progress is stopped, and runOnUiThread makes createProductLists write
        // productLists on the main thread, the same thread that handles the button clicks.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            UiHelper.stopProgress(NewSubscriptionActivity.this);
            if (skuDetailsList.size() > 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        createProductLists(skuDetailsList);
                    }
                });
            } else {
                // A successful but empty answer means Play returned details for none of the
                // queried ids; the dialog closes the screen when it is acknowledged.
                callHelloTransactionStatusApi("NewSubscriptionActivity.onProductDetailsResponse() - successful onSkuDetailsResponse - but empty skuDetailsList");
                UiHelper.showCustomOKDialog(NewSubscriptionActivity.this, getString(R.string.app_name),
                        "Unable to retrieve subscription products. Please contact support.", false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }

        } else {
            callHelloTransactionStatusApi("NewSubscriptionActivity.onProductDetailsResponse() - failed onSkuDetailsResponse - " +
                    "Billing response code=" + billingResult.getResponseCode());
            // The first failure silently reconnects once with BILLING_SETUP_GET_PRODUCT_LIST, so
            // onBillingSetupFinished requeries; later failures show a dialog whose retry
            // reconnects the same way and whose dismiss closes the screen.
            if (!billingUnavailable) {
                if (!disconnectedRetry) {
                    disconnectedRetry = true;
                    billingSetupCommand = BILLING_SETUP_GET_PRODUCT_LIST;
                    billingClient.startConnection(this);
                } else {
                    UiHelper.stopProgress(NewSubscriptionActivity.this);
                    UiHelper.showCustomDialogWith(NewSubscriptionActivity.this, getString(R.string.app_name),
                            getString(R.string.google_play_disconnected), getString(R.string.retry), getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    billingSetupCommand = BILLING_SETUP_GET_PRODUCT_LIST;
                                    billingClient.startConnection(NewSubscriptionActivity.this);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, false);
                }
            } else {
                // When billing is unavailable, the dialog from onBillingSetupFinished already
                // closes the screen, so only the progress is stopped.
                UiHelper.stopProgress(NewSubscriptionActivity.this);
            }
        }
    }

    /*
     * Called with the result of billingClient.queryPurchasesAsync(), which onPurchasesUpdated() makes
     * when the response code was OK but no purchases were passed. Looks for a purchase of the
     * selected product and handles it.
     */
    @Override
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        callHelloTransactionStatusApi("NewSubscriptionActivity.onQueryPurchasesResponse - BillingResponseCode = " + billingResult.getResponseCode());
        String logMessage = "";
        // A BillingResponseCode of OK indicates that the query was successful.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Only the first product of each purchase is compared with skuDetails, and the first
            // match is handled; a successful query with no match ends with no dialog.
            if (purchases.size() > 0) {
                // Check purchase list to see if there is a purchase for this member
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchase = purchases.get(i);
                    if ( skuDetails.getProductId().equals(purchase.getProducts().get(0)) ) {
                        Log.d(TAG, "NewSubscriptionActivity.onPurchasesUpdated - found purchase via query");
                        callHelloTransactionStatusApi("NewSubscriptionActivity.onPurchasesUpdated - found purchase via query");
                        handlePurchase(purchase);
                        return;
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // Disconnection and unavailability offer a retry that reconnects and relaunches the
            // flow for skuDetails; any other code counts as a failed transaction.
            showGooglePlayErrorDialog(getString(R.string.google_play_disconnected));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            showGooglePlayErrorDialog(getString(R.string.google_play_unavailable));
        } else {
            logMessage = "NewSubscriptionActivity.onQueryPurchasesResponse - could not find purchase via query for member=" + getSessionUser().getId();
            Log.d(TAG, logMessage);
            callHelloTransactionStatusApi(logMessage);
            showFailedTransactionDialog();
        }
    }

    /*
    The callback method implemented in this listener -PurchasesUpdatedListener- gets invoked after launchBillingFlow() method call,
    so we can check the response and validate it using server-side.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

        callHelloTransactionStatusApi("NewSubscriptionActivity.onPurchasesUpdated - BillingResponseCode = " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            // When the response is OK but no purchase list was passed, query the active
            // subscriptions to confirm the purchase.
            String logMessage = "";
            if (purchases == null) {
                logMessage = "NewSubscriptionActivity.onPurchasesUpdated - BillingResponseCode was OK but purchases was null..will try to query";
                Log.d(TAG, logMessage);
                callHelloTransactionStatusApi(logMessage);
                billingClient.queryPurchasesAsync(BillingClient.ProductType.SUBS, this);
            }
            else {
                // Each purchase is handled on its own; handlePurchase forwards only those in the
                // PURCHASED state.
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel only records an analytics event and leaves the screen open for another
            // choice.
            if (skuDetails != null) {
                Bundle b = new Bundle();
                b.putString("productName", skuDetails.getProductId());
                addAppEvent("pixo_subscription_canceled", b);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // The retry in showGooglePlayErrorDialog reconnects with
            // BILLING_SETUP_OPEN_INAPP_DIALOG, so the flow reopens for skuDetails once the
            // connection is back.
            showGooglePlayErrorDialog(getString(R.string.google_play_disconnected));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            showGooglePlayErrorDialog(getString(R.string.google_play_unavailable));
        } else {
            // skuDetails is checked because the event needs its product id; the failure dialog is
            // shown either way.
            if (skuDetails != null) {
                Bundle b = new Bundle();
                b.putString("productName", skuDetails.getProductId());
                b.putString("errorCode", String.valueOf(billingResult.getResponseCode()));
                addAppEvent("pixo_subscription_failed", b);
            }
            showFailedTransactionDialog();
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Purchases in any other state, such as pending, are not sent to the server here.
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            callTransactionApi(purchase.getPurchaseToken(), purchase);
        }
    }

    /**
     * Sends the transaction to the server and acts on the answer: a valid 200 logs purchase events
     * and moves on, and a 403 goes through login and comes back through onMessageEvent with the
     * same request.
     */
    private void callTransactionApi(TransactionRequest transactionRequest) {
        if (CommonUtility.isNetworkAvailable(NewSubscriptionActivity.this)) {
            UiHelper.startProgress(NewSubscriptionActivity.this, false);
            Call<ProcessTransactionResponse> call = RetrofitService.getInstance(NewSubscriptionActivity.this).getApiInterface().processTransaction(transactionRequest);
            call.enqueue(new Callback<ProcessTransactionResponse>() {
                @Override
                public void onResponse(@NonNull Call<ProcessTransactionResponse> call, @NonNull Response<ProcessTransactionResponse> response) {
                    if (response.code() == 200) {
                        UiHelper.stopProgress(NewSubscriptionActivity.this);
                        // A 200 whose body is not valid stops the progress and shows nothing
                        // further.
                        if (response.body().isIs_valid()) {
                            String skuDetail = "";
                            Bundle params = new Bundle();
                            if (skuDetails != null) {
                                skuDetail = skuDetails.getDescription();
                                params.putString("product", skuDetail);
                                // Both values come from the first pricing phase of the first
                                // offer, the same offer openInappDialog used; the formatted price
                                // string is what is stored under fb_currency.
                                String currency = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                long float_amount = skuDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();

                                params.putString("fb_currency", currency);
                                // Micros are divided by one million: 4990000 micros gives 4.99.
                                params.putDouble("_valueToSum", float_amount / 1000000.0);
                            }
                            addAppEvent("Subscribe", params);
                            Bundle b = new Bundle();
                            b.putString("productName", skuDetail);
                            addAppEvent("pixo_subscription_success", b);
                            // When buyBtnClicked set gotoAddFrame, the user goes on to name a new
                            // frame; otherwise the success dialog closes the screen on OK.
                            if (gotoAddFrame) {
                                UiHelper.startFrameNameActivity(NewSubscriptionActivity.this, false);
                            } else {
                                showSuccessDialog();
                            }
                        }
                    } else if (response.code() == 403) {
                        // Action id 6 is what onMessageEvent looks for to resend this request
                        // after login.
                        EventBusLoginComplete eventBusLoginComplete = new EventBusLoginComplete(6,
                                transactionRequest);
                        UiHelper.startLoginActivity(NewSubscriptionActivity.this, false, eventBusLoginComplete);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ProcessTransactionResponse> call, @NonNull Throwable t) {
                    UiHelper.stopProgress(NewSubscriptionActivity.this);
                }
            });
        } else {
            CommonUtility.showNoInternetMessage(NewSubscriptionActivity.this);
        }
    }

    /**
     * Builds the server request from a Play purchase: the purchase token goes in receipt_data and
     * the purchase's first product id goes in product_id.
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
     * Retry sets BILLING_SETUP_OPEN_INAPP_DIALOG before reconnecting, so onBillingSetupFinished
     * relaunches the purchase flow with skuDetails; Dismiss closes the screen.
     */
    private void showGooglePlayErrorDialog(String errorMessage) {
        UiHelper.showCustomDialogWith(NewSubscriptionActivity.this, getString(R.string.app_name),
                errorMessage, getString(R.string.retry), getString(R.string.dismiss), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        billingSetupCommand = BILLING_SETUP_OPEN_INAPP_DIALOG;
                        billingClient.startConnection(NewSubscriptionActivity.this);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false);
    }

    /**
     * Leaves the screen open so the user can pick a plan again; the button listener is empty.
     */
    private void showFailedTransactionDialog() {
        UiHelper.showCustomOKDialog(NewSubscriptionActivity.this, getString(R.string.app_name),
                getString(R.string.transaction_failed), true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * Shown after a valid transaction when gotoAddFrame is false; OK closes the screen.
     */
    private void showSuccessDialog() {
        UiHelper.showCustomOKDialog(NewSubscriptionActivity.this, getString(R.string.app_name),
                getString(R.string.transaction_successful), false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }
}
