package com.ralmenex.yearcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Jobs 12 and 13: the page screen and the web detail, opened by intent as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * The extras come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException on
     * the last name.
     */
    private static Intent page(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static String loaded(AppDriver driver, String id) {
        // The shadow records the URL of the last load call without fetching anything, so an error
        // page replaces it once loaded.
        return shadowOf((WebView) driver.view(id)).getLastLoadedUrl();
    }

    /**
     * Checks at most 100 times, with 100 ms of app time between checks, which is up to 10 s. It
     * does not fail on its own; the caller's assert does.
     */
    private static void runUntilShown(AppDriver driver, String id, int visibility) {
        for (int i = 0; i < 100 && driver.view(id).getVisibility() != visibility; i++) {
            driver.run(100);
        }
    }

    @Test
    public void pageLoadsItsUrlWithTheTimeAndItsTitle_thenBack() {
        AppDriver driver = new AppDriver().launch(page(MyNongLiPage.class,
                "pageUrl", "https://www.calendar-maker.example/p.php?id=3", "pageTitle", "农历"));
        // The page appends "&t=" and digits to the given URL, so only their presence is checked,
        // not the value.
        assertTrue(loaded(driver, "webView_commonPage").matches("https://www\\.calendar-maker\\.example/p\\.php\\?id=3&t=\\d+"));
        assertEquals("农历", driver.texts().get(1));
        driver.tap("img_btn_back");
        // No current screen means the back button finished the page.
        assertNull(driver.current());
    }

    @Test
    public void pageUrlOriIsLoadedAsItIsAndTheTitleDefaults() {
        AppDriver driver = new AppDriver().launch(page(MyNongLiPage.class,
                "pageUrl", "https://www.calendar-maker.example/p.php?id=3", "pageUrlOri", "https://www.app-help.example/help.html"));
        // pageUrlOri takes precedence over pageUrl and is loaded unchanged, with no t parameter
        // added.
        assertEquals("https://www.app-help.example/help.html", loaded(driver, "webView_commonPage"));
        assertEquals("小感受", driver.texts().get(1));
    }

    @Test
    public void showAdvHidesAndShowsTheAdRows() {
        AppDriver driver = new AppDriver().launch(page(MyNongLiPage.class, "pageUrl", "https://www.calendar-maker.example/p.php?id=1"));
        runUntilShown(driver, "container", View.GONE);
        assertEquals(View.GONE, driver.view("container").getVisibility());
        assertEquals(View.GONE, driver.view("relativelayout_adv3").getVisibility());

        // The data files persist for the whole JVM, so this value is restored in finally; without
        // that, later tests would see ads.
        StandInServer.write("settings", "show_adv", "1");
        try {
            ((MyNongLiPage) driver.current()).throwMessage2("handlerNormal2", MyNongLiPage.GET_setting, "");
            runUntilShown(driver, "container", View.VISIBLE);
            assertEquals(View.VISIBLE, driver.view("container").getVisibility());
            assertEquals(View.VISIBLE, driver.view("relativelayout_adv3").getVisibility());
        } finally {
            StandInServer.write("settings", "show_adv", "0");
        }
    }

    @Test
    public void theBridgeCopiesItsTextAndShowsTheTip() throws Exception {
        AppDriver driver = new AppDriver().launch(page(MyNongLiPage.class, "pageUrl", "https://www.calendar-maker.example/p.php?id=1"));
        // This looks up the object the page registered under the JavaScript name "MyContent".
        Object bridge = shadowOf((WebView) driver.view("webView_commonPage")).getJavascriptInterface("MyContent");
        for (String name : new String[] {"openBuyUrl", "setShareUrl"}) {
            // WebView exposes to page scripts only those methods that carry @JavascriptInterface,
            // so each bridge method is checked for it.
            assertNotNull(bridge.getClass().getMethod(name, String.class).getAnnotation(JavascriptInterface.class));
        }
        assertNotNull(bridge.getClass().getMethod("showContacts").getAnnotation(JavascriptInterface.class));

        // Only copyString and copyTip are checked here: the first should reach the clipboard and
        // the second should appear as a toast.
        bridge.getClass().getMethod("openBuyUrl", String.class).invoke(bridge, "{\"apkName1\":\"a\",\"className1\":\"b\","
                + "\"pageUrl\":\"https://x.example\",\"copyString\":\"券码 8848\",\"copyTip\":\"已复制\"}");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("券码 8848", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailLoadsTheItemsPageAndTheOfflinePageOnError_thenBack() throws Exception {
        AppDriver driver = new AppDriver().launch(page(ViewHistoryDetail.class, "YunDongXiangMuName", "跳绳 入门"));
        WebView web = (WebView) driver.view("detail_body");
        // Uri.encode turns the space into %20 and percent-encodes the other characters as UTF-8.
        assertEquals("http://www1.fitness-calendar.example/jianshen/aYundong.php?dt=" + Uri.encode("跳绳 入门"), loaded(driver, "detail_body"));

        // The test calls the page's WebViewClient directly, with -2,
        // WebViewClient.ERROR_HOST_LOOKUP, to act as a failed lookup.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", loaded(driver, "detail_body"));
        assertEquals("file:///android_asset/nonet.html", loaded(driver, "detail_body"));
        // AssetManager.open throws if the asset is missing, so this proves the offline page ships
        // with the app.
        assertNotNull(driver.current().getAssets().open("nonet.html"));

        driver.tap("btn_back");
        assertNull(driver.current());
    }
}
