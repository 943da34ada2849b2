/*
 * Exercises ViewBigImg and the shop list screen against images and a shop_list.json served by
 * StandInServer, with Glide loading the images. The viewer tests wait until a spinner leaves
 * VISIBLE and then check the photo view's drawable. The list tests wait for rows and loaded icons,
 * then compare the on-screen positions of each row's icon and name. Two tests rewrite or move
 * target/standin-data/shop_list.json and put it back in a finally block, so it is restored even
 * when an assertion fails.
 */
package com.ralmenex.yearcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The image viewer and the shop list, with images from the stand-in server through Glide. */
@RunWith(RobolectricTestRunner.class)
public class ImagesShopTest {

    /**
     * Base of every image URL here; each test appends a file name.
     */
    private static final String IMAGES = "https://calendar-shop.example/img/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resets Glide's singleton after each test, so the next one starts with a fresh registry.
     */
    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Same polling as in the other tests, but for up to 100 rounds of 100 ms, about 10 s; it
     * returns without failing.
     */
    private static AppDriver waitFor(AppDriver driver, BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            driver.run(100);
        }
        return driver;
    }

    /**
     * Opens the viewer with imgUrl set and waits until progressBar1r is no longer VISIBLE, which
     * happens whether the load succeeds or fails.
     */
    private AppDriver viewer(String image) {
        AppDriver driver = new AppDriver().launch(new Intent(app, ViewBigImg.class).putExtra("imgUrl", IMAGES + image));
        return waitFor(driver, () -> driver.view("progressBar1r").getVisibility() != View.VISIBLE);
    }

    @Test
    public void viewerShowsTheServedPhotoThroughTheModulesOkHttpClientAndHidesTheSpinner() {
        AppDriver driver = viewer("photo_1.png");
        assertEquals(View.INVISIBLE, driver.view("progressBar1").getVisibility());
        assertNotNull(((ViewBigImg) driver.current()).photoView.getDrawable());
        // The first model loader for a GlideUrl must be OkHttpUrlLoader, so image requests go
        // through OkHttp.
        assertTrue(Glide.get(app).getRegistry().getModelLoaders(new GlideUrl(IMAGES + "photo_1.png")).get(0) instanceof OkHttpUrlLoader);
    }

    @Test
    public void viewerHidesTheSpinnerWhenTheImageFails() {
        AppDriver driver = viewer("missing.png");
        assertEquals(View.INVISIBLE, driver.view("progressBar1r").getVisibility());
        // A missing image leaves the photo view without a drawable, but the spinner is still
        // hidden.
        assertNull(((ViewBigImg) driver.current()).photoView.getDrawable());
    }

    @Test
    public void shopListShowsEachItemInTheRowItsImagePosNamesWithItsImage() {
        // ShopListTest is launched as the activity that shows the list.
        AppDriver driver = new AppDriver().launch(ShopListTest.class);
        ListView list = (ListView) driver.view("lv_main");
        // Constant states identify the loading placeholder and the error image, so an icon counts
        // as loaded once its state is neither.
        Object loading = app.getDrawable(R.drawable.loading_720_300).getConstantState();
        Object error = app.getDrawable(R.drawable.circle_close).getConstantState();
        // Waits for three rows whose icons have all left the loading placeholder.
        waitFor(driver, () -> list.getChildCount() == 3 && icons(list).allMatch(i -> i.getDrawable().getConstantState() != loading));
        assertEquals(View.GONE, driver.view("ll_main_loading").getVisibility());
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("2026 台历", "每月一页，农历节气齐全", "年历小店", "128浏览", "手账本", "挂历")));
        icons(list).forEach(icon -> assertNotSame(error, icon.getDrawable().getConstantState()));
        // "right", "center", "left": the icon right of the name, under it, left of it
        assertTrue(x(list, 0, R.id.iv_item_icon) > x(list, 0, R.id.tv_item_name));
        assertTrue(y(list, 1, R.id.iv_item_icon) > y(list, 1, R.id.tv_item_name));
        assertTrue(x(list, 2, R.id.iv_item_icon) < x(list, 2, R.id.tv_item_name));
    }

    @Test
    public void scrolledRowsKeepTheLayoutTheirImagePosNames() throws Exception {
        File data = new File("target/standin-data/shop_list.json");
        new AppDriver(); // starts the stand-in server with its data
        // Keeps the served file's bytes so they can be written back afterwards.
        byte[] given = Files.readAllBytes(data.toPath());
        StringBuilder json = new StringBuilder("[");
        // Sixteen items, all with the same image: items 0 to 7 have the image on the right, items
        // 8 to 15 on the left.
        for (int i = 0; i < 16; i++) {
            json.append(i == 0 ? "" : ",").append("{\"name\":\"商品").append(i).append("\",\"imagePos\":\"")
                    .append(i < 8 ? "right" : "left").append("\",\"imagePath\":\"").append(IMAGES).append("shop_1.png\"}");
        }
        Files.write(data.toPath(), json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        try {
            AppDriver driver = new AppDriver().launch(ShopListTest.class);
            ListView list = (ListView) driver.view("lv_main");
            waitFor(driver, () -> list.getChildCount() > 0);
            // Scrolls 40 px at a time, at most 200 times, until item 8 is the first visible row.
            // Every shown row is then a left one, so a row reused from a right item must have
            // moved its icon to the left of the name.
            for (int i = 0; i < 200 && list.getFirstVisiblePosition() < 8; i++) {
                list.scrollListBy(40); // a finger's scroll: rows that leave the top are reused below
            }
            assertEquals(8, list.getFirstVisiblePosition());
            for (int row = 0; row < list.getChildCount(); row++) {
                assertTrue(x(list, row, R.id.iv_item_icon) < x(list, row, R.id.tv_item_name));
            }
        } finally {
            Files.write(data.toPath(), given);
        }
    }

    /**
     * The icon view of each visible row, in child order.
     */
    private static java.util.stream.Stream<ImageView> icons(ListView list) {
        return java.util.stream.IntStream.range(0, list.getChildCount()).mapToObj(i -> (ImageView) list.getChildAt(i).findViewById(R.id.iv_item_icon));
    }

    /**
     * Screen x of the view with this id inside the visible child at index row; y below reads the
     * second coordinate the same way.
     */
    private static int x(ListView list, int row, int id) {
        int[] at = new int[2];
        list.getChildAt(row).findViewById(id).getLocationOnScreen(at);
        return at[0];
    }

    private static int y(ListView list, int row, int id) {
        int[] at = new int[2];
        list.getChildAt(row).findViewById(id).getLocationOnScreen(at);
        return at[1];
    }

    @Test
    public void shopListThatFailsToDownloadShowsItsToast() {
        File data = new File("target/standin-data/shop_list.json");
        File away = new File(data.getPath() + ".away");
        // The server is started first so the data file exists to be moved aside, which makes the
        // list's download fail.
        new AppDriver(); // starts the stand-in server with its data
        assertTrue(data.renameTo(away));
        try {
            AppDriver driver = new AppDriver().launch(ShopListTest.class);
            // Waits for any toast, then checks that it is the load-failure one and that the
            // loading row is hidden.
            waitFor(driver, () -> ShadowToast.getLatestToast() != null);
            assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, driver.view("ll_main_loading").getVisibility());
        } finally {
            away.renameTo(data);
        }
    }
}
