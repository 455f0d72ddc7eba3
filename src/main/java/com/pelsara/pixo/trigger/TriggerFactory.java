/*
 * Turns a JSON object into a Trigger subclass chosen by its action string, reading seq_no, action
 * and value for every kind and thumbnail only for HERO.
 */
package com.pelsara.pixo.trigger;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggerFactory {

  public static final String HERO_TRIGGER = "HERO";
  public static final String ALBUM_TRIGGER = "ALBUM";
  public static final String PLAYLIST_TRIGGER = "PLAYLIST";
  public static final String FRAME_TRIGGER = "FRAME";

  public static Trigger getTrigger(JSONObject jsonObject) throws JSONException{
    // getInt and getString throw JSONException when a key is missing, so these three keys are
    // required for every action.
    int seq_no = jsonObject.getInt("seq_no");
    String action = jsonObject.getString("action");
    String value = jsonObject.getString("value");
    switch (action) {
      case HERO_TRIGGER:
        String thumbnail = jsonObject.getString("thumbnail");
        return new HeroTrigger(seq_no, value, thumbnail);
      case ALBUM_TRIGGER:
        return new AlbumTrigger(seq_no, value);
      case PLAYLIST_TRIGGER:
        return new PlaylistTrigger(seq_no, value);
      case FRAME_TRIGGER:
        return new FrameTrigger(seq_no, value);
      // An unknown action yields null rather than an exception, so callers must check the result.
      default:
        return null;
    }
  }

}
