/*
 * Top-level Gson shape of a favorites payload: the "favorites" JSON array maps to a list of
 * FavoritesItem, held by reference behind a plain getter and setter.
 */
package com.pelsara.pixo.activity.model.favorite;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoritesDto{

	@SerializedName("favorites")
	private List<FavoritesItem> favorites;

	public void setFavorites(List<FavoritesItem> favorites){
		this.favorites = favorites;
	}

	public List<FavoritesItem> getFavorites(){
		return favorites;
	}

	@Override
 	public String toString(){
		return 
			"FavoritesDto{" + 
			"favorites = '" + favorites + '\'' + 
			"}";
		}
}
