package com.ralmenex.yearcalendar.activity;

import org.json.JSONObject;

/** The item was favourited: the flag and the new number of favourites. */
class FavoriteCallback extends CounterCallback {

    FavoriteCallback(ContentDetailActivity activity) {
        super(activity);
    }

    @Override
    void update(JSONObject json) {
        // A missing flag reads false and a missing count 0, so a short answer resets what is
        // shown.
        activity.favorited = json.optBoolean("is_shou_cang");
        activity.favoriteCount = json.optInt("sp_shou_cang_count");
        activity.favoriteCountView.setText(activity.favoriteCount + " 收藏");
    }
}
