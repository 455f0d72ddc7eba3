package com.pelsara.pixo.activity.album;

/**
 * Tells the album list fragments to reload. The type picks the listener: 0 SharedFragment,
 * 1 PublicAlbumFragment, 2 NewestAlbumFragment and LegacyAlbumFragment, 3 AZFragment and
 * HiddenFragment. Types 0 to 2 reload with the search text, so it must not be null for them.
 */
public class EventBusAlbum {

    public String search;
    public int type;

    public EventBusAlbum(String search, int type) {
        this.search = search;
        this.type = type;
    }
}
