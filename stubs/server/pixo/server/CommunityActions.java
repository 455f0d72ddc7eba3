// Stand-in for the app's backend (see StandInServer): the community actions, as fragment/Channels,
// activity/explore_discover/**, activity/ui (JustAdded, Like, Favorite, CategoryDetail), the
// category pickers and controller/favourite send them.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;
import pixo.server.Store.Album;

/**
 * Handlers for GetCategories, GetChannels, GetRecommendedChannels, GetPublishers, GetFollowing,
 * UpdateFollowing, FavoriteAlbum and GetFavorites. Channels are the albums that members
 * published (type CHANNEL), with their categories and keywords.
 */
final class CommunityActions {

    /** The channel categories that members publish into. */
    static final String[] CATEGORIES = {"Animals", "Art", "Family", "Food", "Hot Trends", "Nature", "Sports", "Travel"};

    private final StandInServer server;
    private final Store store;

    private CommunityActions(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    static void register(StandInServer server) {
        CommunityActions a = new CommunityActions(server);
        server.register("GetCategories", false, a::getCategories);
        server.register("GetChannels", true, a::getChannels);
        server.register("GetRecommendedChannels", true, a::getRecommendedChannels);
        server.register("GetPublishers", true, a::getPublishers);
        server.register("GetFollowing", true, a::getFollowing);
        server.register("UpdateFollowing", true, a::updateFollowing);
        server.register("FavoriteAlbum", true, a::favoriteAlbum);
        server.register("GetFavorites", true, a::getFavorites);
    }

    /** GetChannelsRequest: {"categories":[{name, group}]}. */
    private Reply getCategories(Call call) {
        JsonArray list = new JsonArray();
        for (String category : CATEGORIES) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", category);
            entry.addProperty("group", "public");
            list.add(entry);
        }
        return Reply.success("categories", list);
    }

    /** The published albums, newest first. */
    private List<Album> channels() {
        List<Album> found = new ArrayList<>();
        for (Album album : store.albums.values()) {
            if (album.isPublic()) {
                found.add(0, album);
            }
        }
        return found;
    }

    /**
     * GetAlbumRequest {category, query, owner_id | member_id, id | ids}: the channels that match
     * every filter given, newest first, as {"channels":[...]}. The query matches the name, description, keywords and categories,
     * ignoring case.
     */
    private Reply getChannels(Call call) {
        String category = call.text("category");
        String query = lower(call.text("query"));
        String owner = call.text("owner_id", "member_id");
        List<String> ids = Store.strings(call.body.get("ids"), null);
        if (call.text("id") != null) {
            ids = List.of(call.text("id"));
        }
        List<Album> found = new ArrayList<>();
        for (Album channel : channels()) {
            if ((category == null || containsIgnoreCase(channel.categories, category))
                    && (owner == null || owner.equals(channel.memberId))
                    && (ids == null || ids.contains(channel.id))
                    && (query == null || matches(channel, query))) {
                found.add(channel);
            }
        }
        return channelsReply(call, "channels", found);
    }

    /**
     * GeneralRequestDto: channels of the members the caller follows, then others that share a
     * category with the caller's favourites or interests; never the caller's own, newest first
     * within each group.
     */
    private Reply getRecommendedChannels(Call call) {
        Member me = call.member;
        Set<String> liked = new LinkedHashSet<>(me.interests);
        for (Album channel : channels()) {
            if (channel.favoritedBy.contains(me.id)) {
                liked.addAll(channel.categories);
            }
        }
        List<Album> followed = new ArrayList<>();
        List<Album> alike = new ArrayList<>();
        for (Album channel : channels()) {
            if (channel.memberId.equals(me.id)) {
                continue;
            }
            if (me.following.contains(channel.memberId)) {
                followed.add(channel);
            } else if (channel.categories.stream().anyMatch(c -> containsIgnoreCase(new ArrayList<>(liked), c))) {
                alike.add(channel);
            }
        }
        followed.addAll(alike);
        return channelsReply(call, "channels", followed);
    }

    /**
     * GetPublishersRequest {query}: {"publishers":[{id, username, userimage}]}, the members with
     * channels whose username or full name contains the query.
     */
    private Reply getPublishers(Call call) {
        String query = lower(call.text("query"));
        Set<String> owners = new LinkedHashSet<>();
        for (Album channel : store.albums.values()) {
            if (channel.isPublic()) {
                owners.add(channel.memberId);
            }
        }
        JsonArray list = new JsonArray();
        for (String ownerId : owners) {
            Member member = server.members.get(ownerId);
            if (member == null || (query != null && !lower(member.username).contains(query)
                    && !lower(member.fullName).contains(query))) {
                continue;
            }
            JsonObject publisher = new JsonObject();
            publisher.addProperty("id", member.id);
            publisher.addProperty("username", member.username);
            publisher.addProperty("userimage", call.baseUrl + "pws/action/GetAvatar/" + member.id + ".jpg");
            list.add(publisher);
        }
        return Reply.success("publishers", list);
    }

    /** GeneralRequestDto: {"following":[member ids]} of the caller. */
    private Reply getFollowing(Call call) {
        return Reply.success("following", Store.strings(new ArrayList<>(call.member.following)));
    }

    /**
     * UpdateFolllowUnFollowRequest {method "add" | "delete", follow_member_id}: follows or
     * unfollows another member, who is told in their log; answers the caller's following list.
     */
    private Reply updateFollowing(Call call) {
        String method = lower(call.text("method"));
        String target = call.text("follow_member_id");
        if (target == null || !server.members.containsKey(target)) {
            return Reply.error("No member was found to follow.");
        }
        if (target.equals(call.member.id)) {
            return Reply.error("You cannot follow yourself.");
        }
        if ("add".equals(method)) {
            if (call.member.following.add(target)) {
                store.log(target, call.member, "started following you.", null, null);
            }
        } else if ("delete".equals(method)) {
            call.member.following.remove(target);
        } else {
            return Reply.error("Unknown method: " + method);
        }
        return getFollowing(call);
    }

    /**
     * SendFavRequest {method "add" | "delete", id}: favourites or unfavourites an album the
     * caller sees (its owner is told in their log); answers {"channels":[the album]}.
     */
    private Reply favoriteAlbum(Call call) {
        String method = lower(call.text("method"));
        Album album = store.albums.get(String.valueOf(call.text("id")));
        if (album == null || !store.canSee(call.member, album)) {
            return Reply.error("No public album was found.");
        }
        Set<String> mine = store.favorites.computeIfAbsent(call.member.id, k -> new LinkedHashSet<>());
        if ("add".equals(method)) {
            mine.add(album.id);
            if (album.favoritedBy.add(call.member.id)) {
                store.log(album.memberId, call.member, "likes your album " + album.name + ".", album.id, null);
            }
        } else if ("delete".equals(method)) {
            mine.remove(album.id);
            album.favoritedBy.remove(call.member.id);
        } else {
            return Reply.error("Unknown method: " + method);
        }
        return channelsReply(call, "channels", List.of(album));
    }

    /** {action:"GetFavorites"}: {"favorites":[albums]} of the caller, newest favourite first. */
    private Reply getFavorites(Call call) {
        List<Album> list = new ArrayList<>();
        for (String id : store.favorites.getOrDefault(call.member.id, new LinkedHashSet<>())) {
            Album album = store.albums.get(id);
            if (album != null && store.canSee(call.member, album)) {
                list.add(0, album);
            }
        }
        return channelsReply(call, "favorites", list);
    }

    private Reply channelsReply(Call call, String key, List<Album> list) {
        JsonArray array = new JsonArray();
        for (Album album : list) {
            array.add(store.albumJson(album, call.member, true));
        }
        return Reply.success(key, array);
    }

    private static boolean matches(Album channel, String query) {
        List<String> words = new ArrayList<>(channel.keywords);
        words.addAll(channel.categories);
        words.add(channel.name);
        words.add(channel.description);
        return words.stream().anyMatch(word -> lower(word).contains(query));
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        return list.stream().anyMatch(item -> item.equalsIgnoreCase(value));
    }

    private static String lower(String value) {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }
}
