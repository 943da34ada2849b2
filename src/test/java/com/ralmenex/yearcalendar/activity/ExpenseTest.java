/*
 * Checks the expense book on a freshly started app. Expenses are added through the new-expense
 * screen and dated with NotesTest.pick, then the month list is read through its shown texts. The
 * first test covers month totals and stepping between months with the previous and next buttons.
 * The second edits and deletes an expense and checks that back leaves the calendar on the month
 * the list last showed. The third shows that an empty amount stores nothing.
 */
package com.ralmenex.yearcalendar.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The expense book (jobs 6 and 7): the month list with its total and the expense screen. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {

    /**
     * Opens the new-expense screen from the current one and fills in amount and memo; the caller
     * picks a date if it needs one, then taps save.
     */
    private static AppDriver addExpense(AppDriver driver, String money, String memo) {
        return driver.tap("btn_new_expense").type("etMoneyShow", money).type("etMemoShow", memo);
    }

    @Test
    public void theMonthListsItsExpensesWithTheWholeAmountsTotal_monthsStep() {
        AppDriver driver = addExpense(new AppDriver().startApp(), "12", "午饭").tap("btn_save");
        assertEquals("支出成功", ShadowToast.getTextOfLatestToast());
        addExpense(driver, "30", "").tap("btn_save");
        addExpense(driver, "12.5", "").tap("btn_save");
        // each pick is taken, so the second one replaces the first
        NotesTest.pick(NotesTest.pick(addExpense(driver, "8", "").tap("ib_date_show"), 2019, 6, 1).tap("ib_date_show"), 2020, 1, 5).tap("btn_save");
        // This expense lands in 2019-12, the month reached later by stepping back from 2020-01.
        NotesTest.pick(addExpense(driver, "7.5", "").tap("ib_date_show"), 2019, 12, 5).tap("btn_save");

        driver.tap("btn_jizhangben");
        // The three expenses saved today are 12, 30 and 12.5, yet the total reads 42 = 12 + 30.
        // The total therefore counts only whole amounts, and the 8 dated 2020-01-05 falls outside
        // this month.
        assertTrue(driver.texts().contains("本月合计支出 ￥42 元"));
        assertTrue(driver.texts().containsAll(asList("12元", "30元", "12.5元", "备注:午饭")));
        assertFalse(driver.texts().contains("8元"));

        // The title picker is also opened twice, and only the second pick, 2020-01, is shown.
        NotesTest.pick(NotesTest.pick(driver.tap("ib_liushui_title"), 2019, 6, 1).tap("ib_liushui_title"), 2020, 1, 1);
        assertTrue(driver.texts().containsAll(asList("2020年1月", "本月合计支出 ￥8 元", "8元", "2020-01-05")));
        // Stepping back from 2020-01 crosses the year into 2019-12; its only expense, 7.5, again
        // totals 0.
        driver.tap("ib_pre_ri");
        assertTrue(driver.texts().containsAll(asList("2019年12月", "本月合计支出 ￥0 元", "7.5元")));
        driver.tap("ib_pre_ri");
        assertTrue(driver.texts().containsAll(asList("2019年11月", "本月合计支出 ￥0 元")));
        assertEquals(View.VISIBLE, driver.view("no_export_layout").getVisibility());
        // Two steps forward from 2019-11 return to 2020-01 and its total of 8.
        driver.tap("ib_next_ri").tap("ib_next_ri");
        assertTrue(driver.texts().contains("本月合计支出 ￥8 元"));
    }

    @Test
    public void anExpenseIsEditedAndDeleted_backShowsItsMonthOnTheCalendar() {
        AppDriver driver = addExpense(new AppDriver().startApp(), "12", "").tap("btn_save");
        NotesTest.pick(addExpense(driver, "30", "车票").tap("ib_date_show"), 2020, 1, 5).tap("btn_save");
        // Tapping the row's "30元" text goes through the list's item click, which opens the detail
        // screen filled with that expense.
        NotesTest.pick(driver.tap("btn_jizhangben").tap("ib_liushui_title"), 2020, 1, 1).tap("30元");
        assertTrue(driver.current() instanceof ViewNoteJizhangbenDetail);
        assertEquals("车票", ((TextView) driver.view("etMemoShow")).getText().toString());

        driver.type("etMoneyShow", "35").tap("btn_save");
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Back from the detail returns to the list, which must already show the edited amount and
        // the new total.
        driver.back();
        assertTrue(driver.texts().containsAll(asList("35元", "本月合计支出 ￥35 元")));

        driver.tap("35元").tap("ib_del").tap("是");
        assertTrue(driver.current() instanceof AllJizhangben);
        assertTrue(driver.texts().contains("本月合计支出 ￥0 元"));
        // One row is left, the 12 saved with today's date, because only the 2020 expense was
        // deleted.
        assertEquals(1, DatabaseUtils.queryNumEntries(SplashFace.dbb, "ji_zhang_ben"));

        // Back from the list must land on the calendar at January 2020, the month the list last
        // showed.
        driver.back();
        assertTrue(driver.current() instanceof CalendarActivity);
        assertTrue(driver.texts().contains("2020年1月"));
    }

    @Test
    public void anEmptyAmountIsRefused() {
        AppDriver driver = addExpense(new AppDriver().startApp(), "", "午饭").tap("btn_save");
        assertEquals("你还没有输入支出金额呢", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof ViewNoteJizhangbenDetail);
        assertEquals(0, DatabaseUtils.queryNumEntries(SplashFace.dbb, "ji_zhang_ben"));
    }
}
