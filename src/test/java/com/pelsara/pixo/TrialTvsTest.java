package com.pelsara.pixo;

import static com.pelsara.pixo.Journey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelsara.pixo.activity.subscribe.UpgradeSubscriptionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pixo.server.StandInServer;

/**
 * From the start: a new member starts the free trial by pairing a first TV, which uses
 * the trial's allowance; the next Connect a TV opens the Upgrade screen with the next plan, where a
 * purchase ends unpaid and the member stays on the trial.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTvsTest {

    @Test
    public void theTrialsTvsUsedConnectATvOffersTheUpgrade() throws Exception {
        StandInServer server = StandInServer.start(AppRun.SERVER_PORT);
        try {
            device();
            Activity home = signUp("tom", "Tom Trial");
            Activity complete = TvsFromTheStartTest.pairShownPin(home, server.switchOnTv(), R.id.btn_living_room);
            assertTrue(complete.getIntent().getBooleanExtra("start_trial", false));
            press(complete.findViewById(R.id.btn_explore));
            home = next(complete);

            Activity upgrade = TvsFromTheStartTest.connectATv(home);
            assertEquals(UpgradeSubscriptionsActivity.class, upgrade.getClass());
            String price = upgrade.getString(R.string.subscription_price, "$9.99", "month");
            AppRun.settleUntil(() -> AppRun.visibleTexts(upgrade).contains(price), 25);
            assertTrue(AppRun.visibleTexts(upgrade).toString(), AppRun.visibleTexts(upgrade).contains(price));
            press(upgrade.findViewById(R.id.btn_purchase));
            press(upgrade.findViewById(R.id.btn_back));

            // Unpaid: the drawer's subscription still shows the trial.
            press(home.findViewById(R.id.btn_menu));
            press(home.findViewById(R.id.ll_subscription));
            Activity manage = next(home);
            assertTrue(AppRun.visibleTexts(manage).toString(),
                    AppRun.visibleTexts(manage).stream().anyMatch(t -> t.startsWith("Trial ends on")));
        } finally {
            server.stop();
        }
    }
}
