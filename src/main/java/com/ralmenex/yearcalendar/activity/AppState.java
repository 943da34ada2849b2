package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * The app's session and settings under the other version's name (the tab and content screens):
 * logging, the stored login, the status bar and the content server's addresses, handed on to
 * CommonFunction where it does the same work.
 */
public class AppState {

    /** The status bar in the app's title colour. */
    public static final int STATUS_BAR_INITIAL = 0;
    /** A transparent status bar with the content laid out beneath it. */
    public static final int STATUS_BAR_IMMERSIVE = 1;

    /** The content server: the pages' base, its counters API (likes, favourites, views, points). */
    public static final String BASE_URL = "https://api.calendar-server.example/";
    /**
     * Built from BASE_URL, so changing the host moves the counters API with it.
     */
    public static final String API_URL = BASE_URL + "a/content_api.php";
    /** The settings service, CommonFunction's sess_domain_ats. */
    public static final String CONFIG_URL = "https://ats.calendar-maker.example/a/ttjs_for_ttrl_at_setting.php";

    CommonFunction cm = new CommonFunction();
    Context context;
    boolean logging = true;

    /**
     * This writes whatever the logging switch says; logEvent writes only while logging is on.
     */
    public void log(Object o) {
        cm.showLogs(o);
    }

    /** True when a login stored by Login (CommonFunction.saveUserToken) holds a token. */
    public boolean isLoggedIn(Context context) {
        // The token file is read again on each call, so a login saved by another screen counts at
        // once. A missing or unreadable file gives "" and so reads as logged out.
        return getTEn().length() > 0;
    }

    public void setStatusBarStyle(Activity activity, int style, boolean white_font) {
        if (style == STATUS_BAR_IMMERSIVE) {
            View decor = activity.getWindow().getDecorView();
            // The layout flags are ORed onto the ones already set, so other system UI flags stay.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Immersive screens get a transparent bar so the content laid out beneath shows through.
        // Every other style gets colour 1.
        cm.setTitleBar_white_font(activity,
                style == STATUS_BAR_IMMERSIVE ? Color.TRANSPARENT : CommonFunction.title_bar_color_bg_1, white_font);
    }

    /** Where a content item's details are asked for. */
    public String getContentUrl() {
        return BASE_URL + "a/content_detail.php";
    }

    /** Attaches the screen and notes the settings address; logging turns logEvent on or off. */
    public void init(Context context, String configUrl, boolean logging) {
        attachContext(context);
        // Set before the settings line is logged, so that line obeys the switch passed in.
        this.logging = logging;
        logEvent("settings: " + configUrl);
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    /** The stored login's token. */
    public String getTEn() {
        // Reloads the file each time rather than trusting an earlier read.
        cm.loadUserToken();
        return cm.getCurrent_userToken();
    }

    /** The stored login's number. */
    public String getMEn() {
        cm.loadUserToken();
        return cm.getCurrent_userMobile();
    }

    public String getPreference(Context context, String key, String defaultValue) {
        // This reads the default preferences, not the "user_values" file FileHelper keeps.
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
