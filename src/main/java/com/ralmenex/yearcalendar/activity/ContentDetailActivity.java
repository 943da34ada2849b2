/*
 * Shows one content item fetched by id. The screen has a header of text and counts, a video or
 * first image in one WebView, and an HTML description in a second WebView that grows to fit its
 * page. onCreate reads the ids passed in the Intent, wires the views and WebViews, then calls
 * loadContent. Its success callback fills the screen through bindContentItem, sends a view record
 * and, if the user agreed to the stored terms, loads a banner ad. The reward, favorite,
 * unfavorite, view and like requests all post to AppState.API_URL and share the requestInFlight
 * flag, so none of them is sent while it is set. The description WebView learns its height from
 * injected JavaScript through the JsBridge exposed as "Android".
 */
package com.ralmenex.yearcalendar.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import com.ralmenex.yearcalendar.R;
import com.ralmenex.yearcalendar.activity.widget.AutoHeightWebView;
import com.ralmenex.yearcalendar.activity.widget.NoScrollWebView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import model.ContentItem;
import net.ContentParser;
import net.HttpRequester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity passes itself as the listener when it builds each UnifiedBannerView, so the ad
 * callbacks at the end of the class receive that banner's events.
 */
public class ContentDetailActivity extends BaseActivity implements UnifiedBannerADListener {
    public static final String LOG_TAG = "ContentDetailActivity";
    public static final String AD_LOG_TAG = "AD-BannerActivity";
    /**
     * Guard shared by addFavorite, removeFavorite, likeContent, recordView and submitJifenReward.
     * Each of them returns at once if it is already true, and otherwise sets it to true before
     * posting.
     */
    public boolean requestInFlight = false;
    public AppState appState;
    /**
     * Detail endpoint used by loadContent, read from AppState rather than from the Intent.
     */
    public String contentUrl;
    public Context appContext;
    public View adContainer;
    public AutoHeightWebView contentWebView;
    public NoScrollWebView videoWebView;
    public TextView titleView;
    public TextView authorView;
    public TextView viewCountView;
    public TextView favoriteCountView;
    public TextView likeCountView;
    public TextView addDateView;
    public TextView summaryView;
    public LinearLayout likeButton;
    public LinearLayout favoriteButton;
    public ImageView likeIcon;
    public ImageView favoriteIcon;
    public TextView likeCountBottom;
    public TextView favoriteCountBottom;
    public TextView jifenTipView;
    public LinearLayout jifenLayout;
    public Button getJifenButton;

    /**
     * These three are filled from Intent extras and sent unchanged as xiang_qing_type, sp_x_x and
     * sp_x in the API_URL requests; getStringExtra yields null when an extra is missing.
     */
    public String contentType = "";
    public String spXx = "";
    public String spX = "";
    /**
     * Set from the bound item. Only the exact string "yes" shows the reward controls and lets
     * submitJifenReward send. It stays "" until an item is bound, so before that the reward
     * request is never sent.
     */
    public String showJifenTip = "";
    public TextView addJifenTip;

    /**
     * Local copies of the item's counts, set in populateContent and sent back to the server as
     * zanX, viewX and shouCangX.
     */
    public int likeCount = 0;
    public int viewCount = 0;
    public int favoriteCount = 0;
    /**
     * favorited decides whether a tap on the favorite button calls addFavorite or removeFavorite,
     * and both flags choose icons and tints in refreshCounters. liked starts false and
     * populateContent does not set it from the item.
     */
    public boolean favorited = false;
    public boolean liked = false;

    public ViewGroup bannerContainer;
    public UnifiedBannerView bannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setupStatusBar();
        // setContentView must come before every findViewById below, or those lookups return null.
        setContentView(R.layout.activity_content_detail);
        appContext = this;
        requestInFlight = false;
        appState = new AppState();
        contentUrl = appState.getContentUrl();
        appState.init(this, AppState.CONFIG_URL, true);

        // An empty or missing sp_id skips the fetch entirely and only shows a toast.
        String spId = getIntent().getStringExtra("sp_id");
        int spPid = getIntent().getIntExtra("sp_pid", 0);
        contentType = getIntent().getStringExtra("xiang_qing_type");
        spXx = getIntent().getStringExtra("sp_x_x");
        spX = getIntent().getStringExtra("sp_x");

        adContainer = findViewById(R.id.adv_500);
        contentWebView = findViewById(R.id.web_view);
        videoWebView = findViewById(R.id.video_webview);
        ImageView backButton = findViewById(R.id.iv_back);

        titleView = findViewById(R.id.tv_title);
        authorView = findViewById(R.id.tv_author_name);
        viewCountView = findViewById(R.id.tv_view_count);
        favoriteCountView = findViewById(R.id.tv_shou_cang_count);
        likeCountView = findViewById(R.id.tv_like_count);
        addDateView = findViewById(R.id.tv_add_date);
        summaryView = findViewById(R.id.tv_summary);
        likeButton = findViewById(R.id.btn_like);
        favoriteButton = findViewById(R.id.btn_favorite);
        likeIcon = findViewById(R.id.iv_like_icon);
        favoriteIcon = findViewById(R.id.iv_favorite_icon);
        likeCountBottom = findViewById(R.id.tv_like_count_bottom);
        favoriteCountBottom = findViewById(R.id.tv_favorite_count_bottom);

        jifenTipView = findViewById(R.id.tv_tip_getjifen);
        jifenLayout = findViewById(R.id.ll_get_jifen);
        getJifenButton = findViewById(R.id.btn_get_jifen);
        addJifenTip = findViewById(R.id.tv_addjifen_tip);
        // The reward views all start hidden; updateTipVisibility decides their final state one
        // second after an item is bound.
        addJifenTip.setText("");
        addJifenTip.setVisibility(View.GONE);

        jifenTipView.setVisibility(View.GONE);
        jifenLayout.setVisibility(View.GONE);
        getJifenButton.setVisibility(View.GONE);

        getJifenButton.setOnClickListener(v -> submitJifenReward());

        if (likeButton != null) {
            likeButton.setOnClickListener(v -> likeContent());
        }

        if (favoriteButton != null) {
            // One button both adds and removes, chosen by the favorited flag; while
            // requestInFlight is set, neither request is sent.
            favoriteButton.setOnClickListener(v -> {
                if (favorited) {
                    removeFavorite();
                } else {
                    addFavorite();
                }
            });
        }

        // Configures the video WebView, so it must run after setContentView has created
        // videoWebView.
        setupWebViews();
        // Remote WebView debugging is on only when the app is built debuggable, judged from the
        // FLAG_DEBUGGABLE bit of ApplicationInfo.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        if (backButton != null) {
            // Sends the back icon through the dispatcher so it takes the same finish-and-slide
            // path as the system back press registered in setupBackHandler.
            backButton.setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        }

        setupBackHandler();

        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDomStorageEnabled(true);
        // With overview mode off and wide viewport on, the description page is laid out by its own
        // viewport meta tag instead of being zoomed out to fit.
        contentWebView.getSettings().setLoadWithOverviewMode(false);
        contentWebView.getSettings().setUseWideViewPort(true);
        contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The name "Android" must match the object the injected script calls in
        // evaluateContentHeight; renaming one without the other stops every height update.
        contentWebView.addJavascriptInterface(new JsBridge(), "Android");
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Measures when the page finishes. ProgressChromeClient triggers a second
                // measurement 500 ms after progress reaches 100, so one load can be measured more
                // than once, and each run just sets the height again.
                evaluateContentHeight();
            }
        });

        contentWebView.setWebChromeClient(new ProgressChromeClient(this));

        if (spId != null && !spId.isEmpty()) {
            loadContent(spId);
        } else {
            Toast.makeText(this, "内容ID为空", Toast.LENGTH_SHORT).show();
        }

        // Read by createBannerAd whenever a banner is built and attached.
        bannerContainer = this.findViewById(R.id.container2);
    }

    /**
     * Colors the status bar with top_nav_title_bg_color_1. The translucent flag must be cleared
     * and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, or setStatusBarColor has no effect. From API 23
     * (M) the light-status-bar flag switches the status icons to dark; older versions keep the
     * default icons.
     */
    public final void setupStatusBar() {
        final int sdkVersion = Build.VERSION.SDK_INT;
        final Window window = getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_nav_title_bg_color_1));

        if (sdkVersion >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Registers an always-enabled callback tied to this activity's lifecycle. Every back press
     * then finishes the activity and plays the slide_in_left/slide_out_right pair instead of the
     * default transition.
     */
    public final void setupBackHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Sets up the WebView that shows the video or image. JavaScript and DOM storage are on, media
     * may start without a user gesture, and file and content access are allowed. Its two clients
     * only log progress, page completion and load errors.
     */
    public final void setupWebViews() {
        videoWebView.getSettings().setJavaScriptEnabled(true);
        videoWebView.getSettings().setDomStorageEnabled(true);
        videoWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        videoWebView.getSettings().setLoadWithOverviewMode(true);
        videoWebView.getSettings().setUseWideViewPort(true);
        videoWebView.getSettings().setAllowFileAccess(true);
        videoWebView.getSettings().setAllowContentAccess(true);

        videoWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d(LOG_TAG, "WebView加载进度: " + newProgress + "%");
            }
        });

        videoWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(LOG_TAG, "WebView页面加载完成");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(LOG_TAG, "WebView加载错误: " + description);
            }
        });
        videoWebView.setBackgroundColor(0xFFFFFF);
    }

    /**
     * Builds a self-contained HTML page holding one full-width video element. Both URLs go through
     * TextUtils.htmlEncode, so quotes and angle brackets are escaped inside the attribute values.
     * A null videoUrl gives an empty src, and a null or empty poster leaves out the attribute.
     * With autoPlay false, as populateContent passes, only metadata is preloaded until the user
     * presses play.
     */
    public final String buildVideoHtml(String videoUrl, String posterUrl, boolean autoPlay) {
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>");
        html.append("<html>");
        html.append("<head>");
        html.append("<meta charset='UTF-8'>");
        html.append("<meta name='viewport' content='width=device-width, initial-scale=1.0'>");
        html.append("<style>");
        html.append("* { margin: 0; padding: 0; }");
        html.append("body { background: #ffffff; min-height: 200px; }");
        html.append("video { width: 100%; height: auto; display: block; background: #ffffff; }");
        html.append("</style>");
        html.append("</head>");
        html.append("<body>");
        html.append("<video controls playsinline webkit-playsinline");
        if (posterUrl != null && !posterUrl.isEmpty()) {
            html.append(" poster=\"").append(TextUtils.htmlEncode(posterUrl)).append("\"");
        }
        if (autoPlay) {
            html.append(" autoplay");
        }
        html.append(" preload='metadata'>");
        html.append("<source src=\"").append(videoUrl == null ? "" : TextUtils.htmlEncode(videoUrl)).append("\" type=\"video/mp4\">");
        html.append("您的浏览器不支持HTML5视频");
        html.append("</video>");
        html.append("<script>");
        // The script only logs media events; on a video error it appends a red message paragraph
        // to the body.
        html.append("var v = document.querySelector('video');");
        html.append("v.addEventListener('loadstart', function() { console.log('loadstart'); });");
        html.append("v.addEventListener('loadedmetadata', function() { console.log('loadedmetadata'); });");
        html.append("v.addEventListener('canplay', function() { console.log('canplay'); });");
        html.append("v.addEventListener('error', function(e) { ");
        html.append("console.log('error:', e); ");
        html.append("document.body.innerHTML += '<p style=\"color:#f00;padding:10px;\">视频加载失败</p>'; ");
        html.append("});");
        html.append("</script>");
        html.append("</body>");
        html.append("</html>");
        return html.toString();
    }

    /**
     * Posts a get_content_detail request for spId to contentUrl, and only the first item
     * ContentParser returns is used. That item is bound to the views, then the banner check runs.
     * A null or empty list, or any exception thrown while parsing, binding or loading the banner,
     * ends in a toast instead; onError shows the error text in a toast.
     */
    public final void loadContent(String spId) {
        Log.d(LOG_TAG, "开始加载内容详情，sp_id: " + spId);
        Log.d(LOG_TAG, "请求URL: " + contentUrl);
        // Every request in this class calls attachContext with the activity right before building
        // its parameters.
        appState.attachContext(appContext);

        Map<String, String> params = new HashMap<>();
        params.put("dt", "get_content_detail");
        params.put("sp_id", spId);
        params.put("t_en", appState.getTEn());
        params.put("m_en", appState.getMEn());

        HttpRequester.post(appState, contentUrl, params, new HttpRequester.Callback() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    Log.d(LOG_TAG, "API返回成功，原始数据: " + json.toString());

                    List<ContentItem> items = ContentParser.parseItems(json);
                    Log.d(LOG_TAG, "解析后的数据条数: " + (items != null ? items.size() : 0));

                    if (items != null && !items.isEmpty()) {
                        ContentItem item = items.get(0);
                        Log.d(LOG_TAG, "ContentItem详情 - 标题: " + item.getTitle());
                        Log.d(LOG_TAG, "ContentItem详情 - sp_mp4_url: " + item.getMp4Url());
                        Log.d(LOG_TAG, "ContentItem详情 - videoUrl: " + item.getVideoUrl());
                        Log.d(LOG_TAG, "ContentItem详情 - 图片数量: " + (item.getImages() != null ? item.getImages().size() : 0));

                        bindContentItem(item);
                        showBannerIfAgreed();
                    } else {
                        Log.e(LOG_TAG, "内容数据为空");
                        Toast.makeText(ContentDetailActivity.this, "内容不存在", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "解析数据失败", e);
                    e.printStackTrace();
                    Toast.makeText(ContentDetailActivity.this, "解析数据失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(ContentDetailActivity.this, "加载失败: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the banner and shows its container only when the stored user_check_xie_yi preference
     * equals "tong-yi". Any other value, including the "" default, leaves the ad area as the
     * layout set it. loadBannerAd repeats the same check.
     */
    public final void showBannerIfAgreed() {
        boolean userAgreed = appState.getPreference(appContext, "user_check_xie_yi", "")
                .equals("tong-yi");
        if (userAgreed) {
            loadBannerAd();
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view record is sent right after the screen is filled. Because it sets requestInFlight, a
     * like or favorite tapped while it is pending returns without sending.
     */
    public final void bindContentItem(ContentItem item) {
        populateContent(item);
        recordView();
    }

    /**
     * Loads the item's own url into the video WebView; a null item is ignored.
     */
    public final void loadItemUrl(ContentItem item) {
        if (item == null) {
            return;
        }
        videoWebView.loadUrl(item.getUrl());
    }

    /**
     * Copies the item into the header views and the count fields, then decides what the media
     * WebView shows and loads the description. Counts are shown as the number followed by a
     * suffix, so a like count of 12 becomes "12 " plus the like suffix.
     */
    public final void populateContent(ContentItem item) {
        if (item == null) {
            return;
        }

        titleView.setText(item.getTitle());
        authorView.setText(item.getAuthor());
        favoriteCountView.setText(item.getFavoriteCount() + " 收藏");
        viewCountView.setText(item.getViewCount() + " 浏览");
        likeCountView.setText(item.getLikeCount() + " 赞");
        addDateView.setText(item.getAddDate() != null ? item.getAddDate() : "");

        likeCount = item.getLikeCount();
        viewCount = item.getViewCount();
        favoriteCount = item.getFavoriteCount();
        favorited = item.isFavorited();
        showJifenTip = item.getShowJifenTip();

        // The reward controls are shown or hidden one second later on the main thread, reading the
        // showJifenTip value assigned just above.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTipVisibility();
            }
        }, 1000);

        // Must follow the field assignments above, since it renders likeCount, favoriteCount,
        // favorited and liked.
        refreshCounters();

        // A summary that is blank after trimming hides the view rather than leaving an empty gap.
        if (item.getSummary().trim().equals("")) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(item.getSummary());
            summaryView.setVisibility(View.VISIBLE);
        }

        Log.d(LOG_TAG, "检查视频URL: " + (item.getMp4Url() != null ? item.getMp4Url() : "null"));
        Log.d(LOG_TAG, "WebView可见性: " + videoWebView.getVisibility());

        // Media choice: a non-empty mp4 URL always wins over the image list.
        if (item.getMp4Url() != null && !item.getMp4Url().isEmpty()) {
            String videoUrl = item.getMp4Url();

            Log.d(LOG_TAG, "=== 开始加载视频 ===");
            Log.d(LOG_TAG, "视频URL: " + videoUrl);

            videoWebView.setVisibility(View.VISIBLE);
            Log.d(LOG_TAG, "WebView设置为VISIBLE");

            String videoHtml;
            String posterUrl = "";

            // Poster choice is the item's poster URL if present, otherwise the first image,
            // otherwise none. For example, no poster and images [a, b] gives poster a.
            if (item.getPosterUrl() != null && !item.getPosterUrl().isEmpty()) {
                posterUrl = item.getPosterUrl();
                Log.d(LOG_TAG, "视频封面URL: " + posterUrl);
            } else if (item.getImages() != null && !item.getImages().isEmpty()) {
                posterUrl = item.getImages().get(0);
                Log.d(LOG_TAG, "使用第一张图片作为封面: " + posterUrl);
            }

            videoHtml = buildVideoHtml(videoUrl, posterUrl, false);

            Log.d(LOG_TAG, "===== 生成的HTML开始 =====");
            Log.d(LOG_TAG, videoHtml);
            Log.d(LOG_TAG, "===== 生成的HTML结束 =====");

            // AppState.BASE_URL is the base, so relative URLs inside the generated page resolve
            // against it.
            videoWebView.loadDataWithBaseURL(AppState.BASE_URL, videoHtml, "text/html", "UTF-8", null);

            Log.d(LOG_TAG, "loadDataWithBaseURL 调用完成");

            // Diagnostic only: logs the WebView's size and visibility two seconds after loading
            // starts.
            videoWebView.postDelayed(() -> {
                Log.d(LOG_TAG, "2秒后检查 - WebView高度: " + videoWebView.getHeight());
                Log.d(LOG_TAG, "2秒后检查 - WebView宽度: " + videoWebView.getWidth());
                Log.d(LOG_TAG, "2秒后检查 - WebView可见性: " + videoWebView.getVisibility());
            }, 2000);
        } else {
            Log.d(LOG_TAG, "没有视频，只显示图片");
            // Without a video the WebView still becomes visible. If there are also no images,
            // nothing new is loaded into it here.
            videoWebView.setVisibility(View.VISIBLE);
            if (item.getImages() != null && !item.getImages().isEmpty()) {
                String firstImageUrl = item.getImages().get(0);
                Log.d(LOG_TAG, "图片URL: " + firstImageUrl);
                // The image URL is HTML-encoded before it goes into the single-quoted src
                // attribute.
                String imageHtml = "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width, initial-scale=1.0'>"
                        + "<style>body { margin: 0; padding: 0; background: #ffffff; }"
                        + "img { width: 100%; height: auto; display: block; }</style>"
                        + "</head><body><img src='" + (firstImageUrl == null ? "" : TextUtils.htmlEncode(firstImageUrl)) + "' /><p style='color: #ffffff;height:1px;font-size:1px;'>&nbsp;</p></body></html>";
                videoWebView.loadDataWithBaseURL(AppState.BASE_URL, imageHtml, "text/html", "UTF-8", null);
            }
        }

        // The description HTML goes into the body exactly as received. The wrapper styles cap
        // images at the viewport width, indent blockquotes and set body margins, and the
        // page-finished hook then measures the result for AutoHeightWebView.
        if (item.getDescHtml() != null && !item.getDescHtml().isEmpty()) {
            appState.logEvent("desc-tw");
            String descHtml = "<html><head>"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                    + "<style> blockquote { display:block;border-left:10px solid #eeeeee; margin-left:0rem; padding-left:20px;} "
                    + " hr {height:0px;border:none;margin:0;;border-top: 2px solid #eeeeee;} "
                    + "body {border:0px solid; margin:20px 5px 20px 5px; font-size: 16px; line-height: 1.6; } "
                    + "img { max-width: 100%; height: auto; }</style>"
                    + "</head><body>"
                    + item.getDescHtml()
                    + "</body></html>";
            contentWebView.loadDataWithBaseURL(AppState.BASE_URL, descHtml, "text/html", "UTF-8", null);
        }
    }

    /**
     * Writes likeCount and favoriteCount into the bottom bar. It also picks the selected or plain
     * icon and tint for favorite and like from favorited and liked. Each view is null-checked, and
     * a missing one is skipped.
     */
    public final void refreshCounters() {

        appState.logEvent("tvFavoriteCountBottom");
        appState.logEvent(favoriteCountBottom);

        if (likeCountBottom != null) {
            likeCountBottom.setText(String.valueOf(likeCount));
        }
        if (favoriteCountBottom != null) {
            favoriteCountBottom.setText(String.valueOf(favoriteCount));
        }

        if (favoriteIcon != null) {
            if (favorited) {
                favoriteIcon.setImageResource(R.drawable.ic_favorite_selected);
                favoriteIcon.setColorFilter(ContextCompat.getColor(this, R.color.yes_shou_cang));
            } else {
                favoriteIcon.setImageResource(R.drawable.ic_favorite);
                favoriteIcon.setColorFilter(ContextCompat.getColor(this, R.color.not_shou_cang));
            }
        }

        if (likeIcon != null) {
            if (liked) {
                likeIcon.setImageResource(R.drawable.ic_like_selected);
                likeIcon.setColorFilter(ContextCompat.getColor(this, R.color.yes_zan));
            } else {
                likeIcon.setImageResource(R.drawable.ic_like);
                likeIcon.setColorFilter(ContextCompat.getColor(this, R.color.not_zan));
            }
        }
    }

    /**
     * Shows all four reward views when showJifenTip is exactly "yes" and hides them otherwise, so
     * the four always change together.
     */
    public final void updateTipVisibility() {
        if (showJifenTip.equals("yes")) {
            jifenTipView.setVisibility(View.VISIBLE);
            jifenLayout.setVisibility(View.VISIBLE);
            getJifenButton.setVisibility(View.VISIBLE);
            addJifenTip.setVisibility(View.VISIBLE);
        } else {
            jifenTipView.setVisibility(View.GONE);
            jifenLayout.setVisibility(View.GONE);
            getJifenButton.setVisibility(View.GONE);
            addJifenTip.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the addJifen request only while the reward tip is active and no other request is in
     * flight; the response goes to a JifenCallback given this activity.
     */
    public final void submitJifenReward() {
        if (showJifenTip.equals("yes")) {
            if (requestInFlight) {
                return;
            }

            requestInFlight = true;
            appState.attachContext(appContext);

            String requestUrl = AppState.API_URL;
            Map<String, String> params = new HashMap<>();
            params.put("dtttt", "addJifen");
            params.put("ver2", appState.getVersion());
            params.put("sp_x", spX);
            params.put("sp_x_x", spXx);
            params.put("xiang_qing_type", contentType);
            params.put("t_en", appState.getTEn());
            params.put("m_en", appState.getMEn());

            appState.logEvent("addJifen___1");

            HttpRequester.post(appState, requestUrl, params, new JifenCallback(this));
        }
    }

    /**
     * Sends addShouCang with the current favoriteCount as shouCangX; the reply goes to a
     * FavoriteCallback given this activity.
     */
    public final void addFavorite() {
        if (requestInFlight) {
            return;
        }

        requestInFlight = true;
        appState.attachContext(appContext);

        String requestUrl = AppState.API_URL;
        Map<String, String> params = new HashMap<>();
        params.put("dtttt", "addShouCang");
        params.put("ver2", appState.getVersion());
        params.put("sp_x", spX);
        params.put("sp_x_x", spXx);
        params.put("xiang_qing_type", contentType);
        params.put("shouCangX", String.valueOf(favoriteCount));
        params.put("t_en", appState.getTEn());
        params.put("m_en", appState.getMEn());

        appState.logEvent("shouCangX___1");

        HttpRequester.post(appState, requestUrl, params, new FavoriteCallback(this));
    }

    /**
     * Counterpart of addFavorite that sends delShouCang. Unlike the other requests here, it
     * carries no xiang_qing_type parameter.
     */
    public final void removeFavorite() {
        if (requestInFlight) {
            return;
        }

        requestInFlight = true;
        appState.attachContext(appContext);

        String requestUrl = AppState.API_URL;
        Map<String, String> params = new HashMap<>();
        params.put("dtttt", "delShouCang");
        params.put("ver2", appState.getVersion());
        params.put("sp_x", spX);
        params.put("sp_x_x", spXx);
        params.put("shouCangX", String.valueOf(favoriteCount));
        params.put("t_en", appState.getTEn());
        params.put("m_en", appState.getMEn());

        appState.logEvent("del_shouCangX___1");

        HttpRequester.post(appState, requestUrl, params, new UnfavoriteCallback(this));
    }

    /**
     * Reports a view with the server's count as viewX. It is reached once per successful load,
     * through bindContentItem.
     */
    public final void recordView() {
        if (requestInFlight) {
            return;
        }

        requestInFlight = true;
        appState.attachContext(appContext);

        String requestUrl = AppState.API_URL;
        Map<String, String> params = new HashMap<>();
        params.put("dtttt", "addView");
        params.put("ver2", appState.getVersion());
        params.put("sp_x", spX);
        params.put("sp_x_x", spXx);
        params.put("xiang_qing_type", contentType);
        params.put("viewX", String.valueOf(viewCount));
        params.put("t_en", appState.getTEn());
        params.put("m_en", appState.getMEn());

        appState.logEvent("viewX___1");

        HttpRequester.post(appState, requestUrl, params, new ViewCallback(this));
    }

    /**
     * Sends addZan with the current likeCount as zanX. The button calls it on every tap, and the
     * requestInFlight check drops taps made while any request is pending.
     */
    public final void likeContent() {
        if (requestInFlight) {
            return;
        }

        requestInFlight = true;
        appState.attachContext(appContext);

        String requestUrl = AppState.API_URL;
        Map<String, String> params = new HashMap<>();
        params.put("dtttt", "addZan");
        params.put("ver2", appState.getVersion());
        params.put("sp_x", spX);
        params.put("sp_x_x", spXx);
        params.put("xiang_qing_type", contentType);
        params.put("zanX", String.valueOf(likeCount));
        params.put("t_en", appState.getTEn());
        params.put("m_en", appState.getMEn());

        appState.logEvent("zanX___1");

        HttpRequester.post(appState, requestUrl, params, new ZanCallback(this));
    }

    public void onStartHook() {
    }

    public void onStopHook() {
    }

    @Override
    protected void onDestroy() {
        // Releases the banner made by createBannerAd before the activity is torn down.
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Uses the superclass back handling, then plays the same slide animation that setupBackHandler
     * uses.
     */
    public void exitWithAnimation() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Replaces any earlier banner: the old one is removed from bannerContainer and destroyed
     * first, so this method leaves at most one banner in the container. Layout params come from
     * getUnifiedBannerLayoutParams.
     */
    public final UnifiedBannerView createBannerAd() {
        if (bannerView != null) {
            bannerContainer.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this);
        bannerView.setRefresh(15);
        bannerContainer.addView(bannerView, getUnifiedBannerLayoutParams());
        return bannerView;
    }

    /**
     * Sizes the banner to the full screen width with a 640:100 aspect ratio. For example, a width
     * of 1080 px gives a height of round(1080 / 6.4) = round(168.75) = 169 px.
     */
    public final FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / (640.0f / 100)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the banner size after a configuration change such as rotation, since the
        // screen width the ratio depends on may differ.
        super.onConfigurationChanged(newConfig);
        if (bannerView != null) {
            bannerView.setLayoutParams(getUnifiedBannerLayoutParams());
        }
    }

    /**
     * Checks the agreement preference again, then builds the banner and starts loading it. Any
     * exception is logged through appState and printed rather than propagated.
     */
    public final void loadBannerAd() {
        try {
            if (appState == null || !appState.getPreference(appContext, "user_check_xie_yi", "")
                    .equals("tong-yi")) {
                appState.logEvent("用户未同意协议，不加载广告");
                return;
            }
            UnifiedBannerView banner = this.createBannerAd();
            if (banner != null) {
                banner.loadAD();
                appState.logEvent("腾讯 Banner 广告开始加载");
            }
        } catch (Exception e) {
            appState.logEvent("加载 Banner 广告失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onADReceive() {
        // Of the banner callbacks, only receipt and onNoAD log anything; the rest are empty.
        Log.i(LOG_TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onNoAD(AdError adError) {
        // Load failures are logged with the ad error code and message under the AD_DEMO tag rather
        // than LOG_TAG.
        Log.i(
                "AD_DEMO",
                String.format("onADError, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Static class holding the activity explicitly. When progress reaches 100 it waits 500 ms
     * before measuring, which leaves time for layout after the last progress event.
     */
    public static class ProgressChromeClient extends WebChromeClient {
        private final ContentDetailActivity activity;

        public ProgressChromeClient(ContentDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                view.postDelayed(() -> activity.evaluateContentHeight(), 500);
            }
        }
    }

    /**
     * Page script calls these methods off the UI thread, so the height is applied inside
     * runOnUiThread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void setContentHeight(int height) {
            runOnUiThread(() -> {
                if (height > 0) {
                    // The page reports CSS pixels; multiplying by display density gives device
                    // pixels, and 40 px is added on top. For example, 500 at density 3.0 gives
                    // 1500 + 40 = 1540. Zero or negative heights are ignored.
                    int actualHeight = (int) (height * getResources().getDisplayMetrics().density);
                    contentWebView.setContentHeight(actualHeight + 40);
                }
            });
        }
    }

    /**
     * Injects a script into the description page that reports its height through the "Android"
     * bridge. It reports once right away, then again 200 ms after every image has loaded or
     * failed, or 200 ms later if the page has no images. Images already complete count at once, so
     * a page with cached images still gets the second report. The height is the largest of the
     * body and document scroll, offset and client heights.
     */
    public final void evaluateContentHeight() {
        String javascript = "(function() {"
                + "    function getContentHeight() {"
                + "        var body = document.body;"
                + "        var html = document.documentElement;"
                + "        var height = Math.max("
                + "            body.scrollHeight, body.offsetHeight,"
                + "            html.clientHeight, html.scrollHeight, html.offsetHeight"
                + "        );"
                + "        return height;"
                + "    }"
                + "    "
                + "    /* 立即获取高度 */"
                + "    var height = getContentHeight();"
                + "    Android.setContentHeight(height);"
                + "    "
                + "    /* 等待图片加载完成后再获取一次 */"
                + "    var images = document.getElementsByTagName('img');"
                + "    var imageCount = images.length;"
                + "    var loadedCount = 0;"
                + "    "
                + "    if (imageCount === 0) {"
                + "        /* 延迟再次检查，确保DOM完全渲染 */"
                + "        setTimeout(function() {"
                + "            var newHeight = getContentHeight();"
                + "            Android.setContentHeight(newHeight);"
                + "        }, 200);"
                + "        return;"
                + "    }"
                + "    "
                + "    function checkAllImagesLoaded() {"
                + "        loadedCount++;"
                + "        if (loadedCount === imageCount) {"
                + "            setTimeout(function() {"
                + "                var newHeight = getContentHeight();"
                + "                Android.setContentHeight(newHeight);"
                + "            }, 200);"
                + "        }"
                + "    }"
                + "    "
                + "    for (var i = 0; i < images.length; i++) {"
                + "        if (images[i].complete) {"
                + "            checkAllImagesLoaded();"
                + "        } else {"
                + "            images[i].onload = checkAllImagesLoaded;"
                + "            images[i].onerror = checkAllImagesLoaded;"
                + "        }"
                + "    }"
                + "})();";

        contentWebView.evaluateJavascript(javascript, null);
    }

}
