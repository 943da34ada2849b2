/** Stand-in for the Umeng analytics SDK's MobclickAgent (the real SDK is not available here): it logs each event, sending nothing. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "onEvent: " + eventId);
    }
}
