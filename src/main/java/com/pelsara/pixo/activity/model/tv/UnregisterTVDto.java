/*
 * Gson-mapped result of an unregister call: the success flag, a nested UnregisterToken object and
 * a message, each bound to a JSON key by its SerializedName annotation.
 */
package com.pelsara.pixo.activity.model.tv;

import com.google.gson.annotations.SerializedName;

public class UnregisterTVDto{

	@SerializedName("success")
	private boolean success;

	/**
	 * Filled from the nested JSON object under unregister_token, and stays null when that key is
	 * absent from the response.
	 */
	@SerializedName("unregister_token")
	private UnregisterToken unregisterToken;

	@SerializedName("message")
	private String message;

	public void setSuccess(boolean success){
		this.success = success;
	}

	public boolean isSuccess(){
		return success;
	}

	public void setUnregisterToken(UnregisterToken unregisterToken){
		this.unregisterToken = unregisterToken;
	}

	public UnregisterToken getUnregisterToken(){
		return unregisterToken;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getMessage(){
		return message;
	}

	@Override
 	public String toString(){
		return 
			"UnregisterTVDto{" + 
			"success = '" + success + '\'' + 
			",unregister_token = '" + unregisterToken + '\'' + 
			",message = '" + message + '\'' + 
			"}";
		}
}
