/*
 * Tests reminders: the AllNoteBell list with its filter buttons and the ViewNoteBellDetail screen,
 * with results checked straight against the notesBell table in SplashFace.dbb. insert stores a row
 * through SplashFace.db.insertInfoBell, with the kind in exportBellTimes, and rows flattens a
 * query result into one string for comparison. Dates are taken from the Calendar captured when the
 * test instance is made, so the expected rows and list contents follow from today's year and
 * month.
 */
package com.ralmenex.yearcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reminders (jobs 8 and 9): the filtered list and the reminder screen. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Captured once per test instance; month is converted to 1–12.
     */
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR);
    private final int month = now.get(Calendar.MONTH) + 1;

    /**
     * Joins columns with commas and ends each row with a semicolon: rows (a, b) and (c, d) give
     * "a,b;c,d;", and no rows give "". The cursor is closed by try-with-resources.
     */
    private static String rows(String sql) {
        StringBuilder b = new StringBuilder();
        try (Cursor c = SplashFace.dbb.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    b.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
                }
            }
        }
        return b.toString();
    }

    /** Stores a reminder as the reminder screen does: y-m-d of any month, kind 0, 1 or 2. */
    static void insert(String memo, int y, int m, int d, int kind) {
        Map<String, String> map = new HashMap<>();
        map.put("memos", memo);
        // Month and day are zero-padded: month 3 and day 5 become "03" and "05" in both the full
        // date and the separate fields.
        map.put("noteDate", String.format("%d-%02d-%02d", y, m, d));
        map.put("noteDateY", "" + y);
        map.put("noteDateM", String.format("%02d", m));
        map.put("noteDateD", String.format("%02d", d));
        // Each inserted reminder gets the fixed time 9:30.
        map.put("noteDateHH", "9");
        map.put("noteDateMM", "30");
        map.put("exportBellTimes", "" + kind);
        map.put("noteClass", "");
        SplashFace.db.insertInfoBell(map, SplashFace.dbb);
    }

    /**
     * Clicks the positive button of the open AlertDialog, which the time picker is, then runs 300
     * so the choice is applied.
     */
    private static void ok(AppDriver d) {
        ((android.app.AlertDialog) d.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.run(300);
    }

    @Test
    public void addsEachKindAndFindsThemUnderTheirFilters() {
        // The list starts empty.
        AppDriver d = new AppDriver().startApp().tap("btn_reminders");
        assertTrue(d.current() instanceof AllNoteBell);
        assertTrue(d.column("lv_leibie", "ItemMemo").isEmpty());

        // each pick is taken, so the second one replaces the first
        NotesTest.pick(NotesTest.pick(d.tap("ib_next_ri").tap("ib_date_show"), year, month, 2).tap("ib_date_show"), year, month, 1);
        // After the two picks the date is day 1 of this month; the time is then set to 08:05.
        d.tap("ib_date_time_show");
        ((TimePickerDialog) d.dialog()).updateTime(8, 5);
        ok(d);
        // The time button must show the hour and minute zero-padded.
        assertEquals("08:05", ((Button) d.view("ib_date_time_show")).getText().toString());
        d.type("etMemoShow", "买药").tap("btn_save");
        assertEquals("记录提醒成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof AllNoteBell);

        // One tap on the kind button moves from once to yearly; this reminder keeps today's date.
        d.tap("ib_next_ri").tap("ib_select_tixing_type").type("etMemoShow", "生日").tap("btn_save");

        // the kind cycles once -> yearly -> monthly -> once, and coming back shows the date again
        d.tap("ib_next_ri").tap("ib_select_tixing_type").tap("ib_select_tixing_type");
        assertEquals("每月这一天提醒我:", ((Button) d.view("ib_select_tixing_type")).getText().toString());
        d.tap("ib_select_tixing_type");
        assertEquals("只在这一天提醒我:", ((Button) d.view("ib_select_tixing_type")).getText().toString());
        assertEquals("" + year, ((Button) d.view("ib_date_year_show")).getText().toString());
        // From once, two taps reach monthly, so this reminder is saved as monthly with today's
        // date.
        d.tap("ib_select_tixing_type").tap("ib_select_tixing_type").type("etMemoShow", "交房租").tap("btn_save");

        // In the expected once row, the year, month, day, hour and minute columns are unpadded:
        // month 3 stays "3" and the time 08:05 is "8" and "5".
        String mm = String.format("%02d", month);
        String dd = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
        assertEquals("买药,0," + year + "-" + mm + "-01," + year + "," + month + ",1,8,5;"
                + "生日,1," + year + "-" + mm + "-" + dd + ";"
                + "交房租,2," + year + "-" + mm + "-" + dd + ";",
                rows("select memosBell,exportBellTimes,exportDateBell,exportDateYBell,exportDateMBell,"
                        + "exportDateDBell,exportTimeHHBell,exportTimeMMBell from notesBell where exportBellTimes=0")
                + rows("select memosBell,exportBellTimes,exportDateBell from notesBell where exportBellTimes>0 order by id"));

        // Unfiltered, the three reminders appear in reverse of the order they were saved.
        assertEquals(List.of("交房租", "生日", "买药"), d.column("lv_leibie", "ItemMemo"));
        // bt_every_y_m_d keeps kind 0, bt_every_m_d kind 2 and bt_every_d kind 1; bt_every_this_m
        // shows all three here.
        assertEquals(List.of("买药"), d.tap("bt_every_y_m_d").column("lv_leibie", "ItemMemo"));
        assertEquals(List.of("交房租"), d.tap("bt_every_m_d").column("lv_leibie", "ItemMemo"));
        assertEquals(List.of("生日"), d.tap("bt_every_d").column("lv_leibie", "ItemMemo"));
        assertEquals(3, d.tap("bt_every_this_m").column("lv_leibie", "ItemMemo").size());
    }

    @Test
    public void editsDeletesAndRefusesAnEmptyMemo() {
        AppDriver d = new AppDriver().startApp();
        // A yearly reminder on the 20th opens its detail screen in yearly mode.
        insert("生日", year, month, 20, 1);
        d.tap("btn_reminders").tap("生日");
        assertEquals("每年这一天提醒我:", ((Button) d.view("ib_select_tixing_type")).getText().toString());
        d.type("etMemoShow", "妈妈生日").tap("btn_save");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("妈妈生日"), d.column("lv_leibie", "ItemMemo"));
        assertEquals("妈妈生日,1," + year + "-" + String.format("%02d", month) + "-20;",
                rows("select memosBell,exportBellTimes,exportDateBell from notesBell"));

        // Answering no keeps the detail screen open; yes deletes the row and returns to an empty
        // list.
        d.tap("妈妈生日").tap("ib_del").tap("否");
        assertTrue(d.current() instanceof ViewNoteBellDetail);
        d.tap("ib_del").tap("是");
        assertTrue(d.current() instanceof AllNoteBell);
        assertTrue(d.column("lv_leibie", "ItemMemo").isEmpty());
        assertEquals("", rows("select id from notesBell"));

        // A new reminder with no memo is refused and nothing is stored.
        d.tap("ib_next_ri").tap("btn_save");
        assertEquals("你还没有输入提醒的内容呢", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof ViewNoteBellDetail);
        assertEquals("", rows("select id from notesBell"));

        // 902 reads the row itself, saves in place and stays open
        insert("交房租", year, month, 5, 2);
        // The query returns only the id column, so dropping the row's semicolon leaves the bare
        // id.
        String id = rows("select id from notesBell").replace(";", "");
        // Opened directly with 902 and empty initial texts, the screen must read the memo and kind
        // from the stored row.
        d.launch(new Intent(RuntimeEnvironment.getApplication(), ViewNoteBellDetail.class).putExtra("updateId", id)
                .putExtra("resultCodeX", "902").putExtra("initialMemosText", "").putExtra("initialDateText", ""));
        assertEquals("每月这一天提醒我:", ((Button) d.view("ib_select_tixing_type")).getText().toString());
        d.type("etMemoShow", "交电费").tap("btn_save");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(d.current() instanceof ViewNoteBellDetail);
        // Saving rewrites the row in place: the memo changes, the kind stays 2, and the day column
        // is now stored unpadded as "5" where insert wrote "05".
        assertEquals("交电费,2,5;", rows("select memosBell,exportBellTimes,exportDateDBell from notesBell"));
    }

    @Test
    public void filtersSplitTheMonthsAtTheirEdges() {
        AppDriver d = new AppDriver().startApp();
        // Day 1 minus one day gives the last day of the previous month; in January, Calendar moves
        // the year back as well. after is day 1 of the next month.
        Calendar before = (Calendar) now.clone();
        before.set(Calendar.DAY_OF_MONTH, 1);
        before.add(Calendar.DAY_OF_MONTH, -1);
        Calendar after = (Calendar) now.clone();
        after.set(Calendar.DAY_OF_MONTH, 1);
        after.add(Calendar.MONTH, 1);
        insert("first", year, month, 1, 0);
        insert("lastOfLastMonth", before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1, before.get(Calendar.DAY_OF_MONTH), 0);
        insert("firstOfNextMonth", after.get(Calendar.YEAR), after.get(Calendar.MONTH) + 1, 1, 0);
        insert("nextJanuary", year + 1, 1, 15, 0);
        insert("lastYear", year - 1, month, 10, 0);
        insert("yearlySinceLastYear", year - 1, month, 5, 1);
        insert("yearlyNextMonth", after.get(Calendar.YEAR), after.get(Calendar.MONTH) + 1, 5, 1);
        insert("monthly", year - 1, 1, 28, 2);

        d.tap("btn_reminders");
        // The default list shows the monthly reminder, the yearly one in this month and the once
        // reminder on this month's first; reminders in other months are left out.
        assertEquals(List.of("monthly", "yearlySinceLastYear", "first"), d.column("lv_leibie", "ItemMemo"));
        // With the box unticked, the once reminders from this month's first onward appear in
        // ascending date order; ticking it shows the earlier ones instead, also ascending, and
        // unticking restores the first list.
        assertEquals(List.of("first", "firstOfNextMonth", "nextJanuary"), d.tap("bt_every_y_m_d").column("lv_leibie", "ItemMemo"));
        assertEquals(List.of("lastYear", "lastOfLastMonth"), d.tap("checkbox_ymd").column("lv_leibie", "ItemMemo"));
        assertEquals(List.of("first", "firstOfNextMonth", "nextJanuary"), d.tap("checkbox_ymd").column("lv_leibie", "ItemMemo"));
        // bt_every_d lists both yearly reminders, whatever month and year they were set in.
        assertEquals(List.of("yearlySinceLastYear", "yearlyNextMonth"), d.tap("bt_every_d").column("lv_leibie", "ItemMemo"));
    }
}
