/*
 * Groups a MyBoards object, FollowingData, a token flag, a redirect URL and a flag for whether the
 * source type has albums, each behind a getter and a setter.
 */
package com.pelsara.pixo.activity.model.sources;

import com.pelsara.pixo.model.album.FollowingData;
import com.pelsara.pixo.model.album.MyBoards;

public class SourceParamResponse {

    private MyBoards myboards;
    private FollowingData following;
    /**
     * Both booleans start false, and the object fields and redirect_url start null, so an unset
     * response reads as no token and no albums.
     */
    private boolean has_token;
    private String redirect_url;
    private boolean source_type_has_albums;

    public MyBoards getMyboards() {
        return myboards;
    }

    public void setMyboards(MyBoards myboards) {
        this.myboards = myboards;
    }

    public FollowingData getFollowing() {
        return following;
    }

    public void setFollowing(FollowingData following) {
        this.following = following;
    }

    public boolean isHas_token() {
        return has_token;
    }

    public void setHas_token(boolean has_token) {
        this.has_token = has_token;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public boolean isSource_type_has_albums() {
        return source_type_has_albums;
    }

    public void setSource_type_has_albums(boolean source_type_has_albums) {
        this.source_type_has_albums = source_type_has_albums;
    }

}
