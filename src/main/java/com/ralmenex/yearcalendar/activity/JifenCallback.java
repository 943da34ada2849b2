package com.ralmenex.yearcalendar.activity;

import android.view.View;

import org.json.JSONObject;

/** The points were given: the tip says so, and the button goes once there are no more to get. */
class JifenCallback extends CounterCallback {

    JifenCallback(ContentDetailActivity activity) {
        super(activity);
    }

    @Override
    void update(JSONObject json) {
        activity.showJifenTip = json.optString("show_jifen_tip");
        activity.addJifenTip.setText(json.optString("jifen_tip"));
        // Only the exact text "yes" keeps the button. A missing field hides it.
        activity.getJifenButton.setVisibility("yes".equals(activity.showJifenTip) ? View.VISIBLE : View.GONE);
    }
}
