/*
 * Subscription status with snake_case fields and accessors that mirror those names. Until set, the
 * booleans read false, tvs_remaining reads 0 and the strings read null.
 */
package com.pelsara.pixo.model;

public class SubscribedResponse {
	/**
	 * renews_on and subscriber_since are kept as raw strings, and no date parsing happens here.
	 */
	private String renews_on;
	private String subscriber_since;
	/**
	 * subscriber, trial_user, is_subscribed and is_free_trial are set independently, and nothing
	 * here keeps them consistent with each other.
	 */
	private boolean subscriber;
	private boolean trial_user;
	private boolean is_subscribed;
	/**
	 * A plain int with no range check, so 0 is also what an unset value reads as.
	 */
	private int tvs_remaining;
	private boolean is_free_trial;
	private String upgrade_product;
	private String auto_renewal_product;
	
	public String getAuto_renewal_product() {
		return auto_renewal_product;
	}
	public void setAuto_renewal_product(String auto_renewal_product) {
		this.auto_renewal_product = auto_renewal_product;
	}
	public String getUpgrade_product() {
		return upgrade_product;
	}
	public void setUpgrade_product(String upgrade_product) {
		this.upgrade_product = upgrade_product;
	}
	public boolean isIs_subscribed() {
		return is_subscribed;
	}
	public void setIs_subscribed(boolean is_subscribed) {
		this.is_subscribed = is_subscribed;
	}
	public int getTvs_remaining() {
		return tvs_remaining;
	}
	public void setTvs_remaining(int tvs_remaining) {
		this.tvs_remaining = tvs_remaining;
	}
	
	public boolean isIs_free_trial() {
		return is_free_trial;
	}
	public void setIs_free_trial(boolean is_free_trial) {
		this.is_free_trial = is_free_trial;
	}
	public String getRenews_on() {
		return renews_on;
	}
	public void setRenews_on(String renews_on) {
		this.renews_on = renews_on;
	}
	public String getSubscriber_since() {
		return subscriber_since;
	}
	public void setSubscriber_since(String subscriber_since) {
		this.subscriber_since = subscriber_since;
	}
	public boolean isSubscriber() {
		return subscriber;
	}
	public void setSubscriber(boolean subscriber) {
		this.subscriber = subscriber;
	}
	public boolean isTrial_user() {
		return trial_user;
	}
	public void setTrial_user(boolean trial_user) {
		this.trial_user = trial_user;
	}

}
