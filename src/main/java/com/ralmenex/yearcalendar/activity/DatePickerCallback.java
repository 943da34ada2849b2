package com.ralmenex.yearcalendar.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/** The export screen's date picker: the picked day goes into its calendar. */
public class DatePickerCallback implements DatePickerDialog.OnDateSetListener {

	private final ExportNote activity;

	/** tag: the caller's number for this picker; nothing here needs it. */
	public DatePickerCallback(ExportNote activity, int tag) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		// The month is 0-based, as Calendar expects, so it passes through unchanged. The time
		// fields are kept.
		activity.calendar.set(year, month, dayOfMonth);
	}
}
