// Stand-in for Google Play's billing service (com.android.vending.billing.IInAppBillingService),
// which the served Play Billing client 7.1.1 binds through the intent
// "com.android.vending.billing.InAppBillingService.BIND" in package com.android.vending.
package pixo.billing;

import android.os.Binder;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzac;
import com.google.android.gms.internal.play_billing.zzae;
import com.google.android.gms.internal.play_billing.zzag;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzap;
import com.google.android.gms.internal.play_billing.zzy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain Play billing service in this process. The client finds it through queryLocalInterface
 * (zzan is the client's name for the AIDL interface), so no parcels are written. It supports
 * billing, answers product queries for the catalogue below with prices, holds no purchases, and
 * ends every billing flow unpaid (USER_CANCELED): nothing here can pay.
 */
public class PlayBillingStandIn extends Binder implements zzan {

    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    static final int OK = 0;
    static final int USER_CANCELED = 1;

    /** Product id to {title, monthly or yearly period, price in micros} of the store listing. */
    private static final Map<String, Object[]> CATALOGUE = new LinkedHashMap<>();

    static {
        for (String group : new String[] {"tft", "launch"}) {
            add("pixo." + group + ".level1.monthly", "One TV", "P1M", 4_990_000L);
            add("pixo." + group + ".level1.yearly", "One TV", "P1Y", 49_990_000L);
            add("pixo." + group + ".level2.monthly", "Three TVs", "P1M", 9_990_000L);
            add("pixo." + group + ".level2.yearly", "Three TVs", "P1Y", 99_990_000L);
        }
    }

    private static void add(String id, String title, String period, long micros) {
        CATALOGUE.put(id, new Object[] {title, period, micros});
    }

    public PlayBillingStandIn() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The answer to a launched billing flow: unpaid. */
    protected Bundle buyIntent(String productId, String type, Bundle extras) {
        return response(USER_CANCELED);
    }

    protected static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    /** The ProductDetails JSON that Play gives for a listed product, or null if unlisted. */
    public static String productJson(String id) {
        Object[] item = CATALOGUE.get(id);
        if (item == null) {
            return null;
        }
        try {
            long micros = (Long) item[2];
            JSONObject phase = new JSONObject()
                    .put("formattedPrice", String.format(java.util.Locale.US, "$%.2f", micros / 1e6))
                    .put("priceAmountMicros", micros).put("priceCurrencyCode", "USD")
                    .put("billingPeriod", item[1]).put("billingCycleCount", 0).put("recurrenceMode", 1);
            JSONObject offer = new JSONObject().put("basePlanId", item[1].equals("P1M") ? "monthly" : "yearly")
                    .put("offerIdToken", "offer-" + id).put("offerTags", new JSONArray())
                    .put("pricingPhases", new JSONArray().put(phase));
            String period = item[1].equals("P1M") ? "monthly" : "yearly";
            return new JSONObject().put("productId", id).put("type", "subs")
                    .put("title", item[0] + " " + period + " (Pixo)").put("name", item[0] + " " + period)
                    .put("description", item[0] + ", billed " + period)
                    .put("skuDetailsToken", "details-" + id)
                    .put("subscriptionOfferDetails", new JSONArray().put(offer)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // isBillingSupported: subscriptions and in-app items are supported at every API level.
    @Override
    public int zza(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public int zzy(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extras) {
        return OK;
    }

    // consumePurchase: there is nothing to consume.
    @Override
    public Bundle zzd(int apiVersion, String packageName, String token, Bundle extras) {
        return response(8);
    }

    @Override
    public Bundle zze(int apiVersion, String packageName, String token, Bundle extras) {
        return response(8);
    }

    // getBuyIntent and getBuyIntentExtraParams.
    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String payload) {
        return buyIntent(sku, type, new Bundle());
    }

    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String payload, Bundle extras) {
        return buyIntent(sku, type, extras);
    }

    // getPurchaseHistory and getPurchases: none.
    @Override
    public Bundle zzh(int apiVersion, String packageName, String type, String token, Bundle extras) {
        return purchases();
    }

    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String token) {
        return purchases();
    }

    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String token, Bundle extras) {
        return purchases();
    }

    protected Bundle purchases() {
        Bundle bundle = response(OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
        return bundle;
    }

    // getSkuDetails and getSkuDetailsExtraParams: the listed products among those asked for.
    @Override
    public Bundle zzk(int apiVersion, String packageName, String type, Bundle skus) {
        return details(skus);
    }

    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle skus, Bundle extras) {
        return details(skus);
    }

    private Bundle details(Bundle skus) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> ids = skus.getStringArrayList("ITEM_ID_LIST");
        for (String id : ids != null ? ids : new ArrayList<String>()) {
            String json = productJson(id);
            if (json != null) {
                list.add(json);
            }
        }
        Bundle bundle = response(OK);
        bundle.putStringArrayList("DETAILS_LIST", list);
        return bundle;
    }

    // Alternative billing, external offers and in-app messages: not used by the app, no answer.
    @Override
    public void zzm(int apiVersion, String packageName, Bundle extras, zzy callback) {
    }

    @Override
    public void zzn(int apiVersion, String packageName, Bundle extras, zzaa callback) {
    }

    @Override
    public void zzo(int apiVersion, String packageName, Bundle extras, zzac callback) {
    }

    @Override
    public void zzp(int apiVersion, String packageName, Bundle extras, zzae callback) {
    }

    @Override
    public void zzq(int apiVersion, String packageName, Bundle extras, zzag callback) {
    }

    @Override
    public void zzr(int apiVersion, String packageName, Bundle extras, zzai callback) {
    }

    @Override
    public void zzs(int apiVersion, String packageName, Bundle extras, zzak callback) {
    }

    @Override
    public void zzt(int apiVersion, String packageName, Bundle extras, zzap callback) {
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }
}
