package com.ralmenex.yearcalendar.activity;

import org.json.JSONObject;

/** A view was counted: the new number of views. */
class ViewCallback extends CounterCallback {

    ViewCallback(ContentDetailActivity activity) {
        super(activity);
    }

    @Override
    void update(JSONObject json) {
        // A missing count reads 0.
        activity.viewCount = json.optInt("sp_view_count");
        activity.viewCountView.setText(activity.viewCount + " 浏览");
    }
}
