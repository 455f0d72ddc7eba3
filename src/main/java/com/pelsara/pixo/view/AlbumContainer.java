package com.pelsara.pixo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.Filterable;

import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.realm.RealmContainer;

import io.realm.OrderedRealmCollection;
import io.realm.RealmList;

public class AlbumContainer extends RealmContainer<Album> implements Filterable {

    private OrderedRealmCollection<Album> allAlbums;
    private OrderedRealmCollection<Album> shownAlbums;
    private String fromWhere = "";

    public AlbumContainer(Context context, int orientation) {
        super(context, orientation);
    }

    public AlbumContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * shownAlbums and allAlbums start as the same collection. fromWhere is kept so later rebuilds
     * use the same view creator setting.
     */
    public void setupLayout(OrderedRealmCollection<Album> data, String fromWhere) {
        this.shownAlbums = data;
        this.allAlbums = data;
        this.fromWhere = fromWhere;
        super.setupLayout(data, new AlbumView.AlbumViewCreator(fromWhere));
    }
    /**
     * Ids match case-insensitively, and if several albums match, the last index wins. The layout
     * is rebuilt from shownAlbums after removal.
     */
    public void deleteItem(String id) {
        int deleteIntex = -1;
        for (int i = 0; i < shownAlbums.size(); i++) {
            if (id.equalsIgnoreCase(shownAlbums.get(i).getId())) {
                deleteIntex = i;
            }
        }
        shownAlbums.remove(deleteIntex);
        super.setupLayout(shownAlbums, new AlbumView.AlbumViewCreator(fromWhere));
    }
    @Override
    public Filter getFilter() {
        return null;
    }

    public void filter(String query) {
        // An empty query points shownAlbums back at allAlbums before the layout is rebuilt.
        if (query.length() == 0) {
            shownAlbums = allAlbums;
        } else {
            RealmList<Album> matches = new RealmList<>();
            for (int i = 0; i < allAlbums.size(); i++) {
                if(allAlbums.get(i).getName().contains(query)){
                    matches.add(allAlbums.get(i));
                }
            }
            shownAlbums = matches;
        }
        super.setupLayout(shownAlbums, new AlbumView.AlbumViewCreator(fromWhere));
    }

}
