package com.pelsara.pixo.subscribe;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import pixo.billing.PlayBillingStandIn;

/**
 * The tests' Play billing service whose billing flows are paid: the buy intent opens Play's
 * purchase screen, and paid() is that screen's answer when the member pays.
 */
public final class PaidBilling extends PlayBillingStandIn {

    /** The product of the last billing flow. */
    String product;

    @Override
    protected Bundle buyIntent(String productId, String type, Bundle extras) {
        product = productId;
        Intent store = new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE);
        Bundle bundle = response(BillingResponseCode.OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                store, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** Play's purchase screen's result for a paid subscription of the last flow's product. */
    public Intent paid(String token) {
        try {
            String purchase = new JSONObject().put("orderId", "GPA.0001-" + token)
                    .put("packageName", RuntimeEnvironment.getApplication().getPackageName())
                    .put("productId", product).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("purchaseToken", token).put("autoRenewing", true)
                    .put("acknowledged", false).toString();
            return new Intent().putExtra("RESPONSE_CODE", BillingResponseCode.OK).putExtra("INAPP_PURCHASE_DATA", purchase)
                    .putExtra("INAPP_DATA_SIGNATURE", "signature-" + token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
