/*
 * Shows a web page in a WebView under a title bar with a back button, with optional banner ads
 * around it. onCreate reads the URL and title from the launching Intent's extras, configures the
 * WebView with a JavaScript bridge named MyContent, and loads the page. When cm.showAdv is set,
 * showBannerAD adds a UnifiedBannerView and posts GET_setting to handlerNormal2, which starts
 * do_GET_seting. That request's OkHttp callback posts the parsed JSON back as
 * GET_setting_DEAL_RESULT, so the handler can show or hide both ad containers on the main thread.
 * The activity is also the listener for banner, native express ad and checkbox events, most of
 * which only log.
 */
package com.ralmenex.yearcalendar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNongLiPage extends Activity implements View.OnClickListener,
        UnifiedBannerADListener, NativeExpressAD.NativeExpressADListener,
        CompoundButton.OnCheckedChangeListener

{

    private RelativeLayout loading_tip;
    public static final int CONNECT_TIME_OUT2 = 192;
    /**
     * Message code that the settings request's onFailure callback posts through throwMessage2.
     */
    public final int CONNECT_TIME_OUT = 34;
    public Button btn_back;
    public ImageButton img_btn_back;
    CommonFunction cm;
    Context context;
    String[] imageUrls;
    File cacheDir;

    private String pageUrlOri;
    private String page_url_from_bundle;

    /**
     * Position id passed to BannerAd.loadAd in fetchAd.
     */
    private static final String BANNER_POS_ID2 = "YOUR_MIMO_BANNER_POS_ID";

    /**
     * 原生广告相关
     */
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    /**
     * Holds the single bv_3 banner added by getBanner. Its visibility is switched together with
     * container by the show_adv setting.
     */
    ViewGroup bannerContainer_3; // 广告条容器

    /**
     * Sizes ibNotePic when each instance is constructed, so a change to this static affects only
     * activities created afterwards.
     */
    public static int LIST_NUMS = 20;
    /**
     * Handler code that starts do_GET_seting.
     */
    public static final int GET_setting=105;
    /**
     * Handler code whose obj is the settings JSONObject parsed in do_GET_seting's response
     * callback.
     */
    public static final int GET_setting_DEAL_RESULT=106;

    private RelativeLayout bannerContainer;

    private LinearLayout bottom_ll;
    /**
     * Receives the BannerAd view on load success and the native express ad view in onADLoaded. It
     * is shown or hidden by the show_adv setting.
     */
    private ViewGroup container;
    private List<String> data;
    private EditText editTextSearchFoodName;



    ImageView[] ibNotePic = new ImageView[LIST_NUMS];
	public static DBHelper db;
	public static SQLiteDatabase dbb;

    private Button mPlus;
    private Button mMinus;
    private TextView mFactorText;
    UnifiedBannerView bv_3;
    Button btn_loginNickName;
    Button btn_shai;


    private WebView webview;
    public ProgressBar pb1;
    Context s_context ;
    static String INJECTION_TOKEN = "/android_asset/";
    /**
     * Reset to false before each settings request and set to true in its onFailure callback, which
     * runs on an OkHttp thread rather than the main thread.
     */
    public boolean updateTptimeout = false;

    /**
     * Only the name "handlerNormal2" is recognised. Any other name drops the message without
     * notice. A new Message is built per call, so this is callable from worker and OkHttp threads,
     * and the real work then runs in handleMessage. Exceptions while sending are swallowed.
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
     * Created by the no-argument Handler constructor while the activity is constructed on the main
     * thread, so handleMessage runs on the main thread. That is what allows the settings result to
     * change view visibility.
     */
    public Handler handlerNormal2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_setting:
                    // Runs on the main thread, but do_GET_seting itself moves the request onto a
                    // new thread and OkHttp's dispatcher.
                    do_GET_seting();
                    break;
                case GET_setting_DEAL_RESULT:
                    JSONObject settings = (JSONObject) msg.obj;
                    cm.isXiaoMiAppstore();

                    try {
                        // getString throws when show_adv is absent, so the catch below shows the
                        // ads. For example, {"show_adv":"1"} shows both containers,
                        // {"show_adv":"0"} hides them, and {} shows them.
                        String show_adv = settings.getString("show_adv");
                        if(show_adv.equals("1")){
                            container.setVisibility(View.VISIBLE);
                            bannerContainer_3.setVisibility(View.VISIBLE);
                        }else{
                            container.setVisibility(View.GONE);
                            bannerContainer_3.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any failure reading the setting falls back to showing both containers.
                        // This relies on showBannerAD having assigned container and
                        // bannerContainer_3 before it posted GET_setting.
                        container.setVisibility(View.VISIBLE);
                        bannerContainer_3.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };
    /**
     * Builds a form POST in a new thread and enqueues it, so the network work never blocks the
     * main thread. The result comes back only through throwMessage2. A failed or non-2xx response
     * leaves both ad containers as the layout and earlier calls left them.
     */
    public void do_GET_seting() {

        Runnable r = new Runnable() {
            public void run() {
                //Connect with the server here

                String dt = "";
                // The dt form field picks which settings set the server returns, depending on
                // cm.isXiaoMiAppstore().
                if(cm.isXiaoMiAppstore()){
                    dt="getBasicSetting__for_app___if_show_adv___detail_page";
                }else{
                    dt="getBasicSetting__for_app___for__hua_sb";

                }
                // Host is taken from cm.sess_domain_ats at call time, so it must be set before
                // this runnable runs.
                String url = "https://"+cm.sess_domain_ats+"/"+"a/"+"ttjs_for_ttrl_at_setting.php";

                updateTptimeout = false;

                // A fresh OkHttpClient per request, so no connection pool or settings are shared
                // with other calls.
                OkHttpClient mOkHttpClient = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("dtFrom", "ttrl")
                        .add("dt", dt)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                Call call = mOkHttpClient.newCall(request);

                // Both callbacks run on OkHttp background threads. For that reason they hand
                // results to handlerNormal2 instead of touching views.
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        updateTptimeout = true;
                        cm.printLog("-", "updateTptimeout1");
                        throwMessage2("handlerNormal2", CONNECT_TIME_OUT, "");
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        // Only a 2xx response is parsed. Other responses are closed and post
                        // nothing.
                        if (response.isSuccessful()) {

                            // string() reads the whole body and closes it, so the body cannot be
                            // read again.
                            String result = response.body().string();
                            JSONObject settings = null;
                            try {
                                // The whole body is URL-decoded before JSON parsing, and '+'
                                // becomes a space. For example, %7B%22show_adv%22%3A%221%22%7D
                                // becomes {"show_adv":"1"}.
                                result = URLDecoder.decode(result,
                                        "utf-8");
                                settings = new JSONObject(result);
                                cm.showLogs("f2s"+result);
                                throwMessage2("handlerNormal2",
                                        GET_setting_DEAL_RESULT, settings);
                            } catch (ParseException e) {

                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            response.close();
                        }
                    }
                });
            }



        };

        new Thread(r).start();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mBannerAd is only set by fetchAd. If it is still null, the exception from destroy is
        // caught here rather than ending onDestroy.
        try{
            mBannerAd.destroy();
        }catch(Exception ee){
            ee.printStackTrace();
        }
        if (bv_3 != null) {
            bv_3.destroy();
        }
    }



    /**
     * Current BannerAd instance. fetchAd replaces it, and onDestroy releases it.
     */
    BannerAd mBannerAd;
    // 创建广告加载监听的回调接口
    private BannerAd.BannerLoadListener mBannerLoadListener = new BannerAd.BannerLoadListener() {
        @Override
        public void onBannerAdLoadSuccess() {
            mBannerAd.showAd(container, mBannerInteractionListener);
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            Log.e("AD-BannerActivity", "errorCode " + code + " errorMsg " + msg);
        }
    };

    /**
     * Destroys any previous BannerAd before creating a new one, so at most one instance is held.
     * The result arrives asynchronously through mBannerLoadListener.
     */
    private void fetchAd() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        // 创建广告参数类
        mBannerAd = new BannerAd(MyNongLiPage.this);
        // 使用id加载广告
        mBannerAd.loadAd(BANNER_POS_ID2, mBannerLoadListener);
    }
    /**
     * Every callback only logs under the AD-BannerActivity tag.
     */
    private BannerAd.BannerInteractionListener mBannerInteractionListener = new BannerAd.BannerInteractionListener() {

        @Override
        public void onAdClick() {
            Log.d("AD-BannerActivity", "onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.d("AD-BannerActivity", "onAdShow");
        }

        @Override
        public void onAdDismiss() {
            Log.d("AD-BannerActivity", "onAdDismiss");
        }

        @Override
        public void onRenderSuccess() {
            Log.d("AD-BannerActivity", "onRenderSuccess");
        }

        @Override
        public void onRenderFail(int code, String msg) {
            Log.e("AD-BannerActivity", "onRenderFail errorCode " + code + " errorMsg " + msg);
        }
    };


    /**
     * Order matters here. Both containers are looked up first, because getBanner adds bv_3 to
     * bannerContainer_3 and the settings handler later toggles both of them. Both branches of the
     * isXiaoMiAppstore check load the unified banner.
     */
    private void showBannerAD() {

        container = this.findViewById(R.id.container);
        bannerContainer_3 = (RelativeLayout) this
                .findViewById(R.id.relativelayout_adv3);
        if(cm.isXiaoMiAppstore()){
            getBanner().loadAD();
        }else{
            getBanner().loadAD();
        }



        // The thread only posts GET_setting. The request itself then starts from handleMessage on
        // the main thread.
        Runnable r = new Runnable() {
            public void run() {
                throwMessage2("handlerNormal2",GET_setting, "");
            }
        };
        new Thread(r).start();
        bannerContainer = (RelativeLayout) this
                .findViewById(R.id.relativelayout_adv);
    }

    @SuppressLint({ "JavascriptInterface", "WrongConstant" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mynonglipage);
        cm=new CommonFunction();
        cm.setTitleBar_white_font(this,cm.title_bar_color_bg_0,false);
        context = this;
        s_context = this;
        pb1 = ((ProgressBar) this.findViewById(R.id.progressBar1));
        img_btn_back = (ImageButton) this.findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);

        // getExtras() returns null when the Intent carries no extras, so callers must always
        // supply a Bundle with "pageUrl".
        Bundle b =this.getIntent().getExtras();
        this.page_url_from_bundle = b.getString("pageUrl");
        pageUrlOri = "";

        try {
            // A missing key returns null, and toString then throws. The catch turns that into "",
            // which selects the pageUrl branch below.
            pageUrlOri = b.getString("pageUrlOri").toString();
        } catch (Exception ex) {
            pageUrlOri = "";
        }
        String pageTitle = "";

        try {
            pageTitle = b.getString("pageTitle").toString();
        } catch (Exception ex) {
            pageTitle = "";
        }
        Button nav_title = (Button) findViewById(R.id.nav_title);
        // An empty or absent pageTitle falls back to the fixed default title.
        if (pageTitle.equals("")) {
            nav_title.setText("小感受");
        } else {
            nav_title.setText(pageTitle);
        }


        // 图片缓存目录
        cacheDir = new File(cm.getAppBaseDir() + "/imageCache");
        // Ads are set up only when cm.showAdv is set. Both branches call showBannerAD.
        if (cm.showAdv) {
            bannerContainer = (RelativeLayout) this
                    .findViewById(R.id.relativelayout_adv);
            if(cm.isXiaoMiAppstore()){
                showBannerAD();
            }else{
                showBannerAD();
            }
        }

        Timestamp dbSaveTime = new Timestamp(System.currentTimeMillis());


        // Must be created on the main thread, because its myHandler1 binds to the creating
        // thread's Looper and showContacts relies on that to reach the WebView.
        JavaScriptInterface js = new JavaScriptInterface(this);
        webview = (WebView) findViewById(R.id.webView_commonPage);
        //开启js支持
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets an https page load http subresources instead of blocking them.
        webview.getSettings().setMixedContentMode(
                WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 设置排列方式

        // 设置使支持viewport
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true); // 设置加载进来的页面自适应手机屏幕


        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);

        // 设置是否允许DOM存储API
        webview.getSettings().setDomStorageEnabled(true);
        webview.requestFocus();
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Page scripts reach the bridge as window.MyContent, for example
        // MyContent.openBuyUrl(jsonText).
        webview.addJavascriptInterface(js, "MyContent");

        webview.setWebViewClient(new MyWebViewClient());


        // Shown now, hidden by MyWebViewClient.onPageFinished, and shown again by onPageStarted on
        // each navigation.
        pb1.setVisibility(View.VISIBLE);

        cm.showLog("page_url_from_bundle:::" + this.page_url_from_bundle);
        if (this.pageUrlOri.equals("")) {
            webview.loadUrl(this.page_url_from_bundle+"&t="+System.currentTimeMillis());
        } else {
            webview.loadUrl(this.pageUrlOri);
        }
    }


    public void backToParent() {

        this.finish();
    }
    /**
     * Does nothing if the package is not installed, because getPackageInfo throws, the catch
     * leaves packageinfo null, and the method returns.
     */
    private void doStartApplicationWithPackageName(String packagename) {

        // 通过包名获取此APP详细信息，包括Activities、services、versioncode、name等等
        PackageInfo packageinfo = null;
        try {
            packageinfo = getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
        }
        if (packageinfo == null) {
            return;
        }

        try {
            // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            // Limits the query to launcher activities of that one package.
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageinfo.packageName);

            // 通过getPackageManager()的queryIntentActivities方法遍历
            List<ResolveInfo> resolveinfoList = getPackageManager()
                    .queryIntentActivities(resolveIntent, 0);

            // next() throws when the package has no launcher activity. The outer catch absorbs
            // that, so nothing starts. When several match, only the first is used.
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                // packagename = 参数packname
                String packageName = resolveinfo.activityInfo.packageName;
                // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
                String className = resolveinfo.activityInfo.name;
                // LAUNCHER Intent
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                // 设置ComponentName参数1:packagename参数2:MainActivity路径
                ComponentName cn = new ComponentName(packageName, className);

                // An explicit component, so the intent opens exactly that launcher activity.
                intent.setComponent(cn);
                startActivity(intent);
            }
        } catch (Exception ex) {
        }

    }



    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The back image button simply finishes the activity, which returns to whatever started
        // it.
        if (id == R.id.img_btn_back) {
            finish();

        }
    }

    public class JavaScriptInterface {
        // 实现能够去获取到页面中的图片标签内容
        private String htmlPic;
        // 实现能够去获取到页面中的标签内容
        private String htmlBody;
        private android.os.Handler myHandler;
        final android.os.Handler myHandler1 = new android.os.Handler();
        // Context对象
        Context mContext;
        /** 实例化WebView相应的Context对象 **/
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * The JSON must contain all five keys apkName1, className1, pageUrl, copyString and
         * copyTip. If any is missing, getString throws before the clipboard is touched, and
         * nothing happens. Otherwise copyString goes to the clipboard, copyTip is shown as a long
         * toast, and a fixed package is launched if installed.
         */
        @JavascriptInterface
        public void openBuyUrl(String jsontext) {

            try {
                JSONObject json = new JSONObject(jsontext);

                String apkName1 = json.getString("apkName1");
                String className1 = json.getString("className1");
                String pageUrl = json.getString("pageUrl");
                String copyString = json.getString("copyString");
                String copyTip = json.getString("copyTip");
                // getSystemService belongs to the enclosing activity, not to mContext.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData
                        .newPlainText(
                                "text",
                                copyString));



                cm.showToast( copyTip, mContext,
                        "long");
                // Silently skipped when that package is not installed, as
                // doStartApplicationWithPackageName returns early.
                doStartApplicationWithPackageName("com.taobao.taobao");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @JavascriptInterface
        public void setShareUrl(String jsontext) {
            // Only prints the received text to standard output.
            System.out.println(jsontext);
        }
        /**
         * Wraps htmlPic and htmlBody in a one-element JSON array and passes it to the page's
         * show() function.
         */
        @JavascriptInterface
        public void showContacts() {
            JSONObject obj1 = new JSONObject();
            final JSONArray jsonArry = new JSONArray();
            try {
                obj1.put("pic", htmlPic);
                obj1.put("content", htmlBody);
                jsonArry.put(obj1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posted to myHandler1 because this method runs on a bridge thread, and
            // WebView.loadUrl must run on the UI thread. The array text is placed inside single
            // quotes in the script.
            myHandler1.post(new Runnable() {
                @Override
                public void run() {
                    /** 调用JS中的方法 **/
                    webview.loadUrl("javascript:show('" + jsonArry
                            + "')");

                }
            });
        }
    }
    /**
     * Keeps navigation inside this WebView and ties the progress bar to page load start and
     * finish.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pb1.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            pb1.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no bv_3, which is only created by getBanner, the failure toast is shown instead.
        if (bv_3 != null) {
            if (isChecked) {
                try {
                    // Checked sets the interval to 8, and unchecked restores 10, replacing the 15
                    // set in getBanner.
                    int i = 8;
                    bv_3.setRefresh(i);
                    Toast.makeText(MyNongLiPage.this, "轮播时间间隔设置为:" + i,
                            Toast.LENGTH_LONG).show();
                } catch (NumberFormatException e) {
                    Toast.makeText(MyNongLiPage.this, "请输入合法的轮播时间间隔!",
                            Toast.LENGTH_LONG).show();
                }
            } else {
                int DEFAULT_REFRESH_TIME = 10;
                bv_3.setRefresh(DEFAULT_REFRESH_TIME);
                Toast.makeText(MyNongLiPage.this, "轮播时间间隔恢复默认",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(MyNongLiPage.this, "轮播时间间隔设置失败!",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns a brace-wrapped summary with unquoted keys, which is not strict JSON, or null for a
     * null player. For example, state 1, duration 30000 and position 5000 give
     * "{state:1,duration:30000,position:5000}".
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:"
                    + videoPlayer.getCurrentPosition() + "}";
        }
        return null;
    }
    /**
     * Attached in onADLoaded only to ads whose pattern type is 2. Every callback only logs.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView adView) {
            Log.i("AD-BannerActivity", "onVideoInit: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Log.i("AD-BannerActivity", "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
            Log.i("AD-BannerActivity", "onVideoCached");
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long l) {
            Log.i("AD-BannerActivity", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i("AD-BannerActivity", "onVideoStart: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Log.i("AD-BannerActivity", "onVideoPause: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Log.i("AD-BannerActivity", "onVideoComplete: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));

        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError adError) {
            Log.i("AD-BannerActivity", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            Log.i("AD-BannerActivity", "onVideoPageOpen");

        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            Log.i("AD-BannerActivity", "onVideoPageClose");
        }
    };
    /**
     * Builds a native express ad that fills the width and wraps its height. Video autoplays muted,
     * and only on Wi-Fi. Results arrive in onADLoaded or onNoAD on this activity.
     */
    private void refreshAd() {
        nativeExpressAD = new NativeExpressAD(this, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setVideoPlayPolicy(1);

        // Passes 1 to loadAD. onADLoaded uses only the first view of the returned list.
        nativeExpressAD.loadAD(1);
    }
    @Override
    public void onNoAD(AdError adError) {
        Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }
    @Override
    public void onADReceive() {
        Log.i("AD-BannerActivity", "onADReceive");
    }
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // list.get(0) below throws if the list is empty.
        Log.i("AD-BannerActivity", "onADLoaded: " + list.size());
        // The previous view is destroyed before being replaced, so only one native ad view is
        // alive.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();

        }
        nativeExpressADView = list.get(0);
        // Only ads whose pattern type is 2 get mediaListener, so video events are logged only for
        // them.
        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            nativeExpressADView.setMediaListener(mediaListener);
        }
        nativeExpressADView.render();
        // Existing children, such as a BannerAd view, are removed, so the native ad is the only
        // child of container.
        if(container.getChildCount()>0){
            container.removeAllViews();
        }
        container.addView(nativeExpressADView);
    }
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("AD-BannerActivity", "onRenderFail");
    }
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("AD-BannerActivity", "onRenderSuccess");
    }
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("AD-BannerActivity", "onADExposure");
    }
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("AD-BannerActivity", "onADClicked");
    }
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("AD-BannerActivity", "onADClosed");
    }
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("AD-BannerActivity", "onADLeftApplication");
    }
    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("AD-BannerActivity", "onADOpenOverlay");
    }
    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("AD-BannerActivity", "onADCloseOverlay");
    }
    /**
     * 配置变化时按当前屏幕宽度重新设置Banner的大小
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bv_3 != null) {
            // Recomputes the size from the current display width, keeping the 6.4:1 ratio after
            // rotation.
            bv_3.setLayoutParams(getUnifiedBannerLayoutParams());
        }
    }
    /**
     * 重新创建Banner，按6.4:1的宽高比加入容器
     */
    private UnifiedBannerView getBanner() {
        if (bv_3 != null) {
            // The old banner is removed and destroyed before a new one is made, so
            // bannerContainer_3 only ever holds one banner.
            bannerContainer_3.removeView(bv_3);
            bv_3.destroy();
        }
        bv_3 = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", this);
        // Rotation interval 15. onCheckedChanged may later override it with 8 or 10.
        bv_3.setRefresh(15);
        bannerContainer_3.addView(bv_3, getUnifiedBannerLayoutParams());
        return bv_3;
    }
    /**
     * Width is the full display width and height is width divided by 6.4, rounded. For example,
     * 1080 px gives 168.75, rounded to 169 px.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    /**
     * These no-argument callbacks receive events from bv_3, for which this activity is the
     * listener. They do nothing.
     */
    @Override
    public void onADClosed() {

    }
    @Override
    public void onADExposure() {

    }
    @Override
    public void onADClicked() {

    }
    @Override
    public void onADLeftApplication() {

    }
    @Override
    public void onADOpenOverlay() {

    }
    @Override
    public void onADCloseOverlay() {

    }

}
