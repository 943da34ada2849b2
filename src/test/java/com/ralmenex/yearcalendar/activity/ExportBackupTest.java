/*
 * Runs the export screens and the backup list on a started app, with notes and reminders written
 * straight into its database rather than through their screens. The export tests read the screen's
 * edit text and the share intent that AppDriver records in outside. The font test reads the text
 * size in scaled pixels. The backup tests use files in the backup directory on the mounted
 * external storage and the app's database file. today is the name a backup made today gets, built
 * from CommonFunction's prefix, current date and suffix.
 */
package com.ralmenex.yearcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Export (job 10) and backups (job 11). */
@RunWith(RobolectricTestRunner.class)
public class ExportBackupTest {

    private final CommonFunction cm = new CommonFunction();
    private final String today = cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() + cm.getFileEndStrOfBackup();

    /** Stores a note as the note screen does. */
    private static void note(String memo, String date, String time) {
        Map<String, String> map = new HashMap<>();
        map.put("memos", memo);
        map.put("noteDate", date);
        // The date must be yyyy-MM-dd, because year, month and day are cut from fixed positions:
        // 2026-03-01 gives 2026, 03 and 01. The time is stored under picFileName.
        map.put("noteDateY", date.substring(0, 4));
        map.put("noteDateM", date.substring(5, 7));
        map.put("noteDateD", date.substring(8));
        map.put("picFileName", time);
        map.put("noteClass", "");
        SplashFace.db.insertInfo(map, SplashFace.dbb);
    }

    private static String text(AppDriver d, String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    private File backupDir() {
        // Backups sit under the external storage root, in the directory CommonFunction names.
        return new File(Environment.getExternalStorageDirectory(), cm.getBackupDir());
    }

    @Test
    public void exportsNotesAndRemindersAndSharesTheText() {
        AppDriver d = new AppDriver().startApp();
        note("买菜", "2026-03-01", "08:30");
        note("看电影", "2026-03-02", "19:05");
        // The last argument differs for each reminder. The export below describes 1 as every year,
        // 0 as a single day and 2 as every month.
        RemindersTest.insert("生日", 2026, 3, 5, 1);
        RemindersTest.insert("体检", 2026, 4, 7, 0);
        RemindersTest.insert("交房租", 2025, 1, 9, 2);

        d.tap("btn_export_notes");
        assertEquals("导出记事", text(d, "insert_exp_button"));
        // Notes are exported newest first. Each one is written as [date time], then the memo, then
        // a blank line.
        String notes = "[2026-03-02 19:05]\n看电影\n\n[2026-03-01 08:30]\n买菜\n\n";
        assertEquals(notes, text(d, "exp_note_edit"));
        // The share button starts a chooser that wraps an ACTION_SEND of the same text. The
        // chooser has no component, so the driver records it last in outside.
        d.tap("first_action_button");
        Intent chooser = d.outside.get(d.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(notes, send.getStringExtra(Intent.EXTRA_TEXT));

        d.back().tap("btn_export_reminders");
        assertEquals("导出提醒", text(d, "insert_exp_button"));
        // Reminders also come out newest date first. Each has 9:30 as its time and describes its
        // repeat in the second line.
        assertEquals("[2026-04-07 9:30]\n这一天 2026-04-07\n提醒：体检\n\n"
                + "[2026-03-05 9:30]\n每年 03月05日\n提醒：生日\n\n"
                + "[2025-01-09 9:30]\n每月09号\n提醒：交房租\n\n", text(d, "exp_note_edit"));
    }

    @Test
    public void fontButtonShowsTheSizeRowWhoseButtonsStepTheTextSize() {
        AppDriver d = new AppDriver().startApp().tap("btn_export_notes");
        TextView edit = (TextView) d.view("exp_note_edit");
        // Sizes are compared in scaled pixels by dividing getTextSize's pixel value by
        // scaledDensity.
        float density = edit.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(View.GONE, d.view("change_c_layout").getVisibility());
        d.tap("change_font_button");
        assertEquals(View.VISIBLE, d.view("change_c_layout").getVisibility());
        assertEquals(View.VISIBLE, d.view("change_title_button").getVisibility());
        // The size starts at 16 and each tap moves it by 2: one up gives 18, and two downs give
        // 14.
        assertEquals(16, edit.getTextSize() / density, 0.01);
        d.tap("change_font_up_button");
        assertEquals(18, edit.getTextSize() / density, 0.01);
        d.tap("change_font_down_button").tap("change_font_down_button");
        assertEquals(14, edit.getTextSize() / density, 0.01);
        // Three more downs, and later 16 ups, are enough to reach each limit, where the size must
        // stay at MIN and MAX.
        for (int i = 0; i < 3; i++) {
            d.tap("change_font_down_button");
        }
        assertEquals(ButtonScrollListener.MIN, edit.getTextSize() / density, 0.01);
        for (int i = 0; i < 16; i++) {
            d.tap("change_font_up_button");
        }
        assertEquals(ButtonScrollListener.MAX, edit.getTextSize() / density, 0.01);
        d.tap("change_font_button");
        assertEquals(View.GONE, d.view("change_c_layout").getVisibility());
    }

    @Test
    public void makesListsNewestFirstAndDeletesBackups() throws Exception {
        AppDriver d = new AppDriver().startApp();
        // An extra backup file with an early modification time, so the list, which is newest
        // first, puts it after today's.
        File old = new File(backupDir(), "calendar_20240101_backup.sqlite3");
        assertTrue(old.createNewFile());
        old.setLastModified(1_000_000_000_000L);
        note("买菜", "2026-03-01", "08:30");

        // ib_new_leibie makes today's backup; column reads the ItemTitle values held by the list's
        // adapter.
        d.tap("btn_backup").tap("ib_new_leibie");
        assertEquals(List.of(today, old.getName()), d.column("lv_leibie", "ItemTitle"));
        File made = new File(backupDir(), today);
        // The backup must be the same size as calendar.sqlite3 in the app's base directory.
        assertEquals(new File(cm.getAppBaseDir() + "calendar.sqlite3").length(), made.length());
        // view returns the first match, which is today's row, so the size and time texts are
        // checked against the file just made.
        assertEquals(cm.FormetFileSize(made.length()), text(d, "ItemSize"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(made.lastModified())), text(d, "ItemTime"));

        // A long press opens the row's menu. Cancelling leaves the file in place; confirming
        // deletes it and the list is left with today's backup only.
        d.hold(old.getName()).tap("删除这个备份").tap("不删了");
        assertTrue(old.exists());
        d.hold(old.getName()).tap("删除这个备份").tap("好的, 删除吧");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(old.exists());
        assertEquals(List.of(today), d.column("lv_leibie", "ItemTitle"));
    }

    @Test
    public void restoreCopiesTheBackupOverTheDatabaseThenAsksToRestart() {
        AppDriver d = new AppDriver().startApp();
        // "old" is in the backup and "new" is written after it, so after the restore notes must
        // hold only "old".
        note("old", "2026-03-01", "08:30");
        d.tap("btn_backup").tap("ib_new_leibie");
        note("new", "2026-03-02", "09:00");

        d.hold(today).tap("恢复这个备份").tap("是的");
        assertEquals("恢复成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.texts().contains("恢复成功! 确定后自动重启应用!"));
        // Reads the restored database file directly, read-only, to count the notes it holds.
        SQLiteDatabase restored = SQLiteDatabase.openDatabase(cm.getAppBaseDir() + "calendar.sqlite3", null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = restored.rawQuery("select memos from notes", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("old", c.getString(0));
        } finally {
            restored.close();
        }
        // the last button ends the process (System.exit), so it is left unpressed
    }
}
