package com.ralmenex.yearcalendar.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/** The export screen's font button: on release, shows the font-size row and its label, or hides them. */
public class ButtonToggleListener implements View.OnTouchListener {

	private final Button label;
	private final LinearLayout row;

	public ButtonToggleListener(ExportNote activity, Button label, LinearLayout row) {
		this.label = label;
		this.row = row;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The label follows the row's new state, so both always show or hide together. GONE
			// frees the row's space.
			int shown = row.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
			row.setVisibility(shown);
			label.setVisibility(shown);
		}
		// False keeps the button's normal press handling.
		return false;
	}
}
