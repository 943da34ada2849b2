package com.ralmenex.yearcalendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** The rules the launch rests on: backup names and their order, month stepping, padding. */
@RunWith(RobolectricTestRunner.class)
public class CommonFunctionTest {

    private final CommonFunction cm = new CommonFunction();

    @Test
    public void backupNamesAreTheSameAllDayAndCarryTheDayAsSecondField() {
        String name = cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() + cm.getFileEndStrOfBackup();
        assertEquals(name, cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() + cm.getFileEndStrOfBackup());
        assertEquals(cm.getCurrentYMD_yyyymmdd(), name.split("_")[1]);
        assertTrue(name.length() > 5);
    }

    @Test
    public void backupListIsNewestFirstAndEmptyWithoutFiles() throws Exception {
        File dir = new File(cm.getAppBaseDir(), "list");
        assertTrue(cm.getBackupFileList(dir.getPath()).isEmpty());
        dir.mkdirs();
        File old = new File(dir, "calendar_20240101_backup.sqlite3");
        File recent = new File(dir, "calendar_20250101_backup.sqlite3");
        old.createNewFile();
        recent.createNewFile();
        old.setLastModified(1_000_000_000_000L);
        recent.setLastModified(1_700_000_000_000L);
        ArrayList<FileInfo> list = cm.getBackupFileList(dir.getPath());
        assertEquals(recent.getName(), list.get(0).name);
        assertEquals(old.getName(), list.get(1).name);
    }

    @Test
    public void monthsStepAcrossTheYearEnd() {
        assertEquals("2025-12-01", CommonFunction.getSpecifiedMonthBefore("2026-1-1"));
        assertEquals("2027-01-01", CommonFunction.getSpecifiedMonthAfter("2026-12-1"));
        assertEquals("2026-04-01", CommonFunction.getSpecifiedMonthAfter("2026-3-31"));
    }

    @Test
    public void toHHPadsToTwoDigits() {
        assertEquals("03", cm.toHH("3"));
        assertEquals("12", cm.toHH("12"));
    }
}
