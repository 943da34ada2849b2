package com.ralmenex.yearcalendar.activity;

import android.app.Activity;

/**
 * The export screen's look and texts: its title bar, two-digit numbers, its default title and the
 * label of its action button.
 */
public class NoteFormatter {

	/** The light title bar of the lists and detail screens. */
	public static final int defaultStyle = CommonFunction.title_bar_color_bg_0;

	CommonFunction cm = new CommonFunction();

	/** mode 0 is the export of notes and reminders, the only one there is. */
	public NoteFormatter(int mode) {
	}

	/** Colours the screen's title bar, with light (white_font) or dark icons. */
	public void setup(Activity activity, int style, boolean white_font) {
		cm.setTitleBar_white_font(activity, style, white_font);
	}

	/** "3" gives "03", as CommonFunction.toHH. */
	public String formatNumber(String s) {
		// As in toHH, only a one-character string is padded.
		return cm.toHH(s);
	}

	public String defaultTitle() {
		return "导出";
	}

	public String actionText() {
		return "分享";
	}
}
