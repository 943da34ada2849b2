/*
 * Wraps one JSON object from the content server and reads each field only when its getter is
 * called, looking the key up again each time. ContentParser makes one of these for each element of
 * the answer's list.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One content item as the content server sends it; a missing text is "" and a missing count 0. */
public class ContentItem {
    private final JSONObject json;

    public ContentItem(JSONObject json) {
        this.json = json;
    }

    public String getTitle() {
        return json.optString("sp_title");
    }

    public String getAuthor() {
        return json.optString("sp_author_name");
    }

    public String getAddDate() {
        return json.optString("sp_add_date");
    }

    public String getSummary() {
        return json.optString("sp_summary");
    }

    public int getViewCount() {
        // optInt also takes numbers sent as strings and cuts off fractions: "12" gives 12 and 3.7
        // gives 3.
        return json.optInt("sp_view_count");
    }

    public int getLikeCount() {
        return json.optInt("sp_zan_count");
    }

    public int getFavoriteCount() {
        return json.optInt("sp_shou_cang_count");
    }

    /**
     * optBoolean gives false when the key is missing; it also accepts the strings "true" and
     * "false" in any case.
     */
    public boolean isFavorited() {
        return json.optBoolean("is_shou_cang");
    }

    /** "yes" when reading this item earns points. */
    public String getShowJifenTip() {
        return json.optString("show_jifen_tip");
    }

    public String getMp4Url() {
        return json.optString("sp_mp4_url");
    }

    public String getVideoUrl() {
        return json.optString("sp_video_url");
    }

    public String getPosterUrl() {
        return json.optString("sp_poster");
    }

    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        // A missing or non-array "sp_images" gives an empty list, and a non-string element is
        // turned into its text: 5 becomes "5".
        JSONArray list = json.optJSONArray("sp_images");
        for (int i = 0; list != null && i < list.length(); i++) {
            images.add(list.optString(i));
        }
        return images;
    }

    public String getDescHtml() {
        return json.optString("sp_desc_html");
    }

    public String getUrl() {
        return json.optString("sp_url");
    }
}
