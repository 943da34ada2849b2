package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers of the app: logging and toasts, the app's folder and backups on external
 * storage, date strings, the title bar, this build's store and server settings, and the stored
 * login.
 */
public class CommonFunction {

    private static final String TAG = "YearCalendar";

    public static final String DATABASE_FILENAME = "calendar.sqlite3";

    /** Title bar colours: 0 is the light bar of the lists and detail screens, 1 the splash blue. */
    public static int title_bar_color_bg_0 = 0xFFF5F5F5;
    /**
     * ARGB values with full alpha.
     */
    public static int title_bar_color_bg_1 = 0xFF1E88E5;

    /** The ad switch: the screens with ad rows ask the settings server whether to show them. */
    public boolean showAdv = true;

    /** Host of the settings service ("https://" + host + "/a/..."). */
    public String sess_domain_ats = "ats.calendar-maker.example";
    /** SMS code and login services. */
    public String G_api_url__at = "https://api.calendar-server.example/a/ttrl_api_at.php";
    public String G_GET_ttrl_login = "https://api.calendar-server.example/a/ttrl_login.php";

    private static final String USER_FILE = "user_token.log";
    private String current_userMobile = "";
    private String current_userToken = "";

    public void showLogs(Object o) {
        Log.i(TAG, String.valueOf(o));
    }

    public void showLog(String s) {
        Log.i(TAG, s);
    }

    public void printLog(String tag, String s) {
        Log.i(tag, s);
    }

    public void showToast(String text, Context context, String length) {
        // Any length other than "long", null included, gives a short toast.
        Toast.makeText(context, text, "long".equals(length) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** The app's folder on external storage, ending in "/"; made when missing. */
    public String getAppBaseDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "YearCalendar");
        dir.mkdirs();
        // Ends in "/" so callers append a file name directly, as USER_FILE is.
        return dir.getPath() + "/";
    }

    /** Backup folder, relative to the external storage root. */
    public String getBackupDir() {
        // Relative: callers must join it to the external storage root themselves.
        return "YearCalendarBackup";
    }

    /** A backup is named pre + yyyyMMdd + end, so its second "_" field is the day it was made. */
    public String getFilePreStrOfBackup() {
        return "calendar_";
    }

    public String getFileEndStrOfBackup() {
        // The end holds another "_", so splitting a name on "_" gives three parts with the
        // yyyyMMdd day in the middle.
        return "_backup.sqlite3";
    }

    public String getCurrentYMD_0() {
        // Eight digits, year first, so these day strings sort in date order as text.
        return format("yyyyMMdd");
    }

    public String getCurrentYMD_yyyymmdd() {
        return format("yyyyMMdd");
    }

    public boolean copyFile(String src, String dst) {
        // Both streams close on every path. A failure midway leaves a partial dst and returns
        // false.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of a file and never 0 for a non-empty buffer, so the loop
            // stops only at the end.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (Exception e) {
            showLogs("copyFile: " + e);
            return false;
        }
    }

    /** The files in dir, newest first; empty when there is none. */
    public ArrayList<FileInfo> getBackupFileList(String dir) {
        ArrayList<FileInfo> list = new ArrayList<FileInfo>();
        File[] files = new File(dir).listFiles();
        // listFiles gives null when dir is missing, is not a folder or cannot be read.
        if (files == null) {
            return list;
        }
        for (File f : files) {
            // Subfolders are left out.
            if (f.isFile()) {
                FileInfo info = new FileInfo();
                info.name = f.getName();
                info.path = f.getPath();
                info.size = f.length();
                info.lastModified = f.lastModified();
                list.add(info);
            }
        }
        Collections.sort(list, new FileComparator());
        return list;
    }

    public String FormetFileSize(long size) {
        // Below 1024 the bytes show as whole numbers, as in "1023B". 1536 gives "1.50KB". The loop
        // stops at GB, so five terabytes show as "5120.00GB".
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark whatever the device's language.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public String getDateNow() {
        return format("yyyy-MM-dd");
    }

    public String getTimeNowHH() {
        return format("HH:mm");
    }

    public String getTimeNow() {
        return format("HH:mm");
    }

    public String getCurrentDateTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    private String format(String pattern) {
        // A new formatter on each call, since SimpleDateFormat must not be shared across threads.
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** Pads a number to two digits: "3" gives "03". */
    public String toHH(String s) {
        // Only a single character is padded: "" stays "" and "123" stays "123".
        return s.length() == 1 ? "0" + s : s;
    }

    /** The first day of the month before the given "y-m-d", as "yyyy-MM-dd". */
    public static String getSpecifiedMonthBefore(String ymd) {
        return firstDayOfMonth(ymd, -1);
    }

    /** The first day of the month after the given "y-m-d", as "yyyy-MM-dd". */
    public static String getSpecifiedMonthAfter(String ymd) {
        return firstDayOfMonth(ymd, 1);
    }

    private static String firstDayOfMonth(String ymd, int step) {
        // Needs at least "y-m" with numeric parts; the day is ignored. A non-number throws
        // NumberFormatException, and a missing month throws ArrayIndexOutOfBoundsException.
        String[] p = ymd.split("-");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, 1);
        // Adding crosses years: month 1 of year Y with step -1 gives December of year Y-1.
        c.add(Calendar.MONTH, step);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Drops line breaks, tabs and quotes from a memo; ":" stays. */
    public String removeSpecialChar(String s) {
        // Removes CR, LF, tab, single and double quotes and backslash.
        return s.replaceAll("[\\r\\n\\t'\"\\\\]", "");
    }

    /** Colours the status bar; white_font keeps its icons light, else they are dark. */
    public void setTitleBar_white_font(Activity activity, int color, boolean white_font) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Clearing LIGHT_STATUS_BAR keeps the icons light, and setting it darkens them. The other
        // flags stay as they were.
        decor.setSystemUiVisibility(white_font ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public String get360AdSpaceid() {
        return "3041443491840569";
    }

    /** This build's store switches: neither store, so the permission flow and settings run. */
    public boolean is_yan_ge_app_store() {
        return false;
    }

    public boolean isXiaoMiAppstore() {
        return false;
    }

    public String getVerCn() {
        return "1.0";
    }

    /** Keeps the logged-in user's number and token in a file of the app's folder. */
    public void saveUserToken(String userMobile, String userToken) {
        try {
            // Overwrites the file each time: number, a newline, then the token.
            Files.write(new File(getAppBaseDir() + USER_FILE).toPath(),
                    (userMobile + "\n" + userToken).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            showLogs("saveUserToken: " + e);
        }
    }

    public void loadUserToken() {
        try {
            String[] s = new String(Files.readAllBytes(new File(getAppBaseDir() + USER_FILE).toPath()),
                    StandardCharsets.UTF_8).split("\n", 2);
            current_userMobile = s[0];
            current_userToken = s.length > 1 ? s[1] : "";
        } catch (Exception e) {
            // Any failure, including no file, clears both, so callers see no login.
            current_userMobile = "";
            current_userToken = "";
        }
    }

    public String getCurrent_userMobile() {
        return current_userMobile;
    }

    public String getCurrent_userToken() {
        return current_userToken;
    }
}
