package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The app's session services under the name the tab screen uses: logging, the stored login and
 * the status bar, handed on to CommonFunction, which does the same work.
 */
public class AppState {

    /** The status bar in the app's title colour. */
    public static final int STATUS_BAR_INITIAL = 0;
    /** A transparent status bar with the content laid out beneath it. */
    public static final int STATUS_BAR_IMMERSIVE = 1;

    CommonFunction cm = new CommonFunction();

    public void log(Object o) {
        cm.showLogs(o);
    }

    /** True when a login stored by Login (CommonFunction.saveUserToken) holds a token. */
    public boolean isLoggedIn(Context context) {
        cm.loadUserToken();
        return cm.getCurrent_userToken().length() > 0;
    }

    public void setStatusBarStyle(Activity activity, int style, boolean white_font) {
        if (style == STATUS_BAR_IMMERSIVE) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        cm.setTitleBar_white_font(activity,
                style == STATUS_BAR_IMMERSIVE ? Color.TRANSPARENT : CommonFunction.title_bar_color_bg_1, white_font);
    }
}
