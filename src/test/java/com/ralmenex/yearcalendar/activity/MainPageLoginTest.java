/*
 * Tests MainPage2's five tabs and the Login screen with AppDriver, using the verification codes
 * StandInServer records under "login". Helpers read a TextView's text, poll until a given toast
 * appears, and open Login with a go_to_where extra plus key/value pairs. While logged out, the
 * settings and chuan_yue tabs open Login and leave the earlier tab selected; after logging in with
 * the recorded code, each tab shows its own fragment. The remaining tests cover a failed code
 * request, a wrong code, the input checks, and the AI-dialog destination reached after login.
 */
package com.ralmenex.yearcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

/** Jobs 16 and 17: the five-tab main page and login through the stand-in sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MainPageLoginTest {

    /**
     * Throws ClassCastException when the view with that id is not a TextView.
     */
    private static String label(AppDriver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    /**
     * Polls at most 100 times, calling run(100) between checks and stopping as soon as the latest
     * toast matches; the final assert then fails with the last toast seen if the expected one
     * never came.
     */
    private static AppDriver waitForToast(AppDriver d, String text) {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            d.run(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        return d;
    }

    /**
     * Extras come in pairs, key at the even index and value after it: ("pageUrl", u, "pageTitle",
     * t) adds two extras. An odd count throws ArrayIndexOutOfBoundsException at extras[i + 1].
     */
    private static AppDriver login(String goToWhere, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class).putExtra("go_to_where", goToWhere);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return new AppDriver().launch(intent);
    }

    @Test
    public void loggedOutTheGuardedTabsOpenLoginAndTheHighlightStays() {
        // Starts logged out, so the settings tab label shows the logged-out text.
        AppDriver d = new AppDriver().launch(MainPage2.class);
        MainPage2 main = (MainPage2) d.current();
        assertEquals("未登录", label(d, "tv_tab_settings"));
        d.tap("ll_tab_famous_quotes");
        assertTrue(main.quotesFragment.isVisible());

        // Each guarded tab must open Login with REFRESH_USER_INFO; after back, the same MainPage2
        // instance is current, the quotes tab is still selected and green, and the settings label
        // keeps the unselected colour value asserted below.
        for (String guarded : new String[] {"ll_tab_settings", "ll_tab_chuan_yue"}) {
            d.tap(guarded);
            assertTrue(d.current() instanceof Login);
            assertEquals("REFRESH_USER_INFO", d.current().getIntent().getStringExtra("go_to_where"));
            d.back();
            assertSame(main, d.current());
            assertEquals(MainPage2.TAB_FAMOUS_QUOTES, main.currentTab);
            assertTrue(main.quotesFragment.isVisible());
            assertEquals(ContextCompat.getColor(main, R.color.color_green_pressed), main.tabLabels[MainPage2.TAB_FAMOUS_QUOTES].getCurrentTextColor());
            assertEquals(-6710887, main.tabLabels[MainPage2.TAB_SETTINGS].getCurrentTextColor());
        }
        assertEquals("未登录", label(d, "tv_tab_settings"));
    }

    @Test
    public void theSentCodeLogsInAndEveryTabThenWorks() {
        AppDriver d = new AppDriver().launch(MainPage2.class);
        MainPage2 main = (MainPage2) d.current();
        // Requesting a code must end with the sent toast and the spinner hidden again.
        d.tap("ll_tab_settings").type("editText_userMobile__for_reg", "13800138000").tap("btn_send_yzm");
        waitForToast(d, "验证码已发送");
        assertEquals(View.INVISIBLE, d.view("progressBar1r").getVisibility());
        // Reads the code the server stored for this number, so login uses the code actually
        // generated.
        String code = StandInServer.read("login").getProperty("13800138000");
        d.type("editText_yzm", code).tap("checkbox1_yinsi").tap("btn_reg").runUntil(MainPage2.class);

        assertSame(main, d.current());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我的", label(d, "tv_tab_settings"));
        assertTrue(new AppState().isLoggedIn(main));
        String[] tabs = {"ll_tab_home", "ll_tab_famous_quotes", "ll_tab_chuan_yue", "ll_tab_favorite", "ll_tab_settings"};
        Fragment[] pages = {main.homeFragment, main.quotesFragment, main.chuanYueFragment, main.favoriteFragment, main.settingsFragment};
        // Taps from the last tab to the first so each tap leaves a different tab; the index must
        // match the tab's position and currentFragment must be that same fragment object.
        for (int i = tabs.length - 1; i >= 0; i--) {
            d.tap(tabs[i]);
            assertEquals(i, main.currentTab);
            assertTrue(pages[i].isVisible());
            assertSame(pages[i], main.currentFragment);
        }
    }

    @Test
    public void aFailedCodeRequestSaysSoAndHidesTheSpinner() {
        File login = new File("target/standin-data/login.properties");
        new AppDriver(); // starts the stand-in server with its data
        // A directory put at the data file's path makes the code request fail; the finally removes
        // the directory, which delete() can do because it is empty.
        login.delete();
        assertTrue(login.mkdir()); // the sign-in service can't record the code and drops the connection
        try {
            AppDriver d = login("REFRESH_USER_INFO").type("editText_userMobile__for_reg", "13800138000").tap("btn_send_yzm");
            // The failure must show the network error toast and hide the spinner again.
            waitForToast(d, "网络连接失败，请稍后再试");
            assertEquals(View.INVISIBLE, d.view("progressBar1r").getVisibility());
        } finally {
            login.delete();
        }
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        // No code was stored for this number, so "abcd" is refused with the server's message,
        // Login stays open and no login is saved.
        AppDriver d = login("REFRESH_USER_INFO").type("editText_userMobile__for_reg", "13900139000")
                .type("editText_yzm", "abcd").tap("checkbox1_yinsi").tap("btn_reg");
        waitForToast(d, "验证码错误");
        assertTrue(d.current() instanceof Login);
        assertFalse(new AppState().isLoggedIn(d.current()));
    }

    @Test
    public void aShortNumberAndTheUntickedTermsAreRefused_theTermsPageOpens() {
        // A ten-digit number is refused before any request; tapping register with the terms
        // unticked shows the terms toast first.
        AppDriver d = login("REFRESH_USER_INFO").type("editText_userMobile__for_reg", "1380013800").tap("btn_send_yzm");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        d.tap("btn_reg");
        assertEquals("请阅读用户服务与隐私条款", ShadowToast.getTextOfLatestToast());
        // Resetting clears the latest toast, so the poll below sees only the toast from the next
        // tap: with the terms ticked, the number check runs.
        ShadowToast.reset();
        waitForToast(d.tap("checkbox1_yinsi").tap("btn_reg"), "请输入手机号码");

        // The read-terms button opens MyNongLiPage titled with the terms page name.
        d.tap("btn_read_yinsi");
        assertTrue(d.current() instanceof MyNongLiPage);
        assertEquals("用户服务与隐私政策", label(d, "nav_title"));
    }

    @Test
    public void loginForTheAiDialogGoesOnToItsPageWithTheUser() {
        // Storing a known code for this number lets the login below succeed with 2468.
        StandInServer.write("login", "13700137000", "2468");
        AppDriver d = login("open_ai_dialog", "pageUrl", "https://www.calendar-maker.example/ai.php?q=1", "pageTitle", "问答")
                .type("editText_userMobile__for_reg", "13700137000").type("editText_yzm", "2468")
                .tap("checkbox1_yinsi").tap("btn_reg").runUntil(MyNongLiPage.class);
        assertEquals("问答", label(d, "nav_title"));
        // The WebView must load the given pageUrl with the um, ut and tt parameters appended for
        // the logged-in user.
        String url = shadowOf((WebView) d.view("webView_commonPage")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.calendar-maker.example/ai.php?q=1&um="));
        assertTrue(url.contains("&ut=") && url.contains("&tt="));
    }
}
