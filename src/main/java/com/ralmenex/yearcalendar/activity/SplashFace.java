/*
 * Runs the launch screen: it gates entry on a stored terms agreement, storage permissions and a
 * local database, can show a splash ad, and then opens the main calendar screen. onCreate reads
 * the agreement file; without agreement showClauseDialog asks, and agreeing leads through
 * ask_permission and onRequestPermissionsResult to goon_continue, which copies the bundled
 * database if it is absent and opens it. The worker threads and OkHttp callbacks here only send
 * message codes, through throwMessage and throwMessage2, to handlerNormal and handlerNormal2,
 * which run on the main thread and do the UI work. handlerNormal2 turns the remote show_adv
 * setting into either a splash ad or TO_MAIN_FACE, and the ad callbacks end in to_main_face once
 * the ad is dismissed or fails. TO_MAIN_FACE backs up the database at most once a day and starts
 * the main screen for a result; when that screen returns, onActivityResult closes the shared
 * database and finishes the splash.
 */
package com.ralmenex.yearcalendar.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

public class SplashFace extends Activity implements SplashADListener, View.OnClickListener {
    private ImageButton ibNew = null; //view 的 id
    private ImageButton ibAll = null;
    private ImageButton ibPhotoOne = null;
    private ImageButton ibQuickPhoto = null;
    private ImageButton ibPhoneNote = null;
    private ImageButton ibSetting = null;

    /**
     * Assigned at the start of onCreate, and nearly every later method calls through it, so no
     * other method may run before onCreate.
     */
    CommonFunction cm;

    private Uri mImageCaptureUri_;
    private Uri mImageCaptureUri;
    /**
     * Static, so the opened helper and database outlive this activity instance; goon_continue sets
     * both and onActivityResult closes and nulls them.
     */
    public static DBHelper db;
    public static SQLiteDatabase dbb;
    private Cursor myCur;
    public static String uus = "";

    private static final int PICK_FROM_CAMERA = 1; //拍照片
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3; //选相册

    Resources res;
    private Context context;
    public boolean hidelogin = false;
    public static String pps = "";

    /**
     * Every request asks for both permissions in this order, whichever request code is used, so
     * grantResults[0] in onRequestPermissionsResult is always the result for reading.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * The two request codes let onRequestPermissionsResult tell which branch of ask_permission
     * made the request.
     */
    private int CODE_FOR_WRITE_PERMISSION = 123;
    private int CODE_FOR_READ_PERMISSION = 124;
    public Activity this_activity;

    int responsei = 0;

    int goon = 0;


    // 主界面， 联网连接超时
    public final int CONNECT_TIME_OUT = 34;

    public final static int CONNECT_TIME_OUT2 = 192;

    // 主界面，成功跳到冲主面
    public final int TO_MAIN_FACE = 37;
    // 主界面，不同意用户条约--- 成功跳到冲主面
    public final int TO_BU_TONG_YI_MAIN_FACE = 372;

    // 主界面，联网失败
    public final int CONNECTING_FAIL = 38;

    /**
     * Holds the terms page that showClauseDialog loads.
     */
    public WebView mWebView;

    public final static int GET_setting = 105;
    /**
     * Message code that carries the parsed settings JSONObject in msg.obj from the network
     * callback to handlerNormal2.
     */
    public final static int GET_setting_DEAL_RESULT = 106;


    /**
     * Reset at the start of each settings request and set by its failure callback, which runs on
     * an OkHttp thread.
     */
    public boolean updateTptimeout = false;

    /**
     * Created with the activity on the main thread, so messages sent from worker threads through
     * throwMessage are handled on the UI thread, where starting activities and showing dialogs is
     * allowed.
     */
    public Handler handlerNormal = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_TIME_OUT:
                    break;
                // do nothing here
                case TO_MAIN_FACE:
                    // Before the main screen opens, the database file is copied into the backup
                    // directory at most once a day; this needs mounted external storage.
                    String sdcardPath = Environment.getExternalStorageDirectory().toString();

                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String backupDir = sdcardPath + "/" + cm.getBackupDir();
                        File bkDir = new File(backupDir);
                        // A newly created backup directory gets an immediate copy of the database,
                        // named with getCurrentYMD_0.
                        if (!bkDir.exists()) {
                            bkDir.mkdirs();
                            if (cm.copyFile(cm.getAppBaseDir() + "calendar.sqlite3", backupDir + "/" + cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() + cm.getFileEndStrOfBackup())) {
                                cm.showLogs("今天备份成功");
                                MobclickAgent.onEvent(context, "newBackup");
                            } else {
                                cm.showToast("备份失败, 稍后手动试一下", context, "short");
                                MobclickAgent.onEvent(context, "newBackupError");
                            }
                        }
                        // Any exception while listing or parsing names is swallowed, and the code
                        // after this try still starts the main screen.
                        try {
                            ArrayList<FileInfo> fl = cm.getBackupFileList(backupDir);
                            cm.showLogs("flsize:" + fl.size());
                            // An existing but empty backup directory also gets a first copy.
                            if (fl.size() == 0) {
                                if (cm.copyFile(cm.getAppBaseDir() + "calendar.sqlite3", backupDir + "/" + cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() + cm.getFileEndStrOfBackup())) {
                                    cm.showLogs("今天备份成功");
                                    MobclickAgent.onEvent(context, "newBackup");
                                } else {
                                    cm.showToast("备份失败, 稍后手动试一下", context, "short");
                                    MobclickAgent.onEvent(context, "newBackupError");
                                }
                            }
                            // 重新读写一下
                            ArrayList<FileInfo> fl_b = cm.getBackupFileList(backupDir);
                            // Only entry 0 is examined; which file that is depends on the order
                            // getBackupFileList returns.
                            for (int fs = 0; fs < 1; fs++) {
                                FileInfo aFile = fl_b.get(fs);
                                cm.showLogs("file name:" + aFile.name);
                                String dstr = cm.getCurrentYMD_yyyymmdd();
                                // A name without an underscore has no nameParts[1], and the
                                // exception lands in the catch below, so no backup is made for
                                // today.
                                String nameParts[] = aFile.name.split("_");
                                cm.showLogs("file name::" + nameParts[1]);

                                // The part after the first underscore is compared with
                                // getCurrentYMD_yyyymmdd; when they are equal the loop stops,
                                // otherwise one more dated copy of the database is made.
                                if (dstr.equals(nameParts[1])) {
                                    cm.showLogs("今天备份过了");
                                    break;
                                }
                                if (cm.copyFile(cm.getAppBaseDir() + "calendar.sqlite3", backupDir + "/" + cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() + cm.getFileEndStrOfBackup())) {
                                    MobclickAgent.onEvent(context, "newBackup");
                                } else {
                                    cm.showToast("备份失败, 稍后手动试一下", context, "short");
                                    MobclickAgent.onEvent(context, "newBackupError");
                                }
                            }

                        } catch (Exception eii) {

                        }

                        System.out.println("111");

                        // Started for a result so that onActivityResult runs when the main screen
                        // closes and tears down the database and this splash.
                        Intent mIntent = new Intent().setClass(SplashFace.this, CalendarActivity.class);
                        Bundle mExtras = new Bundle();
                        mIntent.putExtras(mExtras);

                        startActivityForResult(mIntent, 0);
                        System.out.println("122");
                        System.out.println("123");
                    } else {
                        // Without mounted external storage the app cannot go on; the dialog cannot
                        // be cancelled and its only button finishes the splash.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("你的手机没有SDCARD,需要装一下才能使用的.")
                                .setCancelable(false)
                                .setNegativeButton("好的", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                        builder.show();
                    }
                    break;
                // Declining the terms opens the alternative main screen with agree_or_not set to
                // the "disagree" marker; backups are skipped on this path.
                case TO_BU_TONG_YI_MAIN_FACE:
                    Intent mIntent2 = new Intent().setClass(SplashFace.this, CalendarActivity_2.class);
                    Bundle mExtras2 = new Bundle();
                    mExtras2.putString("agree_or_not", "不同意");
                    mIntent2.putExtras(mExtras2);
                    startActivityForResult(mIntent2, 0);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Returns true only when both storage permissions are granted; callers use it after a granted
     * result to decide whether to go on or ask again.
     */
    public boolean re_check_permission() {
        int permission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            Log.i("requestCode__", "has all  PREMISSION");
            return true;
        }
    }

    /**
     * When a request is denied and no rationale is to be shown, or the rationale is declined, the
     * splash closes; the next launch asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("requestCode", "" + requestCode);
        // The write branch answers a request made while writing was missing; grantResults[0] is
        // the read result, and re_check_permission then checks both permissions before going on.
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("requestCode__", "1--");
                if (re_check_permission()) {
                    Log.i("requestCode__", "has all  PREMISSION");
                    goon_continue();
                } else {
                    ask_permission();
                }
            } else {
                Log.i("requestCode__", "2--");
                // The rationale dialog repeats the request for both permissions; Cancel, like the
                // branch with no rationale, closes the splash.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this_activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(context)
                            .setMessage("天天日历需要访问存储卡")
                            .setPositiveButton("OK", (dialog, which) -> {
                                ActivityCompat
                                        .requestPermissions(this_activity, PERMISSIONS_STORAGE,
                                                CODE_FOR_WRITE_PERMISSION);
                            })
                            .setNegativeButton("Cancel", (dialog, which) -> finish())
                            .setCancelable(false)
                            .create().show();
                } else {
                    finish();
                }
            }
        } else if (requestCode == CODE_FOR_READ_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (re_check_permission()) {
                    Log.i("requestCode__", "has all  PREMISSION");
                    goon_continue();
                } else {
                    ask_permission();
                }
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this_activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    new AlertDialog.Builder(context)
                            .setMessage("天天日历需要读取存储卡")
                            .setPositiveButton("OK", (dialog, which) -> {
                                ActivityCompat
                                        .requestPermissions(this_activity, PERMISSIONS_STORAGE,
                                                CODE_FOR_WRITE_PERMISSION);
                            })
                            .setNegativeButton("Cancel", (dialog, which) -> finish())
                            .setCancelable(false)
                            .create().show();
                } else {
                    finish();
                }

            }
        }
    }


    /**
     * Runs once storage access is settled: it records agreement, makes sure the database file
     * exists, opens it, and then leaves the UI thread to choose between going straight to the main
     * screen and fetching the remote setting.
     */
    public void goon_continue() {
        String sdcardPath = cm.getAppBaseDir();
        cm.showLogs(sdcardPath);
        hidelogin = false;
        // Writing "2" records agreement; onCreate compares the file's content with "2", so later
        // launches skip the terms dialog.
        writeFileData(cm.getAppBaseDir() + "ask_user.log", "2"); //同意
        try {
            String databaseFilename = cm.getAppBaseDir() + "calendar.sqlite3";
            cm.showLogs("databaseFilename" + databaseFilename);
            File dbfile = new File(databaseFilename);
            //查看数据库文件是否存在
            if (!dbfile.exists()) {
                cm.showLogs("save");
                InputStream is = this.getResources().openRawResource(R.raw.calendar);
                FileOutputStream fos = new FileOutputStream(databaseFilename);
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            cm.showLogs("ok");
            //下面的语句是自己创建的一个类，是对数据库进行增删改查的
            db = new DBHelper(this);
            dbb = db.getDb();

            db.createTableNotesBellIfNotExist();

        } catch (Exception es) {
            cm.showLogs("err");
        }
        try {
            Runnable networkTask = new Runnable() {
                @Override
                public void run() {
                    hidelogin = true;
                    // When isXiaoMiAppstore returns true, no settings request is made and no
                    // splash ad can be shown; TO_MAIN_FACE follows at once.
                    if (cm.isXiaoMiAppstore()) {
                        SystemClock.sleep(1);
                        throwMessage("handlerNormal", TO_MAIN_FACE);
                    } else {
                        do_GET_seting();
                    }
                }
            };
            new Thread(networkTask).start();
        } catch (Exception e) {
            e.printStackTrace();
            throwMessage("handlerNormal", TO_MAIN_FACE);
        }
    }

    /**
     * Overwrites the whole file with the message bytes in the platform default charset; failures
     * are printed and otherwise ignored.
     */
    public void writeFileData(String fileName, String message) {
        try {
            FileOutputStream fout = new FileOutputStream(fileName);
            byte[] bytes = message.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace(); }
    }

    /**
     * Gives the file's content decoded as UTF-8, or "" when the file is missing or unreadable, so
     * on first launch onCreate sees no agreement and shows the terms dialog.
     */
    public String readFileData(String fileName) {
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(fileName);
            // The buffer is sized from available() and filled by a single read call.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close(); }
        catch (Exception e) { res = ""; }
        return res;
    }

    /**
     * Only the name "handlerNormal" is recognised; any other name sends nothing.
     * Handler.sendMessage may be called from any thread, which is why worker threads use this to
     * reach the UI thread.
     */
    public void throwMessage(String handlerName, int what) {
        if (handlerName.equals("handlerNormal")) {
            try {
                cm.printLog("postanwser22", "");
                Message msg = new Message();
                msg.what = what;
                handlerNormal.sendMessage(msg);
            } catch (Exception ee) { }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        cm.printLog("-", "sssssssssssssssssssssss");
        // Each step has its own try because db or dbb can be null here, for example after the
        // decline path, which never opens them; a NullPointerException then only skips the rest of
        // that block.
        try {
            cm.printLog("-", "db exit2");
            dbb.close(); dbb = null;
            db.close(); db = null; }
        catch (Exception e) { }
        try {
            cm.printLog("-", "db exit2");
            db.close(); db = null;
            dbb.close(); dbb = null; }
        catch (Exception e) { }
        try { db = null; dbb = null; finish(); }
        catch (Exception e) {}
        try { finish(); }
        catch (Exception e) {}
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Counterpart of throwMessage for handlerNormal2; obj carries the parsed JSONObject for
     * GET_setting_DEAL_RESULT and an empty string otherwise.
     */
    public void throwMessage2(String handlerName, int what, Object obj) {
        if (handlerName.equals("handlerNormal2")) {
            try {
                cm.printLog("postanwser22", "");

                Message msg = new Message();
                msg.what = what;
                msg.obj = obj;
                handlerNormal2.sendMessage(msg); } catch (Exception ee) {}
        }
    }


    /**
     * Posts a two-field form to the settings endpoint and reports to handlerNormal2:
     * CONNECT_TIME_OUT on network failure, CONNECTING_FAIL on a non-2xx status or a body that
     * fails decoding or JSON parsing, and GET_setting_DEAL_RESULT with the parsed object
     * otherwise.
     */
    public void do_GET_seting() {
        Runnable networkTask = new Runnable() {
            @Override
            public void run() {
                String upanswerurl = "https://api.calendar-server.example/a/" + "ttjs_for_ttrl_at_setting.php";
                updateTptimeout = false;
                // A new client is built for each request; enqueue runs the call and its callbacks
                // on OkHttp's own threads, so the thread started below ends right after
                // enqueueing.
                OkHttpClient client = new OkHttpClient();
                RequestBody requestBody = new FormBody.Builder()
                        .add("dtFrom", "ttrl")//传递key，value
                        .add("dt", "getBasicSetting__for_app___for__hua_sb")//传递key，value
                        .build();
                Request request = new Request.Builder()
                        .url(upanswerurl)//请求接口。如果需要传参拼接到接口后面。
                        .post(requestBody)//传递请求体
                        .build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // handlerNormal2 goes on to the main screen.
                        updateTptimeout = true;
                        cm.printLog("-", "updateTptimeout1");
                        throwMessage2("handlerNormal2", CONNECT_TIME_OUT, "");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-successful response, like a body that does not parse, sends
                        // CONNECTING_FAIL, on which handlerNormal2 goes on to the main screen.
                        if (response.isSuccessful()) {
                            // The body is read outside the try, so an IOException while reading it
                            // leaves the callback without sending any message.
                            String str_msg = response.body().string();
                            try {
                                // The body is URL-decoded before JSON parsing.
                                String decoded = URLDecoder.decode(str_msg, "utf-8");
                                JSONObject jo = new JSONObject(decoded);
                                cm.showLogs("f2s" + decoded);
                                throwMessage2("handlerNormal2", GET_setting_DEAL_RESULT, jo);
                            } catch (ParseException e1) {
                                e1.printStackTrace();
                                throwMessage2("handlerNormal2", CONNECTING_FAIL, "");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                throwMessage2("handlerNormal2", CONNECTING_FAIL, "");
                            }
                        } else {
                            response.close();
                            throwMessage2("handlerNormal2", CONNECTING_FAIL, "");
                        }
                    }
                });
            }
        };
        new Thread(networkTask).start();
    }

    /**
     * Acts on the settings answer; when the request fails the app goes on to the main screen.
     */
    public Handler handlerNormal2 = new Handler() {
        // Runs on the main thread, so the splash ad can be set up and TO_MAIN_FACE sent directly
        // from here.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CONNECT_TIME_OUT:
                case CONNECTING_FAIL:
                    throwMessage("handlerNormal", TO_MAIN_FACE);
                    break;
                case GET_setting_DEAL_RESULT://
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        // Only show_adv equal to the string "1" shows the splash ad; any other
                        // value goes straight on, and a missing key makes getString throw, which
                        // the catch also turns into TO_MAIN_FACE.
                        if (obj.getString("show_adv").equals("1")) {
                            show_kai_ping_adv();
                        }
                        else throwMessage("handlerNormal", TO_MAIN_FACE);
                    } catch (Exception e) {
                        throwMessage("handlerNormal", TO_MAIN_FACE);
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private ViewGroup container;
    private TextView skipView;
    private ImageView splashHolder;
    private static final String SKIP_TEXT = "点击跳过 %d";

    /**
     * Reads display options from the launching Intent, wires up the load-only panel, then asks the
     * ad SDK to fetch the splash into splash_container. With no extras the defaults apply: no
     * custom skip view, the logo shown, the main screen started after the ad, and fetch-and-show
     * instead of load-only.
     */
    public void show_kai_ping_adv() {
        container = (ViewGroup) this.findViewById(R.id.splash_container);

        // skipView stays null unless custom_skip_btn is set, and onADTick checks for that before
        // writing the countdown.
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
        splashHolder = (ImageView) findViewById(R.id.splash_holder);
        boolean need_logo = getIntent().getBooleanExtra("need_logo", true);

        // Both flags must be set before fetchSplashAD below, which reads loadAdOnly to choose
        // between fetching only and fetching and showing; onNoAD and next read them later.
        needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);
        loadAdOnly = getIntent().getBooleanExtra("load_ad_only", false);

        loadAdOnlyView = (LinearLayout) findViewById(R.id.splash_load_ad_only);
        loadAdOnlyCloseButton = (Button) findViewById(R.id.splash_load_ad_close);
        loadAdOnlyCloseButton.setOnClickListener(this);
        loadAdOnlyDisplayButton = (Button) findViewById(R.id.splash_load_ad_display);
        loadAdOnlyDisplayButton.setOnClickListener(this);
        loadAdOnlyRefreshButton = (Button) findViewById(R.id.splash_load_ad_refresh);
        loadAdOnlyRefreshButton.setOnClickListener(this);
        loadAdOnlyStatusTextView = (TextView) findViewById(R.id.splash_load_ad_status);
        // In load-only mode the panel shows a loading status and Display stays disabled until
        // onADLoaded enables it.
        if (loadAdOnly) {
            loadAdOnlyView.setVisibility(View.VISIBLE);
            loadAdOnlyStatusTextView.setText(R.string.splash_loading);
            loadAdOnlyDisplayButton.setEnabled(false);
        }

        if (!need_logo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        // The position id and a fetch delay of 0 are passed straight to the SDK; this activity is
        // the listener for every ad callback.
        fetchSplashAD(this, container, skipView, "3041443491840569", this, 0);
    }

    private RelativeLayout bannerContainer;
    private void showBannerAD(){
        bannerContainer = (RelativeLayout)this.findViewById(R.id.relativelayout_adv);
    }

    private LinearLayout loadAdOnlyView;
    private TextView loadAdOnlyStatusTextView;
    private Button loadAdOnlyDisplayButton;
    private Button loadAdOnlyCloseButton;
    private Button loadAdOnlyRefreshButton;

    private SplashAD splashAD;

    // 拉取开屏广告，只拉取或拉取后直接展示
    private void fetchSplashAD(Activity activity, ViewGroup container, View skipContainer, String posId, SplashADListener adListener, int fetchDelay) {
        // The fetch start time lets onNoAD keep the splash up for at least minSplashTimeWhenNoAD.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
        if (loadAdOnly) {
            splashAD.fetchAdOnly();
        } else {
            splashAD.fetchAndShowIn(container);
        }
    }

    private long fetchSplashADTime = 0;
    /**
     * Bound to the main looper; onNoAD posts its toast and delayed exit here, and onDestroy clears
     * it so that no delayed runnable fires after the activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Minimum time in milliseconds that the splash stays up when no ad arrives.
     */
    private int minSplashTimeWhenNoAD = 2000;

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        // 设置开屏可接受点击时，该回调可用
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     * 通过这个接口，开发者可以自行决定是否显示倒计时提示，或者还剩几秒的时候显示倒计时
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (skipView != null) {
            // Math.round rounds the remaining time to whole seconds: 2400 ms gives 2.4 and shows
            // 2, while 2600 ms shows 3.
            skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // 广告预加载回调
        // 这里可以获取广告拉取成功后的过期时间
        Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + splashAD.getECPMLevel());
        // In load-only mode the time left before expiry, measured against elapsedRealtime, is
        // split into minutes and seconds; for example 125000 ms left gives 125 s, which is 2
        // minutes and 125 - 120 = 5 seconds.
        if (loadAdOnly) {
            loadAdOnlyDisplayButton.setEnabled(true);
            long currentTimestamp = SystemClock.elapsedRealtime();
            long countDownSecond = (expireTimestamp - currentTimestamp) / 1000;
            long countDownMinute = countDownSecond / 60;
            countDownSecond = countDownSecond - countDownMinute * 60;
            loadAdOnlyStatusTextView.setText("加载成功," + "广告将在:" + countDownMinute + "分" + countDownSecond + "秒后过期，请在此之前展示(showAd)");
        }
    }

    /**
     * 广告消失回调
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // The jump to the main screen goes through next, which waits until the activity is in the
        // foreground.
        next();
    }

    /**
     * 广告拉取失败回调
     */
    @Override
    public void onNoAD(AdError adError) {
        String str = String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                adError.getErrorCode(),
                adError.getErrorMsg());
        Log.i("AD_DEMO", str );
        // The toast is posted to the main-looper handler so it runs on the main thread whatever
        // thread delivers this callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
            }
        });
        // While the load-only panel is waiting and Display has not been pressed, the error only
        // appears in its status line and the user picks the next step.
        if (loadAdOnly && !showingAd) {
            loadAdOnlyStatusTextView.setText(str);
        } else {
            // Otherwise the splash waits out the rest of the minimum time: a failure after 700 ms
            // waits 2000 - 700 = 1300 ms, and a failure after 2500 ms moves on at once.
            long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//已经等待的时间
            long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - alreadyDelayMills;//应该等待的时间
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (needStartDemoList) {
                        to_main_face(); } else { finish(); } }
            }, shouldDelayMills);
        }
    }

    /**
     * Sends TO_MAIN_FACE from a short-lived thread and calls finish() without waiting; the message
     * is still delivered to handlerNormal, which runs the backup and starts the main screen.
     */
    private void to_main_face() {
        try {
            Runnable networkTask = new Runnable() {
                @Override
                public void run() {
                    hidelogin = true;
                    SystemClock.sleep(1);
                    throwMessage("handlerNormal", TO_MAIN_FACE);
                }
            };
            new Thread(networkTask).start();
        }catch (Exception e) { e.printStackTrace();
        }
        finish();
    }

    /**
     * canJump keeps the jump from happening in the background: a call while it is false only arms
     * it, and the jump waits for the next call from onResume or a later dismissal. For example, if
     * an ad click pauses the activity, the dismissal arms canJump and the return to the foreground
     * jumps.
     */
    private void next() {
        if (canJump) {
            if (needStartDemoList) {
                to_main_face();
            } else { this.finish(); }
        } else { canJump = true; } }

    private boolean needStartDemoList = true;
    private boolean canJump = false;
    private boolean loadAdOnly = false;
    private boolean showingAd = false;

    @Override
    protected void onPause() { super.onPause();
        // Clearing canJump makes a dismissal that happens while paused wait for onResume.
        canJump = false; }

    @Override
    protected void onResume() { super.onResume();
        // The first resume only arms canJump; a later resume after the ad was dismissed while
        // paused completes the jump.
        if (canJump) { next(); } canJump = true; }

    @Override
    protected void onDestroy() { super.onDestroy();
        handler.removeCallbacksAndMessages(null); }


    @Override
    public void onClick(View v) {
        // Buttons of the load-only panel: Display sets showingAd so that a later onNoAD leaves
        // instead of only updating the status, and Refresh fetches again with Display disabled
        // until onADLoaded enables it.
        switch (v.getId()) {
            case R.id.splash_load_ad_close:
                finish();
                break;
            case R.id.splash_load_ad_display:
                loadAdOnlyView.setVisibility(View.GONE);
                showingAd = true;
                splashAD.showAd(container);
                break;
            case R.id.splash_load_ad_refresh:
                showingAd = false;
                splashAD.fetchAdOnly();
                loadAdOnlyStatusTextView.setText(R.string.splash_loading);
                loadAdOnlyDisplayButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are swallowed during the splash so it cannot be left early, except Back
        // while the load-only panel is visible.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK && loadAdOnlyView != null && loadAdOnlyView.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            } else {
                return true;
            } } else {
            return super.onKeyDown(keyCode, event); }
    }

    /**
     * Shows the terms page in a dialog sized to four fifths of the screen in each direction; a
     * 1080 by 2340 pixel screen gives 4320 / 5 = 864 by 9360 / 5 = 1872.
     */
    private void showClauseDialog() {
        View mDialogView = LayoutInflater.from(context).inflate(R.layout.view_dialog_clause, null);
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context).setView(mDialogView).show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        //设置窗体的宽高
        params.width = Math.round(screenWidth*4/5);
        params.height = Math.round(screenHeight*4/5);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);



        mWebView = (WebView) mDialogView.findViewById(R.id.webView);
        mWebView.loadUrl("http://www.terms-page.example/help_ttrl_fwxy_.php?a=1");
        CheckBox mCheckBox = (CheckBox) mDialogView.findViewById(R.id.checkBox);
        Button mButtonSubmit = (Button) mDialogView.findViewById(R.id.clause_submit);
        Button mButtonCancel = (Button) mDialogView.findViewById(R.id.clause_cancel);
        mCheckBox.setChecked(false);
        // The submit listener is attached only when the box is ticked, so Submit does nothing
        // before that; it checks isChecked again because unticking does not remove the listener.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mCheckBox.setTextColor(getResources().getColor(R.color.app_blue_color));
                    mButtonSubmit.setTextColor(getResources().getColor(R.color.app_blue_color));
                    // 完成
                    mButtonSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mCheckBox.isChecked()){
                                writeFileData(cm.getAppBaseDir() + "ask_user.log", "2"); //同意
                                dialog.dismiss();
                                // When is_yan_ge_app_store returns true, the main screen opens
                                // with no permission request and without goon_continue, so the
                                // database is not copied or opened on this path.
                                if (cm.is_yan_ge_app_store()) {
                                    Runnable networkTask = new Runnable() {
                                        @Override
                                        public void run() {
                                            hidelogin = true;
                                            SystemClock.sleep(1);
                                            throwMessage("handlerNormal", TO_MAIN_FACE);
                                        }
                                    };
                                    new Thread(networkTask).start();
                                }else {
                                    ask_permission();
                                }
                            }
                        }
                    });
                }else{
                    mCheckBox.setTextColor(getResources().getColor(R.color.clause_gray));
                    mButtonSubmit.setTextColor(getResources().getColor(R.color.clause_gray));
                }
            }
        });
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
                dialog.dismiss();
                // Declining still enters the app, through TO_BU_TONG_YI_MAIN_FACE; no agreement is
                // written, so the dialog appears again on the next launch.
                throwMessage("handlerNormal", TO_BU_TONG_YI_MAIN_FACE);
            }
        });

        dialog.show();

    }

    /**
     * Requests both storage permissions with the write code when writing is missing, otherwise
     * with the read code when reading is missing; only when both are already held does it go on to
     * goon_continue.
     */
    public void ask_permission() {
        int permission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.i("requestCode__", "ASK write storage PREMISSION");
            ActivityCompat
                    .requestPermissions(this_activity, PERMISSIONS_STORAGE, CODE_FOR_WRITE_PERMISSION);
        } else {
            Log.i("requestCode__", "has write storage PREMISSION");
            if (permission2 == PackageManager.PERMISSION_DENIED) {
                Log.i("requestCode__", "denied read storage PREMISSION");
                ActivityCompat
                .requestPermissions(this_activity, PERMISSIONS_STORAGE, CODE_FOR_READ_PERMISSION);
            } else {
                if (permission2 == PackageManager.PERMISSION_GRANTED) {
                    Log.i("requestCode__", "has read storage PREMISSION");
                    goon_continue();
                    if (cm.is_yan_ge_app_store()) {}
                } else {
                    Log.i("requestCode__", "ASK read storage PREMISSION");
                    ActivityCompat
                    .requestPermissions(this_activity, PERMISSIONS_STORAGE, CODE_FOR_READ_PERMISSION);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before show_kai_ping_adv can find its views, and cm must be
        // assigned before the readFileData calls below build their paths.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashface);
        cm = new CommonFunction();
        cm.setTitleBar_white_font(this, cm.title_bar_color_bg_1, true);

        context = SplashFace.this;
        res = getResources();
        this_activity = SplashFace.this;
        Log.i("requestCode__", "what PREMISSION");
        // A file holding exactly "2" means the terms were accepted. With is_yan_ge_app_store true,
        // an accepted launch goes straight to the main screen with no permission check or database
        // setup; otherwise it goes through ask_permission. Either way a launch without agreement
        // shows the terms dialog.
        if (cm.is_yan_ge_app_store()) {
            String askUser = readFileData(cm.getAppBaseDir() + "ask_user.log");
            if (askUser.equals("2")) {
                try {
                    Runnable networkTask = new Runnable() {
                        @Override
                        public void run() {
                            hidelogin = true;
                            throwMessage("handlerNormal", TO_MAIN_FACE);
                        }
                    };
                    new Thread(networkTask).start();
                } catch (Exception e) { e.printStackTrace();
                }
            } else { showClauseDialog(); }
        } else {
            String askUser = readFileData(cm.getAppBaseDir() + "ask_user.log");
            if (askUser.equals("2")) {
                ask_permission();
            } else { showClauseDialog(); } }
    }


}
