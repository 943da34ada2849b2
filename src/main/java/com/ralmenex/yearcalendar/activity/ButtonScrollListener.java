package com.ralmenex.yearcalendar.activity;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The export screen's font-size buttons: on release, 0 makes the exported text 2sp larger and 1
 * makes it 2sp smaller, from 10sp to 40sp.
 */
public class ButtonScrollListener implements View.OnTouchListener {

	public static final float STEP = 2, MIN = 10, MAX = 40;

	private final ExportNote activity;
	private final int direction;

	public ButtonScrollListener(ExportNote activity, int direction) {
		this.activity = activity;
		this.direction = direction;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// getTextSize is in pixels, so dividing by scaledDensity gives sp. For example, 42px
			// at a scaledDensity of 3.0 is 14sp, and a step up gives 16sp.
			float sp = activity.contentEdit.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity;
			// Rounding drops the fraction the pixel conversion can leave.
			sp = Math.round(direction == 0 ? sp + STEP : sp - STEP);
			activity.contentEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, Math.max(MIN, Math.min(MAX, sp)));
		}
		// Returning false leaves the event to the button's own handling.
		return false;
	}
}
