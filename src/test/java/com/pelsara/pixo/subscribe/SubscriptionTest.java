package com.pelsara.pixo.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.navigation.RegistrationCompleteActivity;
import com.pelsara.pixo.activity.service.ApiInterface;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.subscribe.NewSubscriptionActivity;
import com.pelsara.pixo.activity.subscribe.UpgradeSubscriptionsActivity;
import com.pelsara.pixo.model.GenericRequest;
import com.pelsara.pixo.model.GetActivityLogRequest;
import com.pelsara.pixo.model.SubscribedResponse;
import com.pelsara.pixo.view.UiHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pixo.billing.PlayBillingStandIn;
import pixo.server.StandInServer;

/** The subscription screens against the backend stand-in and the Play billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private StandInServer server;
    private Activity home;

    @Before
    public void start() {
        server = StandInServer.start(AppRun.SERVER_PORT);
        AppRun.installBilling(new PlayBillingStandIn());
        // What FacebookInitProvider does on a device (the manifest declares no such provider).
        com.facebook.FacebookSdk.sdkInitialize(org.robolectric.RuntimeEnvironment.getApplication());
        Members.loggedIn(server, "ann");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // The session user is static: the next test class starts logged out.
        com.pelsara.pixo.activity.BaseActivity.setSessionUser(null);
        server.stop();
    }

    @Test
    public void thePlanShowsThePriceThatBillingGivesForTheBackendsProduct() {
        // Starts the upgrade screen with two product ids; the price shown must be the one billing
        // gives, formatted through subscription_price as "$9.99" per month.
        UiHelper.startUpgradeSubscriptionsActivity(home, "pixo.tft.level2.monthly", "pixo.tft.level1.monthly");

        Activity screen = AppRun.next(home);
        AppRun.settle();

        assertEquals(UpgradeSubscriptionsActivity.class, screen.getClass());
        assertTrue(AppRun.visibleTexts(screen).toString(), AppRun.visibleTexts(screen).contains(
                screen.getString(R.string.subscription_price, "$9.99", "month")));
    }

    @Test
    public void aPurchaseEndsUnpaidAndTheMemberStaysUnsubscribed() throws Exception {
        UiHelper.startNewSubscriptionActivity(home);
        Activity screen = AppRun.next(home);
        AppRun.settle();

        // The one-TV button opens an offer dialog whose negative button goes on to the purchase,
        // as buyOneTvMonthly shows by reaching the billing activity after pressing it.
        screen.findViewById(R.id.btn_one_tv).performClick();
        AppRun.settle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle();

        // With no payment reported, the backend still has the member unsubscribed and the plans
        // screen stays open.
        assertFalse(subscribed().isIs_subscribed());
        assertEquals(NewSubscriptionActivity.class, screen.getClass());
    }

    /** Buys the one-TV monthly plan on the plans screen, paid by the given billing service. */
    private Activity buyOneTvMonthly(PaidBilling billing) {
        AppRun.installBilling(billing);
        UiHelper.startNewSubscriptionActivity(home);
        Activity screen = AppRun.next(home);
        AppRun.settle();
        screen.findViewById(R.id.btn_one_tv).performClick();
        AppRun.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The billing flow's first screen must be the billing library's ProxyBillingActivity,
        // which stands for Play's purchase screen here.
        Activity play = AppRun.next(screen);
        assertEquals(ProxyBillingActivity.class, play.getClass());
        // billing.product was recorded when the flow asked for a buy intent, so the paid result
        // names the product the app chose.
        shadowOf(play).callOnActivityResult(100, Activity.RESULT_OK, billing.paid("token-" + billing.product));
        // Waits, with a limit of 25, until a showing AlertDialog appears, which is the dialog the
        // screen shows once the purchase has been processed.
        AppRun.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 25);
        return screen;
    }

    @Test
    public void aPaidPurchaseIsRecordedByProcessTransaction() throws Exception {
        PaidBilling billing = new PaidBilling();
        Activity screen = buyOneTvMonthly(billing);

        // The dialog's message must be the success text, and the backend must then have the member
        // subscribed to the paid product with one TV remaining.
        assertEquals(screen.getString(R.string.transaction_successful), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.message)).getText().toString());
        SubscribedResponse state = subscribed();
        assertTrue(state.isIs_subscribed());
        assertEquals(billing.product, state.getAuto_renewal_product());
        assertEquals(1, state.getTvs_remaining());
    }

    @Test
    public void manageShowsTheMembersPlanAmongTheProducts() throws Exception {
        PaidBilling billing = new PaidBilling();
        buyOneTvMonthly(billing);
        SubscribedResponse state = subscribed();
        // Opens the manage screen with the values the backend now reports for the member.
        UiHelper.startManageSubscriptionActivity(home, state.getAuto_renewal_product(), state.getRenews_on(),
                state.getSubscriber_since(), state.isTrial_user());

        Activity screen = AppRun.next(home);
        RadioGroup plans = screen.findViewById(R.id.product_list);
        // The product list fills in after the screen opens, so the test waits for the first radio
        // button before counting four.
        AppRun.settleUntil(() -> plans.getChildCount() != 0, 25);
        assertEquals(4, plans.getChildCount());
        String price = screen.getString(R.string.subscription_price, "$4.99", "month");
        List<String> texts = AppRun.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains(price));
        assertTrue(texts.contains(screen.getString(R.string.renews_on, state.getRenews_on())));
        assertTrue(texts.contains(screen.getString(R.string.subscriber_since, state.getSubscriber_since())));
        RadioButton checked = screen.findViewById(plans.getCheckedRadioButtonId());
        // The member's plan is preselected, since the checked button's label ends with the $4.99
        // monthly price, and the update button starts disabled.
        assertTrue(checked.getText().toString().endsWith(price));
        assertFalse(screen.findViewById(R.id.btn_update_subscription).isEnabled());
    }

    @Test
    public void theFreeTrialIsOfferedOnceAndRefusedTheSecondTime() throws Exception {
        // The first pairing with the trial flag goes on to the registration-complete screen with
        // start_trial set, and the backend then reports is_free_trial as true.
        Activity first = pairATvWithTheTrial("Kitchen");
        Activity complete = AppRun.next(first);
        assertEquals(RegistrationCompleteActivity.class, complete.getClass());
        assertTrue(complete.getIntent().getBooleanExtra("start_trial", false));
        GenericRequest request = new GenericRequest();
        request.setAction("IsFreeTrial");
        assertTrue(api().isFreeTrial(request).execute().body().isIs_free_trial());

        Activity second = pairATvWithTheTrial("Den");
        // A second pairing opens no further screen, yet both TVs are stored as ann's frames, so
        // only the trial is refused.
        assertNull(AppRun.next(second));
        assertEquals(2, server.store.framesOf(BaseActivity.getSessionUser().getId()).size());
    }

    /** The TV's PIN registered as the TV set-up screens pass it on with the trial flag. */
    private Activity pairATvWithTheTrial(String name) {
        // switchOnTv gives the PIN of a TV at the server, and true is passed as the trial flag
        // together with "register".
        UiHelper.startAddFrameSearchActivity(home, true, name, "register", server.switchOnTv().pin());
        return AppRun.next(home);
    }

    private ApiInterface api() {
        return RetrofitService.getInstance(home).getApiInterface();
    }

    /**
     * IsSubscribed is sent in a GetActivityLogRequest, the request type that this API method
     * takes.
     */
    private SubscribedResponse subscribed() throws Exception {
        GetActivityLogRequest request = new GetActivityLogRequest();
        request.setAction("IsSubscribed");
        return api().isSubscribed(request).execute().body();
    }
}
