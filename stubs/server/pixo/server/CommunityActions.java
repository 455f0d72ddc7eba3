// Stand-in for the app's backend (see StandInServer): the community actions, as fragment/Channels,
// activity/explore_discover/**, activity/ui (JustAdded, Like, Favorite, CategoryDetail) and
// controller/favourite send them.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;

/**
 * Handlers for GetChannels, GetCategories, GetRecommendedChannels, GetPublishers, GetFollowing,
 * UpdateFollowing, FavoriteAlbum and GetFavorites. Public channels are albums that members
 * published, each with its owner, categories and keywords; favourites are kept per member.
 */
public final class CommunityActions {

    private static final Map<StandInServer, CommunityActions> BY_SERVER = new WeakHashMap<>();

    /** A published album. */
    static final class Channel {
        final String id;
        final String ownerId;
        final String name;
        final String description;
        final List<String> categories;
        final List<String> keywords;
        final long ts;
        final Set<String> favoritedBy = new LinkedHashSet<>();

        Channel(String id, String ownerId, String name, String description, List<String> categories,
                List<String> keywords, long ts) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
            this.description = description;
            this.categories = categories;
            this.keywords = keywords;
            this.ts = ts;
        }
    }

    private final StandInServer server;
    /** Channels by id, in publishing order. */
    private final Map<String, Channel> channels = new LinkedHashMap<>();
    /** Member id to the ids of the channels it favourited, in the order added. */
    private final Map<String, Set<String>> favorites = new LinkedHashMap<>();
    private long nextChannelId = 5001;
    private long clock = 1_700_000_000L;

    private CommunityActions(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        CommunityActions a = new CommunityActions(server);
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, a);
        }
        a.bind();
    }

    /**
     * Makes this area's handlers answer its actions. Several areas serve some actions (GetAlbum,
     * GetFrame, ...) from their own data: the area bound last answers them.
     */
    private void bind() {
        server.register("GetChannels", true, this::getChannels);
        server.register("GetCategories", true, this::getCategories);
        server.register("GetRecommendedChannels", true, this::getRecommendedChannels);
        server.register("GetPublishers", true, this::getPublishers);
        server.register("GetFollowing", true, this::getFollowing);
        server.register("UpdateFollowing", true, this::updateFollowing);
        server.register("FavoriteAlbum", true, this::favoriteAlbum);
        server.register("GetFavorites", true, this::getFavorites);
    }

    /** The community data of the given server. */
    public static CommunityActions of(StandInServer server) {
        CommunityActions a;
        synchronized (BY_SERVER) {
            a = BY_SERVER.get(server);
        }
        a.bind();
        return a;
    }

    /**
     * Publishes an album of the owner as a public channel, newer than every earlier one, and
     * returns its id. Categories and keywords are comma separated.
     */
    public String publish(Member owner, String name, String categories, String keywords) {
        synchronized (server) {
            owner.canPublish = true;
            Channel channel = new Channel(String.valueOf(nextChannelId++), owner.id, name,
                    name + " by " + owner.username, split(categories), split(keywords), clock++);
            channels.put(channel.id, channel);
            return channel.id;
        }
    }

    /** How many members follow the member, as GetUserMetadata counts them. */
    public int followerCount(Member member) {
        synchronized (server) {
            return server.followerCount(member);
        }
    }

    /** Makes the member follow the other one, as UpdateFollowing "add" does. */
    public void follow(Member member, Member other) {
        synchronized (server) {
            member.following.add(other.id);
        }
    }

    /** The ids of the channels the member favourited, in the order added. */
    public List<String> favoritesOf(Member member) {
        synchronized (server) {
            return new ArrayList<>(favorites.getOrDefault(member.id, new LinkedHashSet<>()));
        }
    }

    /**
     * GetAlbumRequest {action, category, query, owner_id | member_id, id | ids}: the public
     * channels that match every filter given, newest first, as {"channels":[...]}. The query
     * matches the name, description, keywords and categories, ignoring case.
     */
    private Reply getChannels(Call call) {
        String category = call.text("category");
        String query = lower(call.text("query"));
        String owner = call.text("owner_id", "member_id");
        List<String> ids = strings(call.body.get("ids"));
        String id = call.text("id");
        if (id != null) {
            ids.add(id);
        }
        List<Channel> found = new ArrayList<>();
        for (Channel channel : channels.values()) {
            if (category != null && !containsIgnoreCase(channel.categories, category)) {
                continue;
            }
            if (owner != null && !owner.equals(channel.ownerId)) {
                continue;
            }
            if (!ids.isEmpty() && !ids.contains(channel.id)) {
                continue;
            }
            if (query != null && !matches(channel, query)) {
                continue;
            }
            found.add(0, channel);
        }
        return channelsReply("channels", found);
    }

    /** GetChannelsRequest {action}: {"categories":[{name, group}]} of the public channels. */
    private Reply getCategories(Call call) {
        Set<String> names = new LinkedHashSet<>();
        for (Channel channel : channels.values()) {
            for (String name : channel.categories) {
                if (!containsIgnoreCase(new ArrayList<>(names), name)) {
                    names.add(name);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String name : names) {
            JsonObject category = new JsonObject();
            category.addProperty("name", name);
            category.addProperty("group", "public");
            list.add(category);
        }
        return Reply.success("categories", list);
    }

    /**
     * GeneralRequestDto {action}: channels of the members the caller follows, then others that
     * share a category with the caller's favourites or interests; never the caller's own, newest
     * first within each group.
     */
    private Reply getRecommendedChannels(Call call) {
        Member me = call.member;
        Set<String> liked = new LinkedHashSet<>(me.interests);
        for (String favorite : favorites.getOrDefault(me.id, new LinkedHashSet<>())) {
            Channel channel = channels.get(favorite);
            if (channel != null) {
                liked.addAll(channel.categories);
            }
        }
        List<Channel> followed = new ArrayList<>();
        List<Channel> alike = new ArrayList<>();
        for (Channel channel : channels.values()) {
            if (channel.ownerId.equals(me.id)) {
                continue;
            }
            if (me.following.contains(channel.ownerId)) {
                followed.add(0, channel);
            } else {
                for (String category : channel.categories) {
                    if (containsIgnoreCase(new ArrayList<>(liked), category)) {
                        alike.add(0, channel);
                        break;
                    }
                }
            }
        }
        followed.addAll(alike);
        return channelsReply("channels", followed);
    }

    /**
     * GetPublishersRequest {action, query}: {"publishers":[{id, username, userimage}]}, the
     * members with public channels whose username or full name contains the query.
     */
    private Reply getPublishers(Call call) {
        String query = lower(call.text("query"));
        Set<String> owners = new LinkedHashSet<>();
        for (Channel channel : channels.values()) {
            owners.add(channel.ownerId);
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

    /** GeneralRequestDto {action}: {"following":[member ids]} of the caller. */
    private Reply getFollowing(Call call) {
        return followingReply(call.member);
    }

    /**
     * UpdateFolllowUnFollowRequest {action, method "add" | "delete", follow_member_id}: follows or
     * unfollows another known member; answers the caller's following list.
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
            call.member.following.add(target);
        } else if ("delete".equals(method)) {
            call.member.following.remove(target);
        } else {
            return Reply.error("Unknown method: " + method);
        }
        return followingReply(call.member);
    }

    /**
     * SendFavRequest {action, method "add" | "delete", id}: favourites or unfavourites a public
     * channel; answers {"channels":[the channel]}.
     */
    private Reply favoriteAlbum(Call call) {
        String method = lower(call.text("method"));
        Channel channel = channels.get(call.text("id"));
        if (channel == null) {
            return Reply.error("No public album was found.");
        }
        Set<String> mine = favorites.computeIfAbsent(call.member.id, k -> new LinkedHashSet<>());
        if ("add".equals(method)) {
            mine.add(channel.id);
            channel.favoritedBy.add(call.member.id);
        } else if ("delete".equals(method)) {
            mine.remove(channel.id);
            channel.favoritedBy.remove(call.member.id);
        } else {
            return Reply.error("Unknown method: " + method);
        }
        return channelsReply("channels", Arrays.asList(channel));
    }

    /** Headers.GET_FAV {id, ids}: {"favorites":[channels]} of the caller, newest favourite first. */
    private Reply getFavorites(Call call) {
        List<Channel> list = new ArrayList<>();
        for (String id : favorites.getOrDefault(call.member.id, new LinkedHashSet<>())) {
            Channel channel = channels.get(id);
            if (channel != null) {
                list.add(0, channel);
            }
        }
        return channelsReply("favorites", list);
    }

    // ---------------------------------------------------------------- helpers

    private Reply channelsReply(String key, List<Channel> list) {
        JsonArray array = new JsonArray();
        for (Channel channel : list) {
            array.add(channelJson(channel));
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add(key, array);
        return Reply.ok(body);
    }

    /** A channel as ChannelsItem, FavoritesItem and FavData read it. */
    private JsonObject channelJson(Channel channel) {
        Member owner = server.members.get(channel.ownerId);
        JsonObject json = new JsonObject();
        json.addProperty("id", channel.id);
        json.addProperty("member_id", channel.ownerId);
        JsonObject ownerJson = new JsonObject();
        ownerJson.addProperty("username", owner == null ? "" : owner.username);
        ownerJson.addProperty("full_name", owner == null ? "" : owner.fullName);
        json.add("owner", ownerJson);
        json.addProperty("name", channel.name);
        json.addProperty("description", channel.description);
        json.addProperty("type", "PUBLIC");
        json.addProperty("source", "");
        json.addProperty("picture_source", "");
        json.addProperty("thumbnail", "");
        json.addProperty("rating", "");
        json.addProperty("picture_count", 0);
        json.addProperty("shared_count", 0);
        json.addProperty("favorited_count", channel.favoritedBy.size());
        json.addProperty("ts", channel.ts);
        json.add("categories", array(channel.categories));
        json.add("keywords", array(channel.keywords));
        return json;
    }

    private Reply followingReply(Member member) {
        return Reply.success("following", array(new ArrayList<>(member.following)));
    }

    private static boolean matches(Channel channel, String query) {
        if (lower(channel.name).contains(query) || lower(channel.description).contains(query)) {
            return true;
        }
        for (String word : channel.keywords) {
            if (lower(word).contains(query)) {
                return true;
            }
        }
        for (String word : channel.categories) {
            if (lower(word).contains(query)) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> strings(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                if (!item.isJsonNull()) {
                    list.add(item.getAsString());
                }
            }
        }
        return list;
    }

    private static List<String> split(String text) {
        List<String> list = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    list.add(part.trim());
                }
            }
        }
        return list;
    }

    private static JsonArray array(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static String lower(String value) {
        return value == null ? null : value.toLowerCase(Locale.ROOT);
    }
}
