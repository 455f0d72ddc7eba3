/*
 * Shared constants: request codes, size limits, intent extra keys, account type names, page URLs
 * and action keywords, used by naming the interface or by implementing it.
 */
package com.pelsara.pixo.util;

public interface AppConstants {

	int RC_SIGN_IN = 1;
	int ON_FB_SUCCESS = 0, ON_FB_CANCEL = 1;
	int IMAGE_MAX_WIDTH = 720;
	/**
	 * Evaluates to 180.
	 */
	int REQUEST_TIMEOUT = 60 * 3;
	int ALBUM_DESC = 500;
	int ALBUM_SIZE_WARNING = 5000;


	//Key & Values for FACEBOOK tracking Events
	String FB_EVENT_SEARCH = "Search";

	/**
	 * Key under which CommonUtility.startCatDetailActivity puts the ChannelCategories extra.
	 */
	String EXTRA_PARAM_CAT_DATA = "extra_key_cat_data";

	String SIGNUP = "SIGNUP";
	String HOME = "HOME";
	String PUSH = "PUSH";


	String FACEBOOK_ACCOUNT = "facebook";
	String  GOOGLE_ACCOUNT = "google";
	String EMAIL_ACCOUNT = "email";

	String EXTRA_PARAM_CLICK_ON_OK="extra_key_is_click_on_ok";
	String EXTRA_PARAM_TITLE="extra_key_title";

	String URL_TREMS_AND_CONDITIONS = "https://www.photoframe.example/terms-conditions";
	String URL_PRIVACY_POLICY = "https://www.photoframe.example/privacy-policy";
	String URL_SUPPORTS = "https://www.photoframe.example/faq";


	String INVITE = "invite";


	String REPLACE = "replace";
	String ADD = "add";
	String REMOVE_IMAGE = "remove_image";
	String DELETE = "delete";

	String YES = "yes";
	String REMOVE = "remove";

}
