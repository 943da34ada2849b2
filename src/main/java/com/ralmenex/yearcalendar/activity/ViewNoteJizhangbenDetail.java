/*
 * Shows one row of the ji_zhang_ben expense table so it can be added, edited or deleted. The
 * intent's resultCodeX string picks the mode: "9012" creates a new entry, while "902" and "9029"
 * edit the row whose id is updateId; in edit mode onCreate reloads that row's memo, money and date
 * from the database. The save button checks that a money value was typed, then calls addNewNote or
 * saveUpdateNote. Both save paths rebuild the stored date from the date button's "Y-M-D" text,
 * which the date picker writes. backToParent sets the activity result for the mode and then
 * finishes.
 */
package com.ralmenex.yearcalendar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ViewNoteJizhangbenDetail extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Filled only in mode "9029" from intent extras; backToParent sends m_id, m_Month and m_Year
	 * back to the caller.
	 */
	String m_id = "";
	String m_money = "";
	String m_Month = "";
	String m_Year = "";
	String m_class = "";
	String m_memos = "";
	String m_date = "";

	/**
	 * Set to the success text by addNewNote; it is returned to the caller only when backToParent
	 * runs in mode "9029".
	 */
	String tipStr = "";
	String m_exportType = "";

	/**
	 * Id of the row being edited or deleted; "0" means there is no existing row, and delNote
	 * ignores "0" and "".
	 */
	public String updateId = "0";
	public String initialMemosText = "";
	public String initialMemosMoneyText = "";
	public String initialDateText = "";
	/**
	 * Mode string taken from the intent; it decides how onCreate fills the screen, which save path
	 * runs, and which result backToParent returns.
	 */
	public String resultCodeX = "0";

	public Button ib_date_show_time;
	public Button buttonDateShow;

	public static ProgressBar pb1;

	public EditText etMemoShow,etMoneyShow;

	public Button ib_del, btn_save, btn_back;
	public ImageButton img_btn_back;

	CommonFunction cm;
	private WebView wvDetailBody;
	public Context context;
	public Context cc;

	private RelativeLayout adContainer = null;

	private RelativeLayout bannerContainer;

	String yq = "0";
	String mq = "0";
	String dq = "0";

	private int getNewDate = 0;
	private static final int DATE_DIALOG = 0;

	private static final int TIME_DIALOG = 1;

	private Calendar ca = null;

	/**
	 * backToParent already calls finish, so the second finish mainly plays the slide-out
	 * animation; returning false leaves the key event unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		System.out.println("KeyEvent.KEYCODE_BACK+4");
		System.out.println("keyCode+" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToParent();

			this.finish();
			this.overridePendingTransition(R.anim.hold, R.anim.slide_right_out);

		}
		return false;

	}

	/**
	 * Mode "9029" returns result code 1001 with the month, year, id and tipStr extras; "902"
	 * returns 903 with an int extra; any other mode finishes without setting a result, so the
	 * caller gets RESULT_CANCELED.
	 */
	public void backToParent() {
		if (resultCodeX.equals("9029")) {
			Intent intent = new Intent(ViewNoteJizhangbenDetail.this,
					AllJizhangben.class);
			intent.putExtra("m_id", m_id);
			intent.putExtra("m_Month", m_Month);
			intent.putExtra("m_Year", m_Year);

			intent.putExtra("tipStr", tipStr);
			this.setResult(1001, intent);
			this.finish();
		} else if (resultCodeX.equals("902")) {
			Intent intent = new Intent();
			intent.putExtra("resultCodeX", 903);
			this.setResult(903, intent);
			this.finish();
		} else {
			this.finish();

		}
	}


	private void showBannerAD() {
		bannerContainer = (RelativeLayout) this
				.findViewById(R.id.relativelayout_adv);

	}

	private void showBanner360() {

		adContainer = (RelativeLayout) this
				.findViewById(R.id.relativelayout_adv);

		cm.get360AdSpaceid();

	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_jizhangben_detail);
		cm = new CommonFunction();

		cm.setTitleBar_white_font(this
				,CommonFunction.title_bar_color_bg_0,false);

		context = this;
		cc = this;

		ib_date_show_time = (Button) findViewById(R.id.ib_date_show_time);
		img_btn_back = (ImageButton) this.findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		// Only the colour changes on press; the action runs on ACTION_UP, and returning false
		// leaves the touch unconsumed.
		btn_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					btn_back.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_down_green1));
					break;

				case MotionEvent.ACTION_UP:

					btn_back.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_up_green1));
					backToParent();

					break;

				}
				return false;
			}
		});

		ib_del = (Button) findViewById(R.id.ib_del);
		// The delete action runs on ACTION_UP, and it only opens a confirmation dialog; nothing is
		// removed until the user confirms.
		ib_del.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ib_del.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_up_red2));

					break;

				case MotionEvent.ACTION_UP:

					ib_del.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_down_red2));
					delNote();

					break;

				}
				return false;
			}
		});

		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					btn_save.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_down_green1));

					break;

				case MotionEvent.ACTION_UP:

					btn_save.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_up_green1));
					
					// An empty money field blocks both save paths; the memo is allowed to stay
					// empty.
					if(etMoneyShow.getText().toString().equals("")){
						cm.showToast("你还没有输入支出金额呢", cc, "short");
						return false;
					}
					
					// The modes cannot overlap, so at most one of the two save calls runs per
					// touch.
					if (resultCodeX.equals("9012")) {
						addNewNote();
					}
					
					if (resultCodeX.equals("902") || resultCodeX.equals("9029")) {
						saveUpdateNote();
					}

					break;

				}

				return false;
			}
		});

		// The database handles are static fields shared with SplashFace; they are reopened here
		// when they are null, for example after the process has been restarted.
		if (SplashFace.db == null || SplashFace.dbb == null) {
			SplashFace.db = new DBHelper(this);
			SplashFace.dbb = SplashFace.db.getDb();
		}

		// Every one of these extras must be present, because calling toString on a missing (null)
		// extra throws before the screen is filled.
		updateId = getIntent().getStringExtra("updateId").toString();
		initialMemosText = getIntent().getStringExtra("initialMemosText")
				.toString();
		initialMemosMoneyText = getIntent().getStringExtra("initialMemosMoneyText")
				.toString();
		resultCodeX = getIntent().getStringExtra("resultCodeX").toString();

		initialDateText = getIntent().getStringExtra("initialDateText")
				.toString();

		// Edit mode needs both a non-zero updateId and an edit mode code; the stored row then
		// replaces the initial texts passed in the intent.
		if ((!updateId.equals("0") && resultCodeX.equals("902"))
				|| (!updateId.equals("0") && resultCodeX.equals("9029"))) {

			if (resultCodeX.equals("9029")) {
				m_id = getIntent().getStringExtra("m_id").toString();
				m_Month = getIntent().getStringExtra("m_Month").toString();
				m_Year = getIntent().getStringExtra("m_Year").toString();
				m_date = getIntent().getStringExtra("m_date").toString();
			}

			String sql = "select id,exportMoney,exportClass,exportType,exportDate,memos from ji_zhang_ben   where (id=?)  ";

			cm.showLogs(sql);
			Cursor noteCursor = SplashFace.dbb.rawQuery(sql,
					new String[] { updateId });
			// If no row matches, moveToFirst returns false and each getString below throws, so the
			// catches fall back to empty strings.
			noteCursor.moveToFirst();

			// column order: id, exportMoney, exportClass, exportType, exportDate, memos
			try {
				initialMemosText = noteCursor.getString(5);
			} catch (Exception e) {
				initialMemosText = "";
			}

			try {
				initialMemosMoneyText = noteCursor.getString(1);
			} catch (Exception e) {
				initialMemosMoneyText = "";
			}

			try {
				initialDateText = noteCursor.getString(4);
			} catch (Exception e) {
				initialDateText = "";
			}

			try {
				ib_date_show_time.setText(noteCursor.getString(4));
			} catch (Exception e) {
				ib_date_show_time.setText("");
			}
			noteCursor.close();
			ib_del.setVisibility(View.VISIBLE);
		} else {
			if (resultCodeX.equals("9012")) {
				ib_del.setVisibility(View.GONE);
				// A new entry has no row to delete, so the delete button is hidden and the current
				// time is shown.
				ib_date_show_time.setText(cm.getTimeNowHH());
			}
		}

		if (cm.showAdv) {
			showBannerAD();
		}

		// Covers a stored date that is empty and also any mode that set no text above.
		if (ib_date_show_time.getText().toString().trim().equals("")) {
			ib_date_show_time.setText(cm.getTimeNowHH());
		}

		buttonDateShow = (Button) findViewById(R.id.ib_date_show);
		// Today's date is set first so that a non-empty initialDateText set further down overrides
		// it.
		buttonDateShow.setText(cm.getDateNow());
		buttonDateShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(DATE_DIALOG);
			}
		});

		etMemoShow = (EditText) findViewById(R.id.etMemoShow);
		if (!initialMemosText.equals("")) {
			etMemoShow.setText(initialMemosText);
		}

		if (!initialDateText.equals("")) {
			buttonDateShow.setText(initialDateText);
		}

		etMoneyShow = (EditText) findViewById(R.id.etMoneyShow);
		if (!initialMemosMoneyText.equals("")) {
			etMoneyShow.setText(initialMemosMoneyText);
		}
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Activity-managed dialogs are created once per id and then reused, so ca, and with it the
		// initial date shown, comes from the first time the dialog opens.
		switch (id) {
		case DATE_DIALOG:

			ca = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {

							// Android delivers one callback per pick (minSdk 21), so getNewDate
							// stays 0 and every pick is applied.
							if (getNewDate == 0) {
								cm.showLogs("您选择了：" + year + "年" + (month + 1)
										+ "月" + dayOfMonth + "日");

								yq = new Integer(year).toString();
								mq = new Integer((month + 1)).toString();
								dq = new Integer(dayOfMonth).toString();

								cm.showLogs("您选择了：" + yq + "年" + mq + "月" + dq
										+ "日");

								// The text is not zero-padded; month index 2 and day 5 give text
								// ending in "-3-5", which the save paths later turn into "-03-05".
								buttonDateShow.setText(year + "-" + (month + 1)
										+ "-" + dayOfMonth);

							} else if (getNewDate >= 1) {
								getNewDate = 0;
							}

						}
					},
					// 设置初始日期，显示日期为今日
					ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca
							.get(Calendar.DAY_OF_MONTH));
			break;

		case TIME_DIALOG:
			ca = Calendar.getInstance();
			dialog = new TimePickerDialog(this,
					// 设置初始时间为系统当前时间
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker tp, int hour,
								int minute) {
							// The chosen time is only logged; it is not written to any field or
							// view.
							cm.showLogs("您选择了：" + hour + "时" + minute + "分");

						}
					}, ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE),
					false);
			break;
		}
		return dialog;

	}

	@Override
	public void onClick(View v) {

		// Only the image back button is registered with this listener; the other buttons use their
		// own touch listeners.
		switch (v.getId()) {

		case R.id.img_btn_back:

			// 点击返回。
			backToParent();

			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void delNote() {

		new AlertDialog.Builder(this)
				.setTitle("删除支出")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("确定删除这篇支出么?")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								// Only a real row id leads to a delete; otherwise confirming just
								// closes the dialog.
								if (updateId.equals("")
										|| updateId.equals(null)
										|| updateId.equals("0")) {

								} else {

									String sql = "delete from  ji_zhang_ben where id=?";
									cm.showLogs(sql);
									SplashFace.dbb.execSQL(sql,
											new Object[] { updateId });

									MobclickAgent.onEvent(context, "delJizhang");

									// After the row is deleted, the mode's result is sent back so
									// the caller can refresh.
									backToParent();

								}
							}

						}).setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}

						}).show();

	}
	
	public void  saveUpdateNote(){
		try {
			// The date text must have three '-' separated parts; fewer parts throw inside the try,
			// and the failure toast is shown.
			String[] splitTemp = buttonDateShow.getText().toString().split("-");

			if (splitTemp[1].length() == 1) {
				splitTemp[1] = "0" + splitTemp[1];
			}

			if (splitTemp[2].length() == 1) {
				splitTemp[2] = "0" + splitTemp[2];
			}

			String dateTemp = splitTemp[0] + "-" + splitTemp[1] + "-"
					+ splitTemp[2];

			String sql = "update ji_zhang_ben set memos = ?, exportDate= ?, exportDateY= ?, exportDateM= ?, exportDateD= ?, exportMoney= ?"
					+ " where id=?";
			cm.showLogs(sql);

			// Values are bound in placeholder order: memo, the padded full date, then the year,
			// month and day parts, the money, and finally the id used in the WHERE clause. The
			// activity stays open after a successful update.
			SplashFace.dbb.execSQL(sql, new Object[] {
					etMemoShow.getText().toString(), dateTemp, splitTemp[0],
					splitTemp[1], splitTemp[2],
					etMoneyShow.getText().toString(), updateId });
			MobclickAgent.onEvent(context, "updateJizhang");
			cm.showToast("更新成功", cc, "short");
			
		}  catch (Exception e) {

			cm.showToast("保存失败，是不是输入的内容里有特殊字符了?", cc, "short");
		}
	}
	

	public void addNewNote() {

		Map<String, String> itemMap = new HashMap<String, String>();
		itemMap.clear();

		if (etMemoShow.getText().toString().equals("")) {

			itemMap.put("memos", "");
		} else {
			itemMap.put("memos", etMemoShow.getText()
					.toString());
		}

		// The same split and padding as in saveUpdateNote, so new and updated rows store dates in
		// the same "YYYY-MM-DD" form.
		String[] splitTemp = buttonDateShow.getText().toString().split("-");

		if (splitTemp[1].length() == 1) {
			splitTemp[1] = "0" + splitTemp[1];
		}

		if (splitTemp[2].length() == 1) {
			splitTemp[2] = "0" + splitTemp[2];
		}

		String dateTemp = splitTemp[0] + "-" + splitTemp[1] + "-" + splitTemp[2];

		itemMap.put("exportDate", dateTemp);
		// Type and class are always stored empty for entries created on this screen.
		itemMap.put("exportType", "");
		itemMap.put("exportClass", "");
		itemMap.put("exportDateY", splitTemp[0]);
		itemMap.put("exportDateM", splitTemp[1]);
		itemMap.put("exportDateD", splitTemp[2]);
		itemMap.put("exportMoney", etMoneyShow.getText()
				.toString());


		cm.showLogs(splitTemp[0]);
		cm.showLogs(splitTemp[1]);
		cm.showLogs(splitTemp[2]);
		try {
			SplashFace.db.insertInfoJizhangben(itemMap, SplashFace.dbb);
			MobclickAgent.onEvent(context, "saveJizhangNEW");

			tipStr = "支出成功";
			cm.showToast("支出成功", cc, "short");
			// The activity finishes here without calling setResult, so tipStr is not delivered to
			// the caller on this path.
			finish();
			this.overridePendingTransition(R.anim.hold, R.anim.slide_right_out);

		} catch (Exception e) {

			cm.showToast("保存失败,是不是输入了特殊字符?", cc, "short");
			e.printStackTrace();

		}

	}

}
