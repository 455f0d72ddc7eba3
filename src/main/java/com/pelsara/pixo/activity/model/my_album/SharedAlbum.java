/*
 * Carries a list of Album objects in a package-private field named Album, which getAlbum reads and
 * setAlbum replaces.
 */
package com.pelsara.pixo.activity.model.my_album;

import com.pelsara.pixo.model.album.Album;

import java.util.ArrayList;

public class SharedAlbum {
	ArrayList<Album> Album;

	public ArrayList<Album> getAlbum() {
		return Album;
	}

	public void setAlbum(ArrayList<Album> album) {
		Album = album;
	}
}
