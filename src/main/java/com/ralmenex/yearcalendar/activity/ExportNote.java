/*
 * Shows a read-only list of either notes or reminders read from the shared SQLite database, picked
 * by the "exportType" extra. onCreate wires the buttons, makes sure SplashFace's static database
 * handles exist, and queries the chosen table newest first. It formats each row into a bracketed
 * header plus body and appends it to the text field. The back button and back key leave through
 * finishWithResult. Ids 0 and 1 open date and time pickers, and the static instance is set in
 * onCreate and cleared in onDestroy.
 */
package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralmenex.yearcalendar.R;

import java.util.Calendar;

public class ExportNote extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	public Button titleButton;
	public Button actionButton;
	public EditText contentEdit;
	/** 用于改变字体大小的按钮 */
	public Button upButton;
	public Button downButton;
	public Button toggleButton;

	/**
	 * Holds the "exportType" extra: "JiShi" lists notes, "notesBell" lists reminders, and any
	 * other value leaves the text field empty.
	 */
	public String exportType;

	public Button exportButton;
	public final String resultCode = "0";
	public int color = 0;
	/**
	 * Each loop pass overwrites this, so it keeps only the text of the last row appended, or ""
	 * when the table is empty.
	 */
	public String exportContent = "";
	public static ExportNote instance = null;
	public final String buttonText = "";
	public Calendar calendar = null;
	public NoteFormatter noteFormatter;

	/**
	 * Sets result 70002 with an Intent for AllJiShi only when resultCode equals "70002"; otherwise
	 * it just finishes.
	 */
	public final void finishWithResult() {
		if (resultCode.equals("70002")) {
			Intent intent = new Intent(this, AllJiShi.class);
			intent.putExtra("var_b1", "");
			setResult(70002, intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view){
		// Only the back button acts here; the two font ids fall through to break.
		switch(view.getId()) {
		case R.id.change_font_up_button:
		case R.id.change_font_button:
			break;
		case R.id.back_button:
			this.finishWithResult();
			break;
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.view_notedetail);
		// Set up before the queries because formatNumber, defaultTitle and actionText are called
		// further down.
		noteFormatter = new NoteFormatter(0);
		noteFormatter.setup(this, NoteFormatter.defaultStyle, false);
		instance = this;
		titleButton = (Button) findViewById(R.id.datatitle_textview);
		ImageButton imageButton = (ImageButton) findViewById(R.id.back_button);
		imageButton.setOnClickListener(this);
		upButton=(Button)findViewById(R.id.change_font_up_button);
		// The second argument is 0 for the up button and 1 for the down button.
		upButton.setOnTouchListener(new ButtonScrollListener(this, 0));
		downButton=(Button)findViewById(R.id.change_font_down_button);
		downButton.setOnTouchListener(new ButtonScrollListener(this, 1));
		LinearLayout 字体大小区 =(LinearLayout)findViewById(R.id.change_c_layout);
		Button tb =(Button)findViewById(R.id.change_title_button);
		toggleButton=(Button)findViewById(R.id.change_font_button);
		toggleButton.setOnTouchListener(new ButtonToggleListener(this, tb, 字体大小区));
		
		// Both static handles are rebuilt together if either is null, so dbb is always the
		// database taken from db.
		if (SplashFace.db == null || SplashFace.dbb == null) {
			SplashFace.db = new DBHelper(this);
			SplashFace.dbb = SplashFace.db.getDb();
		}

		exportButton =(Button)findViewById(R.id.insert_exp_button);
		
		contentEdit =(EditText)findViewById(R.id.exp_note_edit);
		contentEdit.setText("");
		// A null key listener makes the field non-editable while its text can still be scrolled
		// and selected.
		contentEdit.setKeyListener(null);
		
		
		String print = getIntent().getStringExtra("exportData");
		print.toString();
		exportType = getIntent().getStringExtra("exportType").toString();
		if (exportType.equals("JiShi")) {
			exportButton.setText("导出记事");
			String jishi = "";
			Cursor c = null;
			
			// Columns 1, 3 and 5 are read by position from "select *", so they depend on the notes
			// table's column order.
			c = SplashFace.dbb.rawQuery("select * from notes  order by noteDate desc ", null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					String neirong = "";
					String shijian = "";
					String xingqi = "";

					// Each read is guarded, and a failed read leaves that part as "".
					try {
						neirong = neirong + c.getString(1);
					} catch (Exception e) {
					}
					try {
						xingqi = c.getString(5);
					} catch (Exception e) {
					}
					try {
						shijian = c.getString(3);
					} catch (Exception e) {
					}
					System.out.println("hi1" + neirong);
					jishi = "[" + xingqi + " " + shijian + "]" + "\n"
							+ neirong + "\n\n";
					exportContent = jishi;
					contentEdit.getText().append(exportContent);
					c.moveToNext();
				}
				// Moves the caret to the start so the newest entry is shown first.
				contentEdit.setSelection(0, 0);
			} else {
				exportContent = "";
				contentEdit.getText().append(exportContent);
			}
			c.close();
		}else if(exportType.equals("notesBell")){
			exportButton.setText("导出提醒");
			String jishi = "";
			Cursor c = null;
			
			c = SplashFace.dbb.rawQuery("select * from notesBell  order by exportDateBell desc ", null);
			if (c.getCount() > 0) {
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					String riqi = "";
					String neirong = "";
					String shijian = "";
					String rili="";
					String xingqi = "";
					// Empty reminder content is replaced by the marker "无".
					neirong = c.getString(1).toString();
					if(neirong.equals("")){
						neirong="无"+neirong;
					}
					// Column 4 must contain at least two '-' separators; for "y-7-9", yue is "7"
					// and ri is "9".
					riqi=c.getString(4).toString();
					String yue =riqi.split("-")[1].toString();
					String ri = riqi.split("-")[2].toString();
					// Column 11 picks the repeat label: "1" yearly with month and day, "0" the
					// single date, "2" monthly with the day; any other value leaves rili empty.
					if(c.getString(11).toString().equals("1")){//一年
						rili="每年 "+noteFormatter.formatNumber(yue)+"月"+noteFormatter.formatNumber(ri)+"日";
					}else if(c.getString(11).toString().equals("0")){
						rili="这一天 "+riqi;
						
					}else if(c.getString(11).toString().equals("2")){
						rili="每月"+noteFormatter.formatNumber(ri)+"号";
						
					}

					try {
						xingqi = c.getString(4);
					} catch (Exception e) {
					}
					try {
						shijian = c.getString(9)+":"+c.getString(10);
					} catch (Exception e) {
					}
					// Example: riqi "y-7-9", column 11 "2", columns 9 and 10 "8" and "30", empty
					// content give "[y-7-9 8:30]", the monthly label, then "提醒：无" and a blank
					// line.
					jishi = "[" + xingqi + " " + shijian + "]" + "\n"
							+rili+"\n提醒："+neirong + "\n\n";

					System.out.println("hi1" + neirong);
					exportContent = jishi;
					contentEdit.getText().append(exportContent);
					c.moveToNext();
				}
				contentEdit.setSelection(0, 0);
			} else {
				exportContent = "";
				contentEdit.getText().append(exportContent);
			}
			c.close();
		}
		
		downButton.setVisibility(View.VISIBLE);
		System.out.println("AD_DEMO__adv-VIewNoteDetail");
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.advInNoteDetail);
		// The default title is used only when the layout's title text is blank.
		if (titleButton.getText().toString().trim().equals(""))
			titleButton.setText(noteFormatter.defaultTitle());
		actionButton = (Button) findViewById(R.id.first_action_button);
		actionButton.setText(noteFormatter.actionText());
		actionButton.setOnClickListener(new ListenerHolder.ExportClickListener(
				6, this));

		if (!buttonText.equals(""))
			actionButton.setText(buttonText);
	}

	@Override
	public final Dialog onCreateDialog(int id) {
		// MONTH is zero-based. Any other id returns null, so no dialog is shown.
		switch (id) {
		case 0:
			// Refreshed each time so the picker opens at the current date.
			calendar = Calendar.getInstance();
			return new DatePickerDialog(this, new DatePickerCallback(this, 5),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		case 1:
			calendar = Calendar.getInstance();
			// false turns off 24-hour view, so the picker uses AM/PM.
			return new TimePickerDialog(this, new TimePickerCallback(this, 3),
					calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
		}
		return null;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("KeyEvent.KEYCODE_BACK+4");
		System.out.println("keyCode+" + keyCode);
		// Returning false passes every key on to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			finish();
			// The slide-down transition is applied after finishing.
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		return false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch unconsumed.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A finished screen is not kept reachable through the static field.
		if (instance == this) {
			instance = null;
		}
	}
}
