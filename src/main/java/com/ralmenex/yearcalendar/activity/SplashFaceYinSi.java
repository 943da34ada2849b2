/*
 * Runs the app's startup screen: it gets the user's agreement to the terms and the storage
 * permissions, installs and opens the bundled calendar database, optionally asks a server for a
 * basic setting, makes a dated backup of the database on external storage, and then opens
 * CalendarActivity. onCreate picks one of two routes from cm.is_yan_ge_app_store(). One route is
 * the terms dialog, skipped once ask_user.log holds "2". The other is ask_permission, whose grant
 * path ends in goon_continue. Work that may block runs on plain threads that only post messages:
 * handlerNormal2 turns the server answer into a next step, and handlerNormal does the backup and
 * the screen switch on the main thread. Declining the terms opens CalendarActivity_2 instead, and
 * any result coming back from the opened calendar screen closes this one.
 */
package com.ralmenex.yearcalendar.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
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
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.util.EncodingUtils;
import org.json.JSONObject;

/**
 * Splash activity that is also its own click listener for the buttons with ids splash_load_ad_*,
 * which onClick handles.
 */
public class SplashFaceYinSi extends Activity implements View.OnClickListener {

    /**
     * Helper created in onCreate that supplies the base directory, backup names and dates, store
     * checks, logging and toasts, so nothing that uses it can run before onCreate.
     */
    CommonFunction cm;

    /**
     * Set to this in onCreate; the permission calls use it as the Activity and, through
     * getApplication(), as the context for checks.
     */
    public Activity this_activity;


    private ImageButton ibNew = null;
    private ImageButton ibAll = null;

    private ImageButton ibPhotoOne = null;
    private ImageButton ibQuickPhoto = null;
    private ImageButton ibPhoneNote = null;

    private ImageButton ibSetting = null;


    public boolean hidelogin = false;


    /**
     * Request codes that onRequestPermissionsResult dispatches on. Every request sends the whole
     * PERMISSIONS_STORAGE array, and the OK button of each rationale dialog asks again with
     * CODE_FOR_WRITE_PERMISSION, so the second answer is always handled by the write branch.
     */
    private int CODE_FOR_WRITE_PERMISSION = 123;
    private int CODE_FOR_READ_PERMISSION = 124;
    private int CODE_FOR_READ_PHONE_PERMISSION = 125;

    // 权限申请
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Returns true only when both external-storage permissions are granted. READ_PHONE_STATE is
     * not checked, so a request that was answered about the phone state still goes on once storage
     * is granted.
     */
    public boolean re_check_permission() {
        int permission = ContextCompat.checkSelfPermission(this_activity.getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permission2 = ContextCompat.checkSelfPermission(this_activity.getApplication(),
                Manifest.permission.READ_EXTERNAL_STORAGE);


        if (permission == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED) {
            Log.i("requestCode__", "has all  PREMISSION");
            return true;
        } else {
            return false;
        }
    }

    /**
     * grantResults follows the order of PERMISSIONS_STORAGE, so index 0 is the read-storage answer
     * in every branch; re_check_permission then confirms both storage permissions before
     * goon_continue runs. An empty grantResults, which the platform delivers when a request is
     * interrupted, takes the denial path.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.i("requestCode", "" + requestCode);
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            //判断请求码，对应弹出框中的yes,进行下一步的工作
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("requestCode__", "1--");
                //申请权限成功，再次检测
                if (re_check_permission()) {
                    Log.i("requestCode__", "has all  PREMISSION");
                    // On the grant path, if storage is still incomplete the else branch runs
                    // ask_permission, which asks only for what is missing.
                    goon_continue();
                } else {
                    //再次申请权限
                    ask_permission();
                }
            } else {
                // 这种情况是用户选择了拒绝权限

                Log.i("requestCode__", "2--");
                // The rationale dialog appears only while the system still allows asking. After
                // "don't ask again", or when the rationale is declined, the splash screen closes.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this_activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //提示用户缺少权限
                    new AlertDialog.Builder(context).setMessage("天天日历需要访问存储卡").setPositiveButton("OK", (dialog, which) -> {
                        // Asks for the full set again under the write code, so this next answer
                        // comes back through this same branch.
                        ActivityCompat.requestPermissions(this_activity, PERMISSIONS_STORAGE, CODE_FOR_WRITE_PERMISSION);
                    }).setNegativeButton("Cancel", (dialog, which) -> finish()).setCancelable(false).create().show();
                } else {
                    finish();
                }
            }
        } else if (requestCode == CODE_FOR_READ_PERMISSION) { //判断请求码，对应弹出框中的yes,进行下一步的工作
            // Same flow as the write branch; only the rationale text and the permission passed to
            // shouldShowRequestPermissionRationale differ.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请权限成功，再次检测
                if (re_check_permission()) {
                    Log.i("requestCode__", "has all  PREMISSION");
                    goon_continue();
                } else {
                    //再次申请权限
                    ask_permission();
                }
            } else {
                // 这种情况是用户选择了拒绝权限

                if (ActivityCompat.shouldShowRequestPermissionRationale(this_activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    //提示用户缺少权限
                    new AlertDialog.Builder(context).setMessage("天天日历需要读取存储卡").setPositiveButton("OK", (dialog, which) -> {
                        // Asks again under CODE_FOR_WRITE_PERMISSION, not the read code, so the
                        // next answer is handled by the write branch above.
                        ActivityCompat.requestPermissions(this_activity, PERMISSIONS_STORAGE, CODE_FOR_WRITE_PERMISSION);
                    }).setNegativeButton("Cancel", (dialog, which) -> finish()).setCancelable(false).create().show();
                } else {
                    finish();
                }
            }
        } else if (requestCode == CODE_FOR_READ_PHONE_PERMISSION) { //判断请求码，对应弹出框中的yes,进行下一步的工作
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //申请权限成功，再次检测
                if (re_check_permission()) {
                    Log.i("requestCode__", "has all  PREMISSION");
                    goon_continue();
                } else {
                    //再次申请权限
                    ask_permission();
                }
            } else {
                // 这种情况是用户选择了拒绝权限

                if (ActivityCompat.shouldShowRequestPermissionRationale(this_activity, Manifest.permission.READ_PHONE_STATE)) {
                    //提示用户缺少权限
                    new AlertDialog.Builder(context).setMessage("天天日历需要访问手机状态").setPositiveButton("OK", (dialog, which) -> {
                        // As in the read branch, the retry uses the write code.
                        ActivityCompat.requestPermissions(this_activity, PERMISSIONS_STORAGE, CODE_FOR_WRITE_PERMISSION);
                    }).setNegativeButton("Cancel", (dialog, which) -> finish()).setCancelable(false).create().show();
                } else {
                    finish();
                }
            }
        }

    }

    /**
     * Runs on the main thread once storage access is granted. It records agreement and installs
     * and opens the database synchronously, then hands the rest to a worker thread so the network
     * request never blocks the UI. The database step finishes before the thread starts, so
     * SplashFace.db and SplashFace.dbb are set before TO_MAIN_FACE can be handled.
     */
    public void goon_continue() {


        String hdir = cm.getAppBaseDir();
        cm.showLogs(hdir);

        hidelogin = false;
        // 输出用户同意之后的最终结果，下一次不用再弹出提示框. The value "2" written here is what
        // onCreate compares against on the next launch to skip the terms dialog.
        writeFileData(cm.getAppBaseDir() + "ask_user.log", "2");
        try {
            // First run only: installs the bundled calendar database, as SplashFace does, and opens
            // it for the other screens.
            File dbfile = new File(cm.getAppBaseDir() + "calendar.sqlite3");
            // An existing file is kept as it is, so user data is never overwritten here. The copy
            // uses 8192-byte chunks, and the loop ends when read returns -1 at the end of the
            // stream.
            if (!dbfile.exists()) {
                InputStream is = getResources().openRawResource(R.raw.calendar);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[8192];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            // Keeps the DBHelper and its handle in SplashFace's static fields, then creates the
            // notes bell table if it is absent.
            SplashFace.db = new DBHelper(this);
            SplashFace.dbb = SplashFace.db.getDb();
            SplashFace.db.createTableNotesBellIfNotExist();
        } catch (Exception e) {
            // A failure in the copy or the open is only logged as "err"; startup still goes on to
            // the thread below.
            cm.showLogs("err");
        }

        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    hidelogin = true;


                    // When cm.isXiaoMiAppstore() is true, the server request is skipped and the
                    // main screen follows directly; otherwise do_GET_seting decides through
                    // handlerNormal2.
                    if (cm.isXiaoMiAppstore()) {

                        SystemClock.sleep(1);
                        throwMessage("handlerNormal", TO_MAIN_FACE);

                    } else {


                        do_GET_seting();


                    }
                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            // If the thread cannot be started, TO_MAIN_FACE is posted from here so startup does
            // not stop on the splash.
            throwMessage("handlerNormal", TO_MAIN_FACE);
        }
    }


    /**
     * 弹出使用条款对话框
     */
    private void showClauseDialog() {
        // 重新弹出一个Dialog
        View clauseDialogView = LayoutInflater.from(context).inflate(
                R.layout.view_dialog_clause, null);
        Dialog clauseDialog = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setView(clauseDialogView).show();
        WindowManager.LayoutParams layoutParams = clauseDialog.getWindow()
                .getAttributes();
        DisplayMetrics displayMetrics = getApplicationContext().getResources()
                .getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Sizes the dialog to four fifths of the screen in each direction with integer arithmetic:
        // 1080 by 2340 pixels gives 864 by 1872. Math.round receives an int here, so it adds no
        // rounding.
        layoutParams.width = Math.round(width * 4 / 5);
        layoutParams.height = Math.round(height * 4 / 5);

        clauseDialog.getWindow().setAttributes(layoutParams);
        clauseDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.white);

        mWebView = (WebView) clauseDialogView.findViewById(R.id.webView);
        // Loads the terms text over the network into the dialog's WebView.
        mWebView.loadUrl("http://www.calendar-maker.example/help_ttrl_fwxy_.php?a=1");

        final CheckBox mCheckBox = (CheckBox) clauseDialogView
                .findViewById(R.id.checkBox);
        final Button mButtonSubmit = (Button) clauseDialogView
                .findViewById(R.id.clause_submit);
        final Button mButtonNotSubmit = (Button) clauseDialogView
                .findViewById(R.id.clause_cancel);

        // 禁用确定按钮
        mCheckBox.setChecked(false);
        // The submit button gets its click listener only when the box is checked, and a new
        // listener replaces the old one on each check. The listener stays after unchecking, so
        // onClick tests isChecked again before accepting. The text turns blue or gray to show the
        // state.
        mCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            mCheckBox
                                    .setTextColor(getResources()
                                            .getColor(
                                                    R.color.app_blue_color));
                            mButtonSubmit
                                    .setTextColor(getResources()
                                            .getColor(
                                                    R.color.app_blue_color));
                            mButtonSubmit
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (mCheckBox.isChecked()) {
                                                clauseDialog.dismiss();


                                                // On this route a worker thread posts TO_MAIN_FACE
                                                // directly; otherwise ask_permission starts the
                                                // permission flow, which ends in goon_continue.
                                                if (cm.is_yan_ge_app_store()) {

                                                    Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            hidelogin = true;
                                                            SystemClock.sleep(1);
                                                            throwMessage("handlerNormal", TO_MAIN_FACE);
                                                        }
                                                    };
                                                    Thread thread = new Thread(runnable);
                                                    thread.start();
                                                } else {
                                                    ask_permission();
                                                }
                                            }
                                        }
                                    });
                        } else {
                            mCheckBox
                                    .setTextColor(getResources()
                                            .getColor(
                                                    R.color.clause_gray));
                            mButtonSubmit
                                    .setTextColor(getResources()
                                            .getColor(
                                                    R.color.clause_gray));
                        }
                    }
                });
        // Declining pops the fragment back stack, closes the dialog and posts
        // TO_BU_TONG_YI_MAIN_FACE, which opens CalendarActivity_2.
        mButtonNotSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
                clauseDialog.dismiss();


                throwMessage("handlerNormal", TO_BU_TONG_YI_MAIN_FACE);
            }
        });
        clauseDialog.show();
    }

    /**
     * Asks only for what is missing. Without write storage it requests under
     * CODE_FOR_WRITE_PERMISSION. With write granted but read denied it requests under
     * CODE_FOR_READ_PERMISSION. With both granted it goes straight to goon_continue. Each request
     * still names all of PERMISSIONS_STORAGE.
     */
    public void ask_permission() {
        int permission = ContextCompat.checkSelfPermission(this_activity.getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int permission2 = ContextCompat.checkSelfPermission(this_activity.getApplication(),
                Manifest.permission.READ_EXTERNAL_STORAGE);


        if (permission == PackageManager.PERMISSION_GRANTED) {

            Log.i("requestCode__", "has write storage PREMISSION");
            if (permission2 == PackageManager.PERMISSION_DENIED) {

                Log.i("requestCode__", "denied read storage PREMISSION");
                ActivityCompat.requestPermissions(this_activity, PERMISSIONS_STORAGE, CODE_FOR_READ_PERMISSION);


            } else if (permission2 == PackageManager.PERMISSION_GRANTED) {
                Log.i("requestCode__", "has read storage PREMISSION");
                goon_continue();
                cm.is_yan_ge_app_store();
            } else {

                Log.i("requestCode__", "ASK read storage PREMISSION");
                ActivityCompat.requestPermissions(this_activity, PERMISSIONS_STORAGE, CODE_FOR_READ_PERMISSION);

            }

        } else {
            Log.i("requestCode__", "ASK write storage PREMISSION");
            //申请权限
            ActivityCompat.requestPermissions(this_activity, PERMISSIONS_STORAGE, CODE_FOR_WRITE_PERMISSION);


        }

    }

    Resources res;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashface);

        cm = new CommonFunction();

        cm.setTitleBar_white_font(this, CommonFunction.title_bar_color_bg_1, true);

        // context and res are set before any dialog is built, because showClauseDialog and both
        // handlers build dialogs and toasts from context.
        context = this;
        res = getResources();


        this_activity = this;
        Log.i("requestCode__", "what PREMISSION");


        // When cm.is_yan_ge_app_store() is true, the terms dialog gates startup; otherwise the
        // permission flow starts at once.
        if (cm.is_yan_ge_app_store()) {


            // readFileData returns "" when the marker file is missing or unreadable, so a first
            // launch shows the dialog. Only the exact text "2" counts as agreed.
            String askUser = readFileData(cm.getAppBaseDir() + "ask_user.log");
            if (askUser.equals("2")) {
            } else {
                showClauseDialog();
            }


            // A returning user skips both the dialog and the permissions: a worker thread posts
            // TO_MAIN_FACE.
            if (askUser.equals("2")) {

                try {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            hidelogin = true;

                            throwMessage("handlerNormal", TO_MAIN_FACE);
                        }
                    };
                    Thread thread = new Thread(runnable);
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } else {

            ask_permission();

        }


    }


    // 使用条款相关
    public WebView mWebView;

    /**
     * Overwrites the file with the message in the platform default charset. A failure is printed
     * and ignored, and the caller gets no signal of it.
     */
    public void writeFileData(String fileName, String message) {
        try {
            FileOutputStream fout = new FileOutputStream(fileName);
            byte[] bytes = message.getBytes();

            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads once into a buffer sized by available() and decodes it as UTF-8. Any exception,
     * including a missing file, yields "".
     */
    public String readFileData(String fileName) {
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(fileName);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            return "";
        }
        return res;
    }

    /**
     * Only the name "handlerNormal" is recognized; other names and any exception are dropped
     * silently. Worker threads can call it because sendMessage queues the message for
     * handlerNormal's thread.
     */
    public void throwMessage(String handlerName, int what) {
        if (handlerName.equals("handlerNormal")) {
            try {
                cm.printLog("postanwser22", "");
                Message msg = new Message();
                msg.what = what;
                handlerNormal.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Any result from the screen opened with request code 0 closes this splash activity;
     * requestCode and resultCode are not examined.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        cm.printLog("-", "sssssssssssssssssssssss");
        try {
            finish();
        } catch (Exception e) {
        }
        try {
            finish();
        } catch (Exception e) {
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Like throwMessage, but for handlerNormal2 and with a payload in msg.obj, such as the parsed
     * JSONObject.
     */
    public void throwMessage2(String handlerName, int what, Object obj) {
        if (handlerName.equals("handlerNormal2")) {
            try {
                cm.printLog("postanwser22", "");
                Message msg = new Message();
                msg.what = what;
                msg.obj = obj;
                handlerNormal2.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set to this in onCreate and used to build dialogs, show toasts and send analytics events.
     */
    private Context context;
    /**
     * Message codes: CONNECT_TIME_OUT, CONNECTING_FAIL and GET_setting_DEAL_RESULT go to
     * handlerNormal2, while TO_MAIN_FACE and TO_BU_TONG_YI_MAIN_FACE go to handlerNormal. The
     * instance codes are final with constant initializers, which keeps them usable as switch
     * labels.
     */
    public final int CONNECT_TIME_OUT = 34;
    public final static int CONNECT_TIME_OUT2 = 192;
    public final static int GET_setting = 105;
    public final static int GET_setting_DEAL_RESULT = 106;
    public final int TO_MAIN_FACE = 37;

    public final int TO_BU_TONG_YI_MAIN_FACE = 372;
    public final int CONNECTING_FAIL = 38;
    /**
     * Set to false at the start of each settings request and to true when that request fails.
     */
    public boolean updateTptimeout = false;

    /**
     * Created while the activity is constructed on the main thread, so this Handler is bound to
     * the main looper, and handleMessage runs there although the posts come from worker threads.
     */
    public Handler handlerNormal = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {


                case TO_MAIN_FACE:


                    // The backup needs mounted external storage. Without it a dialog explains the
                    // problem and its button closes the splash, and the calendar screen is not
                    // opened.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {


                        String backupPath = Environment.getExternalStorageDirectory().toString() + "/" + cm.getBackupDir();

                        File ff = new File(backupPath);
                        // On first use of the backup folder, the folder is created and today's
                        // backup is copied at once.
                        if (!ff.exists()) {
                            ff.mkdirs();



                            // The backup file name is the prefix plus cm.getCurrentYMD_0() plus
                            // the suffix, all supplied by cm.
                            if (cm.copyFile(cm.getAppBaseDir() + "calendar.sqlite3",

                                    backupPath + "/" + cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() + cm.getFileEndStrOfBackup())) {

                                cm.showLogs("今天备份成功");

                                MobclickAgent.onEvent(context, "newBackup");
                            } else {

                                cm.showToast("备份失败, 稍后手动试一下", context, "short");
                                MobclickAgent.onEvent(context, "newBackupError");
                            }


                        }


                        try {
                            ArrayList<FileInfo> fls = cm.getBackupFileList(backupPath);

                            cm.showLogs("flsize:" + fls.size());
                            // An existing but empty folder also gets a backup.
                            if (fls.size() == 0) {


                                if (cm.copyFile(cm.getAppBaseDir() + "calendar.sqlite3",

                                        backupPath + "/" + cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() + cm.getFileEndStrOfBackup())) {

                                    cm.showLogs("今天备份成功");

                                    MobclickAgent.onEvent(context, "newBackup");
                                } else {

                                    cm.showToast("备份失败, 稍后手动试一下", context, "short");
                                    MobclickAgent.onEvent(context, "newBackupError");
                                }


                            }

                            // The list is read again so a copy made just above is seen. For
                            // example, after a first-time copy the first entry carries today's
                            // date and the check below copies nothing more.
                            ArrayList<FileInfo> fls2 = cm.getBackupFileList(backupPath);

                            // The body runs once, for i = 0, so only the first entry returned by
                            // getBackupFileList is compared. Its name is split on "_" and the
                            // second part is tested against today's yyyymmdd; a match skips the
                            // copy. A name without "_" or an empty list throws, and the catch
                            // below skips the rest.
                            for (int i = 0; i < 1; i++) {
                                FileInfo fl2 = fls2.get(i);
                                cm.showLogs("file name:" + fl2.name);

                                String nowYMD = cm.getCurrentYMD_yyyymmdd();
                                String nameParts[] = fl2.name.split("_");

                                cm.showLogs("file name::" + nameParts[1]);


                                if (nowYMD.equals(nameParts[1])) {


                                    cm.showLogs("今天备份过了");
                                    break;


                                }
                                if (cm.copyFile(cm.getAppBaseDir() + "calendar.sqlite3",

                                        backupPath + "/" + cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() + cm.getFileEndStrOfBackup())) {
                                    MobclickAgent.onEvent(context, "newBackup");
                                } else {

                                    cm.showToast("备份失败, 稍后手动试一下", context, "short");
                                    MobclickAgent.onEvent(context, "newBackupError");
                                }


                            }

                        } catch (Exception e) {
                        }


                        System.out.println("111");
                        Intent intent = new Intent().setClass(SplashFaceYinSi.this, CalendarActivity.class);


                        Bundle bundle = new Bundle();

                        intent.putExtras(bundle);
                        // The launch happens after the backup attempt whatever its outcome.
                        // Request code 0 brings control back to onActivityResult, which finishes
                        // this activity.
                        startActivityForResult(intent, 0);
                        System.out.println("122");
                        System.out.println("123");

                    } else {
                        new AlertDialog.Builder(context)
                                .setMessage("你的手机没有SDCARD,需要装一下才能使用的."
                                ).setCancelable(false)
                                .setNegativeButton("好的",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();

                                            }
                                        }).show();
                    }


                    break;

                case TO_BU_TONG_YI_MAIN_FACE:


                    // The only extra passed is agree_or_not, set to the decline text.
                    Intent intent = new Intent().setClass(SplashFaceYinSi.this, CalendarActivity_2.class);

                    Bundle bundle = new Bundle();

                    bundle.putString("agree_or_not", "不同意");


                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);

                    break;

            }
        }
    };

    /**
     * Resume gate for next(). onResume leaves it true and onPause clears it; it is still false
     * during the first onResume, so next() is not called then.
     */
    public boolean canJump = false;
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Never reassigned, so next() always chooses to_main_face.
     */
    private boolean needStartDemoList = true;


    /**
     * 显示loadAdOnly广告，三个按钮的回调
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Display hides loadAdOnlyView, refresh resets showingAd and
        // disables the display button, and close finishes.
        int id = v.getId();
        if (id == R.id.splash_load_ad_display) {
            loadAdOnlyView.setVisibility(View.GONE);
            showingAd = true;
        } else if (id == R.id.splash_load_ad_refresh) {
            showingAd = false;
            loadAdOnlyStatusTextView.setText(R.string.splash_loading);
            loadAdOnlyDisplayButton.setEnabled(false);
        } else if (id == R.id.splash_load_ad_close) {
            finish();
        } else {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed by returning true, so they do nothing here. The exception is
        // Back while loadAdOnlyView is visible, which gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            if (keyCode == KeyEvent.KEYCODE_BACK && loadAdOnlyView != null && loadAdOnlyView.getVisibility() == View.VISIBLE) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Main-looper handler whose queue is emptied in onDestroy; it is separate from handlerNormal
     * and handlerNormal2.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // If next() was deferred while paused, it left canJump true, so resuming runs next() now;
        // after that the gate stays open.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除所有消息
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * In the foreground (canJump true) it leaves for the main screen. While paused it only sets
     * canJump, so the next onResume calls it again and it proceeds then. For example, if settings
     * arrive while the app is in the background, nothing happens until the user returns.
     */
    private void next() {
        if (this.canJump) {
            if (this.needStartDemoList) {
                this.to_main_face();
            } else {
                this.finish();
            }
        } else {
            this.canJump = true;
        }
    }

    // 向服务器请求基础设置
    public void do_GET_seting() {
        // The outer thread only builds and enqueues the call. enqueue is already asynchronous, and
        // the callbacks run on an OkHttp worker thread, so the results travel to handlerNormal2 as
        // messages.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //用异步请求,不要阻塞安卓主线程


                String url = "https://ats.calendar-maker.example/a/" + "ttjs_for_ttrl_at_setting.php";
                updateTptimeout = false;

                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()

                        .add("dtFrom", "ttrl")

                        .add("dt", "getBasicSetting__for_app___for__hua_sb")

                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // onFailure covers network errors and timeouts; handlerNormal2 then moves
                        // on to the main screen.
                        updateTptimeout = true;

                        cm.printLog("-", "updateTptimeout1");

                        throwMessage2("handlerNormal2", CONNECT_TIME_OUT, "");


                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Non-success responses, like bodies that do not parse, send
                        // CONNECTING_FAIL, on which handlerNormal2 goes on to the main screen.
                        if (response.isSuccessful()) {

                            // A response body can be read only once; it is consumed here and
                            // decoded below.
                            String result = response.body().string();

                            try {
                                // The body is URL-decoded before JSON parsing.
                                String decoded = URLDecoder.decode(result, "utf-8");
                                JSONObject response_all = new JSONObject(decoded);

                                cm.showLogs("f2s" + decoded);
                                throwMessage2("handlerNormal2", GET_setting_DEAL_RESULT, response_all);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                throwMessage2("handlerNormal2", CONNECTING_FAIL, "");
                            } catch (Exception e) {
                                e.printStackTrace();
                                throwMessage2("handlerNormal2", CONNECTING_FAIL, "");
                            }
                        } else {
                            // Closes the unread body to release the connection.
                            response.close();
                            throwMessage2("handlerNormal2", CONNECTING_FAIL, "");
                        }
                    }
                });
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Main-thread handler for the settings outcome. A failure, a timeout and a show_adv other than
     * "1" all post TO_MAIN_FACE, while "1" goes through next().
     */
    public Handler handlerNormal2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case CONNECT_TIME_OUT:
                case CONNECTING_FAIL:
                    throwMessage("handlerNormal", TO_MAIN_FACE);
                    break;

                case GET_setting_DEAL_RESULT:
                    JSONObject response_all = (JSONObject) msg.obj;

                    try {
                        // Any value of show_adv other than "1" goes to the main screen. A missing
                        // key raises an exception, which also goes to the main screen. This screen
                        // has no splash ad, so "1" goes on as when an ad is done.
                        if (!response_all.getString("show_adv").equals("1")) {

                            throwMessage("handlerNormal", TO_MAIN_FACE);

                        } else {
                            next();
                        }
                    } catch (Exception e) {
                        throwMessage("handlerNormal", TO_MAIN_FACE);

                        e.printStackTrace();

                    }


                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Posts TO_MAIN_FACE from a worker thread and calls finish() right away. handlerNormal still
     * receives the message and runs the backup and the CalendarActivity launch while this activity
     * is finishing.
     */
    private void to_main_face() {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    hidelogin = true;
                    SystemClock.sleep(1);
                    throwMessage("handlerNormal", TO_MAIN_FACE);
                }
            };
            Thread thread = new Thread(runnable);
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    private boolean showingAd = false;



    /**
     * 是否只加载广告，不做任何跳转
     */
    private boolean loadAdOnly = false;

    private int minSplashTimeWhenNoAD = 2000;

    private long fetchSplashADTime = 0;


    private ImageView splashHolder;


    private Button loadAdOnlyRefreshButton;
    private Button loadAdOnlyCloseButton;
    private Button loadAdOnlyDisplayButton;
    private TextView loadAdOnlyStatusTextView;


    private TextView skipView;


    private LinearLayout loadAdOnlyView;

    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;

    public static String pps = "";
    public static String uus = "";

    private Uri mImageCaptureUri;
    private Uri mImageCaptureUri_;
    private Cursor myCur;

    int responsei = 0;
    int goon = 0;


}
