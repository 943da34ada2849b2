package com.ralmenex.yearcalendar.activity;

import android.os.Bundle;
import android.view.View;

/**
 * The main screen for a user who declined the terms ("agree_or_not"): the month without the
 * entries that need the database, which was not installed.
 */
public class CalendarActivity_2 extends CalendarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate has already set up the entries' listeners; hiding the row keeps them from
		// being reached.
		findViewById(R.id.ll_entries).setVisibility(View.GONE);
	}
}
