package com.pelsara.pixo.model.album;

import java.util.Iterator;

import io.realm.RealmList;
import io.realm.RealmObject;

import org.json.JSONObject;

/**
 * One entry of an album's "feed_properties" object: the feed source it is for (the key) and its
 * settings as JSON text (the value, e.g. the search the feed runs).
 */
public class FeedProperty extends RealmObject {

    private String name;
    private String value;

    public FeedProperty() {
        this.name = "";
        this.value = "";
    }

    public FeedProperty(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Each key of the object becomes one property, in the object's key order. A null object
     * gives an empty list, never null.
     */
    public static RealmList<FeedProperty> parseAll(JSONObject jsonObject) {
        RealmList<FeedProperty> properties = new RealmList<>();
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                properties.add(new FeedProperty(key, jsonObject.optString(key)));
            }
        }
        return properties;
    }

    @Override
    public String toString() {
        return "FeedProperty{name=" + name + ", value=" + value + "}";
    }
}
