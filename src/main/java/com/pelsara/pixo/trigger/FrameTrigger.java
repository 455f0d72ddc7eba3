/*
 * Represents a FRAME trigger that TriggerFactory builds from JSON; handling it only writes a debug
 * log line.
 */
package com.pelsara.pixo.trigger;

import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.S;

public class FrameTrigger extends Trigger {

  private static final String TAG = "FrameTrigger";

  public static int sequenceNo = 0;

  /**
   * Protected, so it is built from this package (TriggerFactory) or a subclass; the parameter
   * shadows the static sequenceNo.
   */
  protected FrameTrigger(int sequenceNo, String value) {
    super(sequenceNo, value);
  }

  @Override public void handleTrigger() {
    try {
      Log.d(TAG, "Frame trigger should be handled by receiving activity...ignoring");
    } catch (Exception e) {
      Log.w(TAG, S.get(R.string.w_trigger_failed, "No GetFrameController"), e);
    }
  }
}
