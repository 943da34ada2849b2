package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Main screen: the month's calendar and the entries to the notes, the expense book, the reminders,
 * the backups and the export. The lists return 904 with the month they showed last.
 */
public class CalendarActivity extends Activity {

	/** The running main screen; CalendarService sends its broadcasts through it. */
	public static Context cc;

	CommonFunction cm = new CommonFunction();
	public String mYear, mMonth;
	private TextView tvMonth, tvDays;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);
		cc = this;
		cm.setTitleBar_white_font(this, CommonFunction.title_bar_color_bg_0, false);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		tvDays = (TextView) findViewById(R.id.tv_days);
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 of the title; showMonth
		// subtracts it back.
		showMonth(String.valueOf(c.get(Calendar.YEAR)), String.valueOf(c.get(Calendar.MONTH) + 1));
		// The lists are opened with 904, but onActivityResult checks only the result code, so the
		// request code decides nothing.
		findViewById(R.id.btn_notes).setOnClickListener(v -> startActivityForResult(new Intent(this, AllJiShi.class), 904));
		findViewById(R.id.btn_new_note).setOnClickListener(v -> startActivityForResult(newEntry(ViewNoteDetail.class, "901"), 901));
		findViewById(R.id.btn_jizhangben).setOnClickListener(v -> startActivityForResult(new Intent(this, AllJizhangben.class), 904));
		findViewById(R.id.btn_new_expense).setOnClickListener(v -> startActivityForResult(newEntry(ViewNoteJizhangbenDetail.class, "9012"), 9012));
		findViewById(R.id.btn_reminders).setOnClickListener(v -> startActivityForResult(new Intent(this, AllNoteBell.class), 904));
		// Export and backup use request code 0; they refresh the month only if they answer 904
		// with its extras.
		findViewById(R.id.btn_export_notes).setOnClickListener(v -> startActivityForResult(new Intent(this, ExportNote.class).putExtra("exportType", "JiShi").putExtra("exportData", ""), 0));
		findViewById(R.id.btn_export_reminders).setOnClickListener(v -> startActivityForResult(new Intent(this, ExportNote.class).putExtra("exportType", "notesBell").putExtra("exportData", ""), 0));
		findViewById(R.id.btn_backup).setOnClickListener(v -> startActivityForResult(new Intent(this, DBbackup.class), 0));
	}

	/** A detail screen opened for a new entry, with the extras it reads ("901" a note, "9012" an expense). */
	private Intent newEntry(Class<?> screen, String resultCodeX) {
		return new Intent(this, screen).putExtra("updateId", "0").putExtra("resultCodeX", resultCodeX)
				.putExtra("initialMemosText", "").putExtra("initialDateText", "").putExtra("initialMemosMoneyText", "");
	}

	/** Shows the title "y年m月" and the month's days in week rows, Sunday first. */
	public void showMonth(String year, String month) {
		mYear = year;
		mMonth = month;
		Calendar c = Calendar.getInstance();
		// Clearing first stops the current time of day from carrying into the month's first day.
		c.clear();
		c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
		tvMonth.setText(year + "年" + month + "月");
		StringBuilder days = new StringBuilder("日  一  二  三  四  五  六  \n");
		// DAY_OF_WEEK is 1 for Sunday, so blanks runs from 0 to 6. A month starting on a Wednesday
		// (4) gets 3 blank cells.
		int blanks = c.get(Calendar.DAY_OF_WEEK) - 1;
		for (int i = 0; i < blanks; i++) {
			days.append("    ");
		}
		int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= last; d++) {
			// A day is four characters wide, the same as a blank cell.
			days.append(String.format(Locale.US, "%2d  ", d));
			// A row breaks after each Saturday. With 3 blanks, day 4 ends the first row. The d <
			// last check leaves no empty line when the month ends on a Saturday.
			if ((blanks + d) % 7 == 0 && d < last) {
				days.append('\n');
			}
		}
		tvDays.setText(days.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen that answers 904 with "mYear" and "mMonth" moves the calendar. Cancelled
		// screens bring no data and are skipped.
		if (resultCode == 904 && data != null) {
			showMonth(data.getStringExtra("mYear"), data.getStringExtra("mMonth"));
		}
	}
}
