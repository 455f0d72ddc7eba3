/*
 * Holds named groups of parameter key names, one public constant array per kind of server request,
 * such as fetching albums, frames, picture URLs or playlists, logging in and creating an account.
 * Each constant is a final reference, but the array elements can still be changed, so every caller
 * shares and must leave the contents as they are.
 */
package com.pelsara.pixo.http;

/**
 * A class containing constants values for HTTP headers used for making requests to the server.
 */
public class Headers {

  public static final String[] GET_ALBUM = new String[] {
      "id", "ids", "frame_id"
  };

  public static final String[] GET_ALBUM_SHARED = new String[] {
      "id", "invite_id", "include_shared_pelsara_mode_albums"
  };

  public static final String[] GET_FAV = new String[] {
    "id", "ids"
  };

  public static final String[] GET_ALBUM_PICTURES = new String[] {
      "album_id", "frame_id"
  };

  public static final String[] GET_FRAME = new String[] {
      "frame_id", "frame_ids"
  };

  /**
   * Seven keys. Key order follows the array literal, so any code that indexes these arrays by
   * position depends on this order.
   */
  public static final String[] GET_PICTURE_URL = new String[] {
      "uuid", "uuids", "imgw", "imgh", "imgs", "imgf", "imgo"
  };

  public static final String[] GET_PLAYLIST = new String[] {
      "id"
  };

  public static final String[] GET_IDS = new String[] {
      "ids"
  };

  public static final String[] GET_TRIGGER_SEQUENCE_NUMBER = new String[] {
      "type"
  };

  public static final String[] GET_USER_METADATA = new String[] {
    "id", "ids"
  };

  /**
   * Six keys. Like every group here, it holds only key names and never any values.
   */
  public static final String[] LOGIN = new String[] {
      "user", "password", "mobile_device", "account_type", "account_id", "version"
  };

  public static final String[] SET_MOBILE_DEVICE = new String[] {
      "device_id", "device_token", "device_name", "os", "enabled", "notification_types"
  };

  /**
   * Ten keys, the longest group.
   */
  public static final String[] CREATE_ACCOUNT = new String[] {
      "email", "username", "full_name", "bday", "password", "account_type", "avatar_url",
      "account_id", "cohort", "version"
  };

  public static final String[] PLAY_ALBUM = new String[] {
      "method", "album_id", "frame_id"
  };
}
