package com.ralmenex.yearcalendar.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/** The export screen's time picker: the picked hour and minute go into its calendar. */
public class TimePickerCallback implements TimePickerDialog.OnTimeSetListener {

	private final ExportNote activity;

	/** tag: the caller's number for this picker; nothing here needs it. */
	public TimePickerCallback(ExportNote activity, int tag) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// HOUR_OF_DAY is the 24-hour field. The date and seconds are left as they were.
		activity.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		activity.calendar.set(Calendar.MINUTE, minute);
	}
}
