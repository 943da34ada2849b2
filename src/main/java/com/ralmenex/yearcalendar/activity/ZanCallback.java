package com.ralmenex.yearcalendar.activity;

import org.json.JSONObject;

/** A like went through: the new number of likes. */
class ZanCallback extends CounterCallback {

    ZanCallback(ContentDetailActivity activity) {
        super(activity);
    }

    @Override
    void update(JSONObject json) {
        // The flag is set whatever the answer holds; a missing count shows 0.
        activity.liked = true;
        activity.likeCount = json.optInt("sp_zan_count");
        activity.likeCountView.setText(activity.likeCount + " 赞");
    }
}
