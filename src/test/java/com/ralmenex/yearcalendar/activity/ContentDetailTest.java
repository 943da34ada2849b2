/*
 * Drives ContentDetailActivity through AppDriver against the content data that StandInServer
 * serves and stores. Each test opens the screen with an id pair and waits on the activity's
 * requestInFlight flag, both after the launch and after each tap. It then compares shown texts,
 * web view pages and toasts, and for the counters it reads back the server's stored properties for
 * item 1. The counter test reads the stored counts before opening, so its expectations hold
 * whatever the starting counts are.
 */
package com.ralmenex.yearcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The content screen: an item from the stand-in content server, its counters and their errors. */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    /**
     * Checks done before each 100 ms run, for 50 rounds at most. After about 5 s of driving it
     * returns without failing, and the caller's assertions then report what did not happen.
     */
    private static AppDriver waitFor(AppDriver driver, BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            driver.run(100);
        }
        return driver;
    }

    /**
     * A null spId sends the intent with neither extra, which is the case the empty-id toast
     * covers; otherwise both sp_id and sp_x go with it. The wait ends once the activity current
     * right after launch has requestInFlight false.
     */
    private static AppDriver open(String spId, String spX) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDetailActivity.class);
        AppDriver driver = new AppDriver().launch(spId == null ? intent : intent.putExtra("sp_id", spId).putExtra("sp_x", spX));
        return waitFor(driver, () -> !((ContentDetailActivity) driver.current()).requestInFlight);
    }

    private static String text(AppDriver driver, String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    /**
     * Stored properties are keyed by item id, a dot and the field, so stored("sp_zan_count") reads
     * 1.sp_zan_count; parseInt throws if that key is absent.
     */
    private static int stored(String field) {
        return Integer.parseInt(StandInServer.read("content").getProperty("1." + field));
    }

    /**
     * The last loadDataWithBaseURL call the web view received, or null if it had none.
     */
    private static ShadowWebView.LoadDataWithBaseURL page(AppDriver driver, String id) {
        return shadowOf((WebView) driver.view(id)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void anItemShowsWithItsVideoAndCountsItsViewLikesFavouritesAndPoints() {
        // This driver is built only for its constructor, so the counts can be read before the
        // screen's own request changes them.
        new AppDriver(); // starts the stand-in server with its data
        int views = stored("sp_view_count");
        int likes = stored("sp_zan_count");
        int favourites = stored("sp_shou_cang_count");
        AppDriver driver = open("1", "1").run(1200);
        ContentDetailActivity screen = (ContentDetailActivity) driver.current();
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("手工台历的做法", "年历小店", "2026-01-05", "十二张卡纸，一个下午就能做好。")));
        // Opening the item counts a view, so both the screen and the store must show one more than
        // before: a stored 5 must read "6 浏览" and be stored as 6.
        assertEquals((views + 1) + " 浏览", text(driver, "tv_view_count"));
        assertEquals(views + 1, stored("sp_view_count"));
        assertTrue(page(driver, "video_webview").data.contains("<source src=\"https://calendar-shop.example/img/making.mp4\""));
        assertEquals(AppState.BASE_URL, page(driver, "video_webview").baseUrl);
        assertTrue(page(driver, "web_view").data.contains("<p>先裁好十二张卡纸，再打孔穿环。</p>"));

        // Every tap is followed by a wait on requestInFlight, so the next assertion sees the
        // server's answer and not the state before it.
        waitFor(driver.tap("btn_like"), () -> !screen.requestInFlight);
        assertEquals((likes + 1) + " 赞", text(driver, "tv_like_count"));
        assertEquals(String.valueOf(likes + 1), text(driver, "tv_like_count_bottom"));
        assertEquals(likes + 1, stored("sp_zan_count"));

        // Two favourite taps toggle. The first sets favorited, stores is_shou_cang as true and
        // raises the count by one; the second clears favorited and brings the shown and stored
        // counts back to the starting value.
        waitFor(driver.tap("btn_favorite"), () -> !screen.requestInFlight);
        assertTrue(screen.favorited);
        assertEquals(String.valueOf(favourites + 1), text(driver, "tv_favorite_count_bottom"));
        assertEquals("true", StandInServer.read("content").getProperty("1.is_shou_cang"));
        waitFor(driver.tap("btn_favorite"), () -> !screen.requestInFlight);
        assertFalse(screen.favorited);
        assertEquals(favourites + " 收藏", text(driver, "tv_shou_cang_count"));
        assertEquals(favourites, stored("sp_shou_cang_count"));

        assertEquals(View.VISIBLE, driver.view("btn_get_jifen").getVisibility());
        // Claiming points shows the amount in a tip and hides the button.
        waitFor(driver.tap("btn_get_jifen"), () -> !screen.requestInFlight);
        assertEquals("已领取 10 积分", text(driver, "tv_addjifen_tip"));
        assertEquals(View.GONE, driver.view("btn_get_jifen").getVisibility());
    }

    @Test
    public void anItemWithoutVideoLoadsItsFirstImageAndHidesAnEmptySummary() {
        // Item 2 has no video, so the video web view gets an img tag for the item's first image,
        // and its empty summary is set to GONE.
        AppDriver driver = open("2", "2");
        assertTrue(page(driver, "video_webview").data.contains("<img src='https://calendar-shop.example/img/shop_2.png'"));
        assertEquals(View.GONE, driver.view("tv_summary").getVisibility());
    }

    @Test
    public void anEmptyIdShowsItsToast() {
        open(null, null);
        assertEquals("内容ID为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorShowsItsMessageAndLetsTheNextTapThrough() {
        // An sp_x the server does not know makes it answer with an error message, shown as a
        // toast. The like tap that follows must still go out and not be held back by the in-flight
        // flag, so it adds exactly one toast and leaves the count at 0.
        AppDriver driver = open("2", "no-such-item");
        assertEquals("内容不存在", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        ContentDetailActivity screen = (ContentDetailActivity) driver.current();
        waitFor(driver.tap("btn_like"), () -> !screen.requestInFlight);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("0 赞", text(driver, "tv_like_count"));
    }
}
