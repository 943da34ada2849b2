package com.ralmenex.yearcalendar.activity;

import android.content.Intent;
import android.view.View;

/** Click listeners of the export screen. */
public class ListenerHolder {

	/**
	 * The action button: hands the shown text to Android's share sheet as plain text, with the
	 * request code it was made with.
	 */
	public static class ExportClickListener implements View.OnClickListener {

		private final int requestCode;
		private final ExportNote activity;

		public ExportClickListener(int requestCode, ExportNote activity) {
			this.requestCode = requestCode;
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			// The subject is the action button's label, and the body is the text as currently
			// edited.
			send.putExtra(Intent.EXTRA_SUBJECT, activity.exportButton.getText().toString());
			send.putExtra(Intent.EXTRA_TEXT, activity.contentEdit.getText().toString());
			// createChooser shows the chooser every time under actionText. The result comes back
			// to the export screen with requestCode.
			activity.startActivityForResult(Intent.createChooser(send, activity.noteFormatter.actionText()), requestCode);
		}
	}
}
