package com.ralmenex.yearcalendar.activity;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's session and settings under the other version's name; it hands on to CommonFunction,
 * which does the same work. The content screens' server addresses are here.
 */
public class AppState {

    /** The content server: the pages' base, its counters API (likes, favourites, views, points). */
    public static final String BASE_URL = "https://api.calendar-server.example/";
    public static final String API_URL = BASE_URL + "a/content_api.php";
    /** The settings service, CommonFunction's sess_domain_ats. */
    public static final String CONFIG_URL = "https://ats.calendar-maker.example/a/ttjs_for_ttrl_at_setting.php";

    CommonFunction cm = new CommonFunction();
    Context context;
    boolean logging = true;

    /** Where a content item's details are asked for. */
    public String getContentUrl() {
        return BASE_URL + "a/content_detail.php";
    }

    /** Attaches the screen and notes the settings address; logging turns logEvent on or off. */
    public void init(Context context, String configUrl, boolean logging) {
        attachContext(context);
        this.logging = logging;
        logEvent("settings: " + configUrl);
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    /** The stored login's token. */
    public String getTEn() {
        cm.loadUserToken();
        return cm.getCurrent_userToken();
    }

    /** The stored login's number. */
    public String getMEn() {
        cm.loadUserToken();
        return cm.getCurrent_userMobile();
    }

    public String getPreference(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public void logEvent(Object o) {
        if (logging) {
            cm.showLogs(o);
        }
    }

    public String getVersion() {
        return cm.getVerCn();
    }
}
