// Stand-in for the app's backend (see StandInServer): the actions of the settings and profile
// screens, as MyInterestsActivity and activity/Settings send them.
package pixo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import pixo.server.StandInServer.Call;
import pixo.server.StandInServer.Reply;

/** Handlers for GetCategories. */
final class SettingsActions {

    /** The channel categories a member picks interests from: {name, group}. */
    static final String[][] CATEGORIES = {
            {"Animals", "Nature"}, {"Art", "Culture"}, {"Family", "People"},
            {"Landscapes", "Nature"}, {"Sports", "Leisure"}, {"Travel", "Leisure"}
    };

    private SettingsActions() {
    }

    static void register(StandInServer server) {
        SettingsActions a = new SettingsActions();
        server.register("GetCategories", true, a::getCategories);
    }

    /** GetChannelsRequest {action:"GetCategories"} gives {"categories":[{name, group}, ...]}. */
    private Reply getCategories(Call call) {
        JsonArray categories = new JsonArray();
        for (String[] category : CATEGORIES) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", category[0]);
            entry.addProperty("group", category[1]);
            categories.add(entry);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("categories", categories);
        return Reply.ok(body);
    }
}
