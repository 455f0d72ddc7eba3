// Stand-in for the app's backend (see StandInServer): the subscription actions of the
// activity/subscribe screens (GetProducts, ProcessTransaction, IsSubscribed) and of the free
// trial (IsFreeTrial, StartFreeTrial).
package pixo.server;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;
import pixo.server.Store.Subscription;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Subscriptions kept in the store by member id. Products come in groups ("tft" for the plans screen,
 * "launch" for onboarding), a monthly and a yearly plan per TV level. A Play receipt is taken as
 * the store's purchase token: one token buys one subscription for one member.
 */
final class SubscriptionActions {

    static final int TRIAL_DAYS = 14;

    /** Product id to TVs allowed, by group. */
    private final Map<String, Map<String, Integer>> groups = new LinkedHashMap<>();
    private final Store store;

    private SubscriptionActions(Store store) {
        this.store = store;
        for (String group : new String[] {"tft", "launch"}) {
            Map<String, Integer> products = new LinkedHashMap<>();
            products.put("pixo." + group + ".level1.monthly", 1);
            products.put("pixo." + group + ".level1.yearly", 1);
            products.put("pixo." + group + ".level2.monthly", 3);
            products.put("pixo." + group + ".level2.yearly", 3);
            groups.put(group, products);
        }
    }

    static void register(StandInServer server) {
        SubscriptionActions a = new SubscriptionActions(server.store);
        server.register("GetProducts", true, a::getProducts);
        server.register("ProcessTransaction", true, a::processTransaction);
        server.register("IsSubscribed", true, a::isSubscribed);
        server.register("IsFreeTrial", true, a::isFreeTrial);
        server.register("StartFreeTrial", true, a::startFreeTrial);
    }

    /** {"action":"GetProducts","group":g} gives {"products":[{product_id, tvs_allowed}]}. */
    private Reply getProducts(Call call) {
        String group = call.text("group");
        if (group == null) {
            return Reply.error("A product group is required.");
        }
        JsonArray products = new JsonArray();
        for (Map.Entry<String, Integer> entry : groups.getOrDefault(group, new LinkedHashMap<>()).entrySet()) {
            JsonObject product = new JsonObject();
            product.addProperty("product_id", entry.getKey());
            product.addProperty("tvs_allowed", entry.getValue());
            products.add(product);
        }
        return Reply.success("products", products);
    }

    /**
     * {"action":"ProcessTransaction","os","product_id","receipt_data"}: records a paid subscription
     * of a listed product; {"is_valid":false} for an unlisted product or a token already used.
     */
    private Reply processTransaction(Call call) {
        String product = call.text("product_id");
        String receipt = call.text("receipt_data");
        if (product == null || receipt == null) {
            return Reply.error("A product and a receipt are required.");
        }
        String owner = store.receipts.get(receipt);
        boolean valid = tvsAllowed(product) > 0 && (owner == null || owner.equals(call.member.id));
        if (valid) {
            store.receipts.put(receipt, call.member.id);
            Subscription s = of(call);
            Calendar renews = Calendar.getInstance();
            renews.add(product.endsWith(".yearly") ? Calendar.YEAR : Calendar.MONTH, 1);
            if (!s.paid) {
                s.since = new Date();
            }
            s.product = product;
            s.renews = renews.getTime();
            s.paid = true;
            s.trial = false;
        }
        return Reply.success("is_valid", valid);
    }

    /** {"action":"IsSubscribed"} gives the member's state (SubscribedResponse). */
    private Reply isSubscribed(Call call) {
        Subscription s = of(call);
        boolean active = s.renews != null && s.renews.after(new Date());
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("is_subscribed", active);
        body.addProperty("subscriber", s.paid);
        body.addProperty("trial_user", s.trial);
        body.addProperty("is_free_trial", active && s.trial);
        int paired = store.framesOf(call.member.id).size();
        body.addProperty("tvs_remaining", active ? Math.max(0, tvsAllowed(s.product) - paired) : 0);
        body.addProperty("auto_renewal_product", s.product);
        body.addProperty("upgrade_product", upgradeOf(s.product));
        body.addProperty("subscriber_since", s.since == null ? "" : day(s.since));
        body.addProperty("renews_on", s.renews == null ? "" : day(s.renews));
        return Reply.ok(body);
    }

    /** {"action":"IsFreeTrial"} gives {"is_free_trial"}: whether a trial is running now. */
    private Reply isFreeTrial(Call call) {
        Subscription s = of(call);
        return Reply.success("is_free_trial", s.trial && s.renews.after(new Date()));
    }

    /** {"action":"StartFreeTrial"}: once per member, and not for a paying subscriber. */
    private Reply startFreeTrial(Call call) {
        Subscription s = of(call);
        if (s.trialUsed) {
            return Reply.error("The free trial has already been used.");
        }
        if (s.paid) {
            return Reply.error("The free trial is for new members.");
        }
        Calendar ends = Calendar.getInstance();
        ends.add(Calendar.DAY_OF_MONTH, TRIAL_DAYS);
        s.trialUsed = true;
        s.trial = true;
        s.since = new Date();
        s.renews = ends.getTime();
        s.product = groups.get("tft").keySet().iterator().next();
        return Reply.success();
    }

    private Subscription of(Call call) {
        return store.subscription(call.member.id);
    }

    private int tvsAllowed(String product) {
        for (Map<String, Integer> products : groups.values()) {
            if (products.containsKey(product)) {
                return products.get(product);
            }
        }
        return 0;
    }

    /** The plan of the next TV level with the same period, or "" at the top level. */
    private String upgradeOf(String product) {
        String next = product.replace(".level1.", ".level2.");
        return next.equals(product) ? "" : next;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(date);
    }
}
