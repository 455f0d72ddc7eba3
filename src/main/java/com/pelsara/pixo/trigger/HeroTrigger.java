/*
 * Represents a HERO trigger whose value is an album id; handling it logs the thumbnail and posts
 * an EventBusHeroTrigger carrying that id on the default EventBus for subscribers to act on.
 */
package com.pelsara.pixo.trigger;

import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.eventbus.EventBusHeroTrigger;
import com.pelsara.pixo.util.S;

import org.greenrobot.eventbus.EventBus;

public class HeroTrigger extends Trigger {

  private static final String TAG = "HeroTrigger";

  public static int sequenceNo = 0;
  public static String lastThumbnail = null;

  private String thumbnail;

  protected HeroTrigger(int sequenceNo, String value, String thumbnail) {
    super(sequenceNo, value);
    this.thumbnail = thumbnail;
  }

  @Override
  public void handleTrigger() {
    Log.d(TAG, "handling HERO trigger");
    // Failures while reading the value or posting are caught and logged as a warning, so they
    // don't reach the caller.
    try {
      String albumId = getValue();
      Log.d(TAG, "HERO image "+thumbnail+" loaded for album "+albumId );
      EventBus.getDefault().post(new EventBusHeroTrigger(albumId));
    } catch (Exception e) {
      Log.w(TAG, S.get(R.string.w_trigger_failed, "Hero trigger failed"), e);
    }
  }
}
