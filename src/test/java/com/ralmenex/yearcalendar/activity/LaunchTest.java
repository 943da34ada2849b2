/*
 * Drives the app's launch paths under Robolectric through AppDriver: the terms splash, the
 * phone-state splash, the show_adv setting held by StandInServer, storage-permission refusal, the
 * boot and alarm broadcasts, and the custom widgets' font. Each test launches an activity, taps
 * views or answers the permission request, runs the looper until a target activity is current, and
 * then checks the database and backup files under the paths CommonFunction computes. Tests that
 * change show_adv set it back to "0" in finally, so later tests start from that value.
 */
package com.ralmenex.yearcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Supplies the app base directory, the backup directory name and today's yyyymmdd date, so the
     * checks use the same paths and date the app computes.
     */
    private final CommonFunction cm = new CommonFunction();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolved under the external storage root; File.list() returns null when the folder does not
     * exist, so callers that index the result depend on a backup having been written first.
     */
    private File backupDir() {
        return new File(Environment.getExternalStorageDirectory(), cm.getBackupDir());
    }

    @Test
    public void firstLaunchInstallsBacksUpAndOpensTheCalendar_secondSkipsTheTerms() {
        // The first launch must show the terms dialog; ticking the box, submitting and granting
        // the permission request carries the flow on to CalendarActivity.
        AppDriver driver = new AppDriver().launch(SplashFace.class);
        assertNotNull(driver.dialog());
        driver.tap("checkBox").tap("clause_submit").allow().runUntil(CalendarActivity.class);
        assertTrue(driver.current() instanceof CalendarActivity);
        assertTrue(new File(cm.getAppBaseDir() + "calendar.sqlite3").exists());
        assertNotNull(SplashFace.dbb);
        String[] backups = backupDir().list();
        assertEquals(1, backups.length);
        // split("_")[1] takes the second underscore-separated field of the backup name, so the
        // test passes only when that field equals today's yyyymmdd date.
        assertEquals(cm.getCurrentYMD_yyyymmdd(), backups[0].split("_")[1]);
        assertTrue(driver.texts().get(0).endsWith("月"));

        // A second launch must skip the terms dialog and must not add a backup: the count stays at
        // 1.
        AppDriver again = new AppDriver().launch(SplashFace.class);
        assertNull(again.dialog());
        again.runUntil(CalendarActivity.class);
        assertTrue(again.current() instanceof CalendarActivity);
        assertEquals(1, backupDir().list().length);
    }

    @Test
    public void decliningOpensTheCalendarWithoutTheDatabase() {
        // Cancelling the terms leads to CalendarActivity_2 instead, with the agree extra set to
        // the decline text, the entries layout gone and no database file created.
        AppDriver driver = new AppDriver().launch(SplashFace.class).tap("clause_cancel").runUntil(CalendarActivity_2.class);
        assertTrue(driver.current() instanceof CalendarActivity_2);
        assertEquals("不同意", driver.current().getIntent().getStringExtra("agree_or_not"));
        assertEquals(View.GONE, driver.view("ll_entries").getVisibility());
        assertFalse(new File(cm.getAppBaseDir() + "calendar.sqlite3").exists());
    }

    @Test
    public void splashAdSettingGoesThroughTheNoAdPathToTheCalendar() {
        // With the ad setting on, the latest toast starting with LoadSplashADFail shows the
        // failure branch ran and the app still reached the calendar.
        StandInServer.write("settings", "show_adv", "1");
        try {
            AppDriver driver = new AppDriver().startApp();
            assertTrue(driver.current() instanceof CalendarActivity);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("LoadSplashADFail"));
            // the phone-state splash, with storage allowed already, has no splash ad and goes on
            assertTrue(new AppDriver().launch(SplashFaceYinSi.class).runUntil(CalendarActivity.class).current() instanceof CalendarActivity);
        } finally {
            StandInServer.write("settings", "show_adv", "0");
        }
    }

    @Test
    public void aSettingsAnswerThatIsNoJsonStillOpensTheCalendar() {
        // A lone double quote cannot be parsed as JSON; both splash variants must still reach
        // CalendarActivity.
        StandInServer.write("settings", "show_adv", "\"");
        try {
            assertTrue(new AppDriver().startApp().current() instanceof CalendarActivity);
            assertTrue(new AppDriver().launch(SplashFaceYinSi.class).runUntil(CalendarActivity.class).current() instanceof CalendarActivity);
        } finally {
            StandInServer.write("settings", "show_adv", "0");
        }
    }

    @Test
    public void refusingStorageClosesTheSplash_andSoDoesDecliningTheReason() {
        // Denying storage finishes the splash, so current() is null; this holds after accepting
        // the terms and on the phone-state splash.
        assertNull(new AppDriver().launch(SplashFace.class).tap("checkBox").tap("clause_submit").deny().current());
        assertNull(new AppDriver().launch(SplashFaceYinSi.class).deny().current());

        // With the rationale flag set, a denial shows an explanation dialog instead of closing at
        // once; choosing Cancel there closes the splash.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        AppDriver driver = new AppDriver().launch(SplashFace.class).deny();
        assertNotNull(driver.dialog());
        assertNull(driver.tap("Cancel").current());
    }

    @Test
    public void splashWithPhoneStateAsksPermissionsThenOpensTheCalendar() throws Exception {
        AppDriver driver = new AppDriver().launch(SplashFaceYinSi.class);
        // The phone-state splash asks for all three permissions in a single request.
        assertTrue(shadowOf(driver.current()).getLastRequestedPermission().requestedPermissions.length == 3);
        driver.allow().runUntil(CalendarActivity.class);
        assertTrue(driver.current() instanceof CalendarActivity);
        assertEquals("2", new String(Files.readAllBytes(new File(cm.getAppBaseDir() + "ask_user.log").toPath())));
        assertTrue(new File(cm.getAppBaseDir() + "calendar.sqlite3").exists());
        assertEquals(1, backupDir().list().length);
    }

    @Test
    public void bootAndTheServiceRestartBroadcastStartTheService() {
        // The boot broadcast must start CalendarService with the broadcast's action copied into
        // the msg extra.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast before the started services are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CalendarService.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.ACTION_BOOT_COMPLETED, started.getStringExtra("msg"));

        // Starting the service registers a TIME_TICK receiver; destroying it starts the service
        // again with the listen-for-time-change message.
        CalendarService service = Robolectric.buildService(CalendarService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getIntentFilter().hasAction(Intent.ACTION_TIME_TICK)));
        service.onDestroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("android.intent.action.START_TO_LISTEN_TIME_CHANGE", shadowOf(app).getNextStartedService().getStringExtra("msg"));
    }

    @Test
    public void alarmBroadcastShowsTheToast() {
        app.sendBroadcast(new Intent(BootReceiver.SET_ALARM_INTENT));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("闹铃响了, 可以做点事情了~~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customWidgetsUseGeorgia() {
        // The custom button and text view must hold a Typeface equal to the one FontCache returns
        // for the Georgia font file.
        Typeface georgia = FontCache.getTypeface("fonts/Georgia.ttf", app);
        assertNotNull(georgia);
        assertEquals(georgia, new CustomButtonEn(app).getTypeface());
        assertEquals(georgia, new CustomTextViewEn(app).getTypeface());
    }
}
