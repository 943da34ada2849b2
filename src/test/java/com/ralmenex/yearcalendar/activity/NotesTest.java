/*
 * Tests notes through AppDriver, starting from the calendar screen: adding a note through
 * btn_new_note, listing notes by month in AllJiShi, and editing and deleting one in
 * ViewNoteDetail. pick sets the open DatePickerDialog and confirms it, and addNote opens a new
 * note and types its memo; both return the driver so steps chain. The notes table in
 * SplashFace.dbb is checked directly after deletions and refused saves.
 */
package com.ralmenex.yearcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Notes (jobs 4 and 5): the month list and the note screen, from the main screen's entries. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /** Picks a date in the date picker the screen has open. */
    static AppDriver pick(AppDriver driver, int year, int month, int day) {
        // Throws ClassCastException when the open dialog is not a date picker.
        DatePickerDialog picker = (DatePickerDialog) driver.dialog();
        // DatePickerDialog months are zero-based, so the 1–12 month is lowered by one: pick(d,
        // 2020, 1, 5) sets January 5.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running 300 lets the screen finish handling the chosen date before the next step.
        return driver.run(300);
    }

    private static AppDriver addNote(AppDriver driver, String memo) {
        return driver.tap("btn_new_note").type("etMemoShow", memo);
    }

    @Test
    public void notesAreListedUnderTheirMonths_monthsStepAcrossTheYearEnd() {
        // Saved without picking a date, this note falls in the month the list opens on.
        AppDriver driver = addNote(new AppDriver().startApp(), "买菜").tap("btn_save");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // each pick is taken, so the second one replaces the first
        pick(pick(addNote(driver, "交房租").tap("ib_date_show"), 2019, 6, 1).tap("ib_date_show"), 2020, 1, 5).tap("btn_save");

        // The list opens on the current month, so only the first note shows and the one dated
        // 2020-01-05 does not.
        driver.tap("btn_notes");
        assertTrue(driver.texts().contains("买菜"));
        assertFalse(driver.texts().contains("交房租"));
        // Picking any day of a month in the title shows that whole month: the 20th still lists the
        // note dated the 5th.
        pick(pick(driver.tap("ib_liushui_title"), 2019, 6, 1).tap("ib_liushui_title"), 2020, 1, 20);
        assertTrue(driver.texts().contains("2020年1月"));
        assertTrue(driver.texts().contains("交房租"));
        assertTrue(driver.texts().contains("2020-01-05"));
        assertFalse(driver.texts().contains("买菜"));

        // Stepping back crosses the year end to December 2019, which has no notes, so the
        // empty-state layout shows; stepping forward returns to January 2020.
        driver.tap("ib_pre_ri");
        assertTrue(driver.texts().contains("2019年12月"));
        assertEquals(View.VISIBLE, driver.view("no_export_layout").getVisibility());
        driver.tap("ib_next_ri");
        assertTrue(driver.texts().contains("2020年1月"));
        assertTrue(driver.texts().contains("交房租"));
    }

    @Test
    public void aNoteIsEditedAndDeleted_backShowsItsMonthOnTheCalendar() {
        AppDriver driver = addNote(new AppDriver().startApp(), "交房租").tap("ib_date_show");
        pick(driver, 2020, 1, 5).tap("btn_save").tap("btn_notes");
        // Opens the list at January 2020 and taps the memo text to open its detail screen.
        pick(driver.tap("ib_liushui_title"), 2020, 1, 1).tap("交房租");
        assertTrue(driver.current() instanceof ViewNoteDetail);
        assertEquals("2020-01-05", ((android.widget.TextView) driver.view("ib_date_show")).getText().toString());

        // Saving an existing note shows the update toast; back returns to the list with the new
        // text.
        driver.type("etMemoShow", "交房租和水电").tap("btn_save");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        driver.back();
        assertTrue(driver.current() instanceof AllJiShi);
        assertTrue(driver.texts().contains("交房租和水电"));

        // Confirming the delete leaves the list empty and the table with no rows.
        driver.tap("交房租和水电").tap("ib_del").tap("是");
        assertTrue(driver.current() instanceof AllJiShi);
        assertEquals(View.VISIBLE, driver.view("no_export_layout").getVisibility());
        assertEquals(0, DatabaseUtils.queryNumEntries(SplashFace.dbb, "notes"));

        // Back from the list lands on the calendar showing the month the list was on.
        driver.back();
        assertTrue(driver.current() instanceof CalendarActivity);
        assertTrue(driver.texts().contains("2020年1月"));
    }

    @Test
    public void anEmptyMemoIsRefused() {
        // Saving with no memo is refused: the screen stays open and nothing is stored.
        AppDriver driver = new AppDriver().startApp().tap("btn_new_note").tap("btn_save");
        assertEquals("你还没有输入内容呢", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof ViewNoteDetail);
        assertEquals(0, DatabaseUtils.queryNumEntries(SplashFace.dbb, "notes"));
    }
}
