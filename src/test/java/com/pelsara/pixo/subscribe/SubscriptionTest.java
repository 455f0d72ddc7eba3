package com.pelsara.pixo.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.Members;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.subscribe.NewSubscriptionActivity;
import com.pelsara.pixo.activity.subscribe.UpgradeSubscriptionsActivity;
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

        screen.findViewById(R.id.btn_one_tv).performClick();
        AppRun.settle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.settle();

        assertFalse(subscribed().isIs_subscribed());
        assertEquals(NewSubscriptionActivity.class, screen.getClass());
    }

    private SubscribedResponse subscribed() throws Exception {
        GetActivityLogRequest request = new GetActivityLogRequest();
        request.setAction("IsSubscribed");
        return RetrofitService.getInstance(home).getApiInterface().isSubscribed(request).execute().body();
    }
}
