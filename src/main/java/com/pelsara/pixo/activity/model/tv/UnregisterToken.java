/*
 * Gson-mapped nested token carried by UnregisterTVDto, with five fields read from snake_case or
 * short JSON keys through SerializedName and exposed by plain getters and setters.
 */
package com.pelsara.pixo.activity.model.tv;

import com.google.gson.annotations.SerializedName;

public class UnregisterToken {

	@SerializedName("encrypted_command_version")
	private int encryptedCommandVersion;

	@SerializedName("sig")
	private String sig;

	@SerializedName("random")
	private String random;

	/**
	 * Stored as a long, so a JSON number beyond int range still fits.
	 */
	@SerializedName("ts")
	private long ts;

	@SerializedName("token")
	private String token;

	public void setSig(String sig){
		this.sig = sig;
	}

	public String getSig(){
		return sig;
	}

	public void setRandom(String random){
		this.random = random;
	}

	public String getRandom(){
		return random;
	}

	public void setEncryptedCommandVersion(int encryptedCommandVersion){
		this.encryptedCommandVersion = encryptedCommandVersion;
	}

	public int getEncryptedCommandVersion(){
		return encryptedCommandVersion;
	}

	public void setTs(long ts){
		this.ts = ts;
	}

	public long getTs(){
		return ts;
	}

	public void setToken(String token){
		this.token = token;
	}

	public String getToken(){
		return token;
	}

	/**
	 * Prints the fields under their JSON key names and quotes every value, the numeric ones
	 * included.
	 */
	@Override
 	public String toString(){
		return 
			"UnregisterToken{" + 
				"sig = '" + sig + '\'' + 
				",random = '" + random + '\'' + 
				",encrypted_command_version = '" + encryptedCommandVersion + '\'' +
				",ts = '" + ts + '\'' +
				",token = '" + token + '\'' +
			"}";
		}
}
