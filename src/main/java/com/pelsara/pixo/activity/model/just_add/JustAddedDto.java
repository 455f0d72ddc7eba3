package com.pelsara.pixo.activity.model.just_add;

import java.util.List;

/**
 * Reply of the channel lists (GetJustAdded, shared albums, favourites set): the channels.
 */
public class JustAddedDto {

    private List<ChannelsItem> channels;

    public List<ChannelsItem> getChannels() {
        return channels;
    }
}
