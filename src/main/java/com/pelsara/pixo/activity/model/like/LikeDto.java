/*
 * Holds the decoded channels array of a JSON response as a list, with a getter, a setter and a
 * toString.
 */
package com.pelsara.pixo.activity.model.like;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LikeDto{

	/**
	 * The elements are the ChannelsItem class from the just_add package, not the ChannelsItem
	 * class in this package.
	 */
	@SerializedName("channels")
	private List<com.pelsara.pixo.activity.model.just_add.ChannelsItem> channels;

	public void setChannels(List<com.pelsara.pixo.activity.model.just_add.ChannelsItem> channels){
		this.channels = channels;
	}

	public List<com.pelsara.pixo.activity.model.just_add.ChannelsItem> getChannels(){
		return channels;
	}

	@Override
 	public String toString(){
		return 
			"LikeDto{" + 
			"channels = '" + channels + '\'' + 
			"}";
		}
}
