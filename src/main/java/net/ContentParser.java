/*
 * Turns the "list" array of an answer into ContentItem wrappers, in the array's order. A missing
 * "list" gives an empty list.
 */
package net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.ContentItem;

/** Reads the content server's answer: its "list" of items. */
public class ContentParser {

    public static List<ContentItem> parseItems(JSONObject json) {
        List<ContentItem> items = new ArrayList<>();
        JSONArray list = json.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            // optJSONObject gives null for an element that is not an object, so that item wraps
            // null.
            items.add(new ContentItem(list.optJSONObject(i)));
        }
        return items;
    }
}
