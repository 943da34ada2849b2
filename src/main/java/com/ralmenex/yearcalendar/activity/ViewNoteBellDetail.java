/*
 * Edits a single bell reminder (memo text, date, time and repeat mode) and writes it to the
 * reminder table through the shared SplashFace.dbb database. onCreate reads the intent extras:
 * resultCodeX "901" starts a blank reminder, while "902" and "9021" load an existing row whose id
 * is updateId. The repeat mode lives in the tag of ib_select_tixing_type, which cycles through
 * yi_ci_xing, chong_fu_nian and chong_fu_yue; getBellTimes turns that tag into the stored code 0,
 * 1 or 2. The date to save is kept in oldYYY/oldMMM/oldDDD and the time in hhq/mmq, and the
 * pickers and mode handler update these before saveUpdateNote or addNewNote write them.
 * backToParent picks the activity result from resultCodeX.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click listener, but only for the back image button; save and delete run from
 * per-button touch listeners.
 */
public class ViewNoteBellDetail extends Activity implements OnClickListener,OnTouchListener {
	public EditText etMemoShow;
	
	public Button btn_save;
	public ImageButton img_btn_back;
	public Button btn_back;
	public Button ib_del;
	public Button buttonDateShow;

	/**
	 * In mode 9021 this comes from the intent, and in mode 902 from column 0 of the loaded row;
	 * backToParent returns it to the caller in mode 9021.
	 */
	String m_id = "";
	
	String m_money = "";
	String m_Month = "";
	String m_Year = "";
	String m_class="";
	String m_memos="";
	/**
	 * A dash-separated year-month-day string with a 1-based month; onCreate splits it into the
	 * picker values and the date texts.
	 */
	String m_date = "";
	/**
	 * Set to a success message after a save; only mode 9021 sends it back to the caller.
	 */
	String tipStr="";
	/**
	 * Either "once", "repeat" or "yue"; it selects which date widgets onCreate shows for an
	 * existing reminder.
	 */
	String m_exportType="";
	String m_date_time="";
	/**
	 * Row id of the reminder being edited; "0" means there is no row, and delNote does nothing for
	 * "0" or "".
	 */
	public String updateId = "0";
	public String initialMemosText = "";
	public String initialDateText = "";
	/**
	 * Mode code from the intent: "901" adds a reminder, "902" updates and stays on screen, "9021"
	 * updates and returns result 1001.
	 */
	public String resultCodeX = "0";
	private RelativeLayout adContainer = null;
	String yq = "0";
	String mq = "0";
	String dq = "0";
	/**
	 * Hour and minute as unpadded strings (for example 9:05 gives "9" and "5"); both save methods
	 * write them to the time columns.
	 */
	String hhq = "0";
	String mmq = "0";
	/**
	 * Repeat code written with the reminder: 0 once, 1 yearly, 2 monthly; getBellTimes sets it
	 * just before each save.
	 */
	String exportBellTimes = "0";
	private int getNewDate = 0;
	private Calendar ca = null;
	CommonFunction cm;
	int inYYYY = 0;
	/**
	 * Date parts that both save methods read; they survive the year/month texts being blanked in
	 * the repeating modes, so the full date can be restored and saved.
	 */
	String oldYYY = "";
	String oldMMM = "";
	String oldDDD = "";
	public Button ib_date_show_hao;
	public Button ib_dash1;
	public Button ib_dash2;
	public Button ib_date_year_show;
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;

	public Button ib_select_tixing_type;
	public Button ib_date_yue_show;
	public Button ib_date_time_show;
	public Context cc;
    public Context context;
	private RelativeLayout bannerContainer;//容纳AD的容器
	private WebView wvDetailBody;

	public static ProgressBar pb1;

	/**
	 * Initial values for the pickers; inM is 0-based, as in Calendar.MONTH and DatePickerDialog.
	 */
	int inY = 0;
	int inM = 0;
	int inD = 0;
	int inHH = 0;
	int inMM = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		System.out.println("KeyEvent.KEYCODE_BACK+4");
		System.out.println("keyCode+" + keyCode);
		// The back key runs the same result logic as the back button, then closes with a slide-out
		// animation; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToParent();
			finish();
			overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
		
		}

		return false;
	}
	
	/**
	 * Mode 9021 returns result 1001 with the id, month, year and tipStr extras, and mode 902
	 * returns 903. Any other mode finishes without setting a result.
	 */
	public void backToParent(){
		if (resultCodeX.equals("9021")) {
			Intent i1 = new Intent(ViewNoteBellDetail.this, AllNoteBell.class);
			i1.putExtra("m_id", m_id);
			i1.putExtra("m_Month", m_Month);
			i1.putExtra("m_Year", m_Year);
			i1.putExtra("tipStr", tipStr);
			setResult(1001, i1);
			finish();
		}else if (resultCodeX.equals("902")) {
			Intent i1 = new Intent();
			i1.putExtra("resultCodeX", 903);
			setResult(903, i1);
			finish();
		}else {
			finish();
		}
		
	}
	/**
	 * Only looks up the ad container view; nothing is loaded into it here.
	 */
	private void showBannerAD(){
    	bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
    }
	private void showBanner360(){
    	adContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
    	cm.get360AdSpaceid();
    }
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.view_note_bell_detail);
	
		
		cm = new CommonFunction();
		cm.setTitleBar_white_font(ViewNoteBellDetail.this, cm.title_bar_color_bg_0, false);
		context = ViewNoteBellDetail.this;
		cc = ViewNoteBellDetail.this;
	
		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Defaults for a new reminder: today's date for the picker, and the current time from
		// cm.getTimeNowHH, which is split on ':' and so must contain one.
		Calendar curDate = Calendar.getInstance();
		inY = curDate.get(Calendar.YEAR); 
		inM = curDate.get(Calendar.MONTH); 	
		inD = curDate.get(Calendar.DAY_OF_MONTH);
		inYYYY = inY;

		String  timeNow = cm.getTimeNowHH();
		String inHHT = timeNow.split(":")[0];
		String inMMT = timeNow.split(":")[1];
		inHH = new Integer(inHHT);
		inMM = new Integer(inMMT);
		// hhq/mmq start as the current time, so a new reminder saves this time if the time picker
		// is never opened.
		hhq = new Integer(inHH).toString();
		mmq = new Integer(inMM).toString();
		
		ib_dash1 = (Button) findViewById(R.id.ib_dash1);
		ib_dash2 = (Button) findViewById(R.id.ib_dash2);
		buttonDateShow = (Button) findViewById(R.id.ib_date_show);
		ib_date_yue_show = (Button) findViewById(R.id.ib_date_yue_show);
		ib_date_year_show = (Button) findViewById(R.id.ib_date_year_show);
		ib_select_tixing_type = (Button) findViewById(R.id.ib_select_tixing_type);
		
		ib_date_show_hao = (Button) findViewById(R.id.ib_date_show_hao);
		ib_date_show_hao.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	showDialog(DATE_DIALOG);
            }
        });
		// Hidden because the screen starts in once mode, where the year and month buttons are
		// shown instead.
		ib_date_show_hao.setVisibility(View.GONE);
		
		// Initial once mode. The tag set here is the state that the cycle handler, onDateSet and
		// getBellTimes all read; the date texts are placeholders that the 901 and 902/9021
		// branches below overwrite.
		ib_select_tixing_type.setText("只在这一天提醒我:");
		ib_select_tixing_type.setTextColor(getResources().getColor(R.color.yi_ci_xing));
		ib_date_year_show.setText(new Integer(inY).toString());
		ib_date_yue_show.setText(new Integer(inM).toString());
		buttonDateShow.setText(new Integer(inD).toString());
		ib_select_tixing_type.setTag("yi_ci_xing");
		
		ib_dash1.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	showDialog(DATE_DIALOG);
            }
        });
		ib_dash2.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	showDialog(DATE_DIALOG);
            }
        });
		ib_date_year_show.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	showDialog(DATE_DIALOG);
            }
        });
		ib_date_yue_show.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	showDialog(DATE_DIALOG);
            }
        });
		
		
		
		ib_select_tixing_type = (Button) findViewById(R.id.ib_select_tixing_type);
		ib_select_tixing_type.setTag("yi_ci_xing");
		// Each tap moves the mode on: once goes to yearly (year hidden), yearly goes to monthly
		// (year and month hidden, day button shown), and monthly goes back to once with the saved
		// date texts restored.
		ib_select_tixing_type.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
            	// The full date is captured only when leaving once mode, because the next two
            	// modes blank the year and month texts that the restore step needs.
            	if (ib_select_tixing_type.getTag().toString().equals("yi_ci_xing")) {
            		oldYYY = ib_date_year_show.getText().toString();
            		oldMMM = ib_date_yue_show.getText().toString();
            		oldDDD = buttonDateShow.getText().toString();
            		
            		ib_dash1.setVisibility(View.GONE);
            		ib_dash2.setVisibility(View.VISIBLE);
            		
            		ib_date_year_show.setVisibility(View.GONE);
            		ib_date_yue_show.setVisibility(View.VISIBLE);
            		ib_date_show_hao.setVisibility(View.GONE);
					
            		ib_select_tixing_type.setTag("chong_fu_nian");
            		ib_select_tixing_type.setText("每年这一天提醒我:");
					ib_select_tixing_type.setTextColor(getResources().getColor(R.color.chong_fu_nian));
					ib_date_year_show.setText("");
					
				}else if(ib_select_tixing_type.getTag().toString().equals("chong_fu_nian")){
					ib_date_show_hao.setVisibility(View.VISIBLE);
					ib_date_year_show.setVisibility(View.GONE);
            		ib_date_yue_show.setVisibility(View.GONE);
            		ib_dash1.setVisibility(View.GONE);
            		ib_dash2.setVisibility(View.GONE);
            		
            		ib_select_tixing_type.setTag("chong_fu_yue");
            		ib_select_tixing_type.setText("每月这一天提醒我:");
					ib_select_tixing_type.setTextColor(getResources().getColor(R.color.chong_fu_yue));
					ib_date_year_show.setText("");
					ib_date_yue_show.setText("");
					
				}else if(ib_select_tixing_type.getTag().toString().equals("chong_fu_yue")){
					ib_dash1.setVisibility(View.VISIBLE);
					ib_dash2.setVisibility(View.VISIBLE);
            		
            		ib_date_year_show.setVisibility(View.VISIBLE);
            		ib_date_yue_show.setVisibility(View.VISIBLE);
            		ib_date_show_hao.setVisibility(View.GONE);
            		
            		ib_select_tixing_type.setTag("yi_ci_xing");
            		ib_select_tixing_type.setText("只在这一天提醒我:");
					ib_select_tixing_type.setTextColor(getResources().getColor(R.color.yi_ci_xing));
					ib_date_year_show.setText(oldYYY);
					ib_date_yue_show.setText(oldMMM);
					buttonDateShow.setText(oldDDD);
				}
            }
        });
		

		
		ib_date_time_show = (Button) findViewById(R.id.ib_date_time_show);
		ib_date_time_show.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	showDialog(TIME_DIALOG);
            }
        });
	
		buttonDateShow = (Button) findViewById(R.id.ib_date_show);
		buttonDateShow.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v)
            {
            	showDialog(DATE_DIALOG);
            }
        });
		ib_del = (Button) findViewById(R.id.ib_del);
		// Turns the button's background red while pressed, and on release asks to confirm the
		// delete; returning false lets normal touch handling go on.
		ib_del.setOnTouchListener(new OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 手指压下屏幕
				case MotionEvent.ACTION_DOWN:
					ib_del.setBackgroundColor(getResources().getColor(R.color.pressed_button_up_red2));
					break;
				// 手指离开屏幕
				case MotionEvent.ACTION_UP:
					ib_del.setBackgroundColor(getResources().getColor(R.color.pressed_button_down_red2));
					delNote();
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		btn_save = (Button) findViewById(R.id.btn_save);
		// On release it checks the memo, then saves by mode: 901 inserts a new row, while 902 and
		// 9021 update the row with id updateId. An empty memo shows a toast and nothing is saved.
		btn_save.setOnTouchListener(new OnTouchListener() {	
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				// 手指压下屏幕
				case MotionEvent.ACTION_DOWN:
					btn_save.setBackgroundColor(getResources().getColor(R.color.pressed_button_down_green1));
					break;
				// 手指离开屏幕
				case MotionEvent.ACTION_UP:
					btn_save.setBackgroundColor(getResources().getColor(R.color.pressed_button_up_green1));
					if(etMemoShow.getText().toString().equals("")){
			    		cm.showToast("你还没有输入提醒的内容呢", cc, "short");
						return false;
			    	}
			    	if (resultCodeX.equals("901")) {
			    		addNewNote();
					}
			    	if (resultCodeX.equals("902")||resultCodeX.equals("9021")) {
			    		saveUpdateNote();
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		// Opens the database lazily if the shared SplashFace handles are not set yet, since every
		// query here goes through them.
		if(SplashFace.db==null||SplashFace.dbb==null){
			SplashFace.db = new DBHelper(this);
			SplashFace.dbb	= SplashFace.db.getDb();
		}
		// All four extras must be present; getStringExtra returns null for a missing key and
		// toString would then throw.
		updateId  = this.getIntent().getStringExtra("updateId").toString();
		initialMemosText = this.getIntent().getStringExtra("initialMemosText").toString();
		resultCodeX = this.getIntent().getStringExtra("resultCodeX").toString();
		initialDateText = this.getIntent().getStringExtra("initialDateText").toString();
        // Loads an existing reminder only when there is a real id and the mode is one of the two
        // update codes.
        if ((!updateId.equals("0")&&resultCodeX.equals("902"))||(!updateId.equals("0")&&resultCodeX.equals("9021"))) {
        	
        	
        	// In mode 9021 the reminder's fields come from the intent extras rather than the row,
        	// so the caller must send m_id, m_Month, m_Year, m_date, m_date_time and m_exportType.
        	if (resultCodeX.equals("9021")) {
        		m_id = this.getIntent().getStringExtra("m_id").toString();
        		m_Month = this.getIntent().getStringExtra("m_Month").toString();
        		m_Year = this.getIntent().getStringExtra("m_Year").toString();
        		
        		m_date =  this.getIntent().getStringExtra("m_date").toString();
        		m_date_time =  this.getIntent().getStringExtra("m_date_time").toString();
        		
    			m_exportType = this.getIntent().getStringExtra("m_exportType").toString();
    			if(m_exportType.equals("repeat")){
            		ib_select_tixing_type.setText("每年这一天提醒我:");
					ib_select_tixing_type.setTextColor(getResources().getColor(R.color.chong_fu_nian));
					ib_date_show_hao.setVisibility(View.GONE);
            		ib_select_tixing_type.setTag("chong_fu_nian");
					ib_dash1.setVisibility(View.GONE);
					ib_dash2.setVisibility(View.VISIBLE);
            		ib_date_year_show.setVisibility(View.GONE);
            		ib_date_yue_show.setVisibility(View.VISIBLE);
            		
            	}else if(m_exportType.equals("once")){
            		ib_select_tixing_type.setText("只在这一天提醒我:");
            		ib_select_tixing_type.setTag("yi_ci_xing");
					ib_select_tixing_type.setTextColor(getResources().getColor(R.color.yi_ci_xing));
					ib_date_show_hao.setVisibility(View.GONE);
            		ib_date_year_show.setVisibility(View.VISIBLE);
            		ib_date_yue_show.setVisibility(View.VISIBLE);
            		ib_dash1.setVisibility(View.VISIBLE);
            		ib_dash2.setVisibility(View.VISIBLE);
            		
            		
            	}else if(m_exportType.equals("yue")){
            		ib_select_tixing_type.setTag("chong_fu_yue");
            		ib_date_year_show.setVisibility(View.GONE);
            		ib_date_yue_show.setVisibility(View.GONE);
            		ib_dash1.setVisibility(View.GONE);
            		ib_dash2.setVisibility(View.GONE);
            		ib_date_show_hao.setVisibility(View.VISIBLE);
            		
					ib_select_tixing_type.setText("每月这一天提醒我:");
					ib_select_tixing_type.setTextColor(getResources().getColor(R.color.chong_fu_yue));
            	}
    			// The stored month is 1-based and the picker wants 0-based, so a date ending in
    			// -07-09 gives inM 6 and inD 9.
    			inY = new Integer(m_date.split("-")[0]);
    			try {
					inM = (new Integer(m_date.split("-")[1])-1);
				} catch (Exception e) {
					// If the month part does not parse, the fallback 1 is a 0-based picker index.
					inM = 1;
				}
    			
    			inD = new Integer(m_date.split("-")[2]);
    			
				// The time string is "hour:minute" with surrounding spaces trimmed; " 8:30" gives
				// inHH 8 and inMM 30.
				inHH = new Integer(m_date_time.trim().split(":")[0]);
				inMM = new Integer(m_date_time.trim().split(":")[1]);
				
				cm.showLogs("inY:"+inY);
				cm.showLogs("inY:"+inM);
				
				cm.showLogs("inY2:"+inHH);
				cm.showLogs("inY2:"+inMM);
				
				hhq = new Integer(inHH).toString();
				mmq = new Integer(inMM).toString();
				
		        
        		ib_date_time_show.setText(cm.toHH(new Integer(inHH).toString())+":"+cm.toHH(new Integer(inMM).toString()));
        		String[] parts = m_date.split("-");
				String part1 = parts[0]; // 年份
				String part2 = parts[1]; // 月份
				String part3 = parts[2]; // 日期
				
				// The texts show the parts exactly as stored (for example "07"), and copying them
				// into the old fields means a save with no new pick writes the same date back.
				ib_date_yue_show.setText(part2);
				buttonDateShow.setText(part3);
				ib_date_year_show.setText(part1);
				
				oldYYY = part1;
				oldMMM = part2;
				oldDDD = part3;
			}
        	
        	// Column indexes read below: 0 id, 1 memo, 4 date, 5 year, 6 month, 9 hour, 10 minute,
        	// 11 repeat code.
        	String queryAllNoteBell = "select id,memosBell,exportTypeBell,exportClassBell,exportDateBell,exportDateYBell,exportDateMBell,exportDateDBell," +
		        "exportMoneyBell,exportTimeHHBell,exportTimeMMBell,exportBellTimes,ifSyncBell " +
		        "  from notesBell  notesBell " +
		        "  where (id=?)  ";
			cm.showLogs(queryAllNoteBell);
			Cursor c = SplashFace.dbb.rawQuery(queryAllNoteBell, new String[] { updateId });
			c.moveToFirst();
			// Mode 902 takes every field from the row; mode 9021 reads only the memo and date text
			// from it, further down.
			if (resultCodeX.equals("902")) {
			m_id = c.getString(0);
			m_Month = c.getString(6);
			m_Year = c.getString(5);
			m_date = c.getString(4);
			// Built from the separate hour and minute columns, so stored "9" and "5" become "9:5",
			// which parses back to 9 and 5.
			m_date_time = c.getString(9)+":"+c.getString(10);
			// Reverse of getBellTimes: 0 once, 1 repeat, 2 yue. Any other code leaves m_exportType
			// empty, so no branch below runs and the once layout stays.
			if (c.getString(11).equals("0")) {
				m_exportType = "once";
			}else if (c.getString(11).equals("1")) {
				m_exportType = "repeat";
			}else if (c.getString(11).equals("2")) {
				m_exportType = "yue";
			}
			
			
    			if(m_exportType.equals("repeat")){
            		ib_select_tixing_type.setText("每年这一天提醒我:");
					ib_select_tixing_type.setTextColor(getResources().getColor(R.color.chong_fu_nian));
					ib_date_show_hao.setVisibility(View.GONE);
            		ib_select_tixing_type.setTag("chong_fu_nian");
					ib_dash1.setVisibility(View.GONE);
					ib_dash2.setVisibility(View.VISIBLE);
            		ib_date_year_show.setVisibility(View.GONE);
            		ib_date_yue_show.setVisibility(View.VISIBLE);
            		
            	}else if(m_exportType.equals("once")){
            		ib_select_tixing_type.setText("只在这一天提醒我:");
            		ib_select_tixing_type.setTag("yi_ci_xing");
					ib_select_tixing_type.setTextColor(getResources().getColor(R.color.yi_ci_xing));
					ib_date_show_hao.setVisibility(View.GONE);
            		ib_date_year_show.setVisibility(View.VISIBLE);
            		ib_date_yue_show.setVisibility(View.VISIBLE);
            		ib_dash1.setVisibility(View.VISIBLE);
            		ib_dash2.setVisibility(View.VISIBLE);
            		
            		
            	}else if(m_exportType.equals("yue")){
            		ib_select_tixing_type.setTag("chong_fu_yue");
            		ib_date_year_show.setVisibility(View.GONE);
            		ib_date_yue_show.setVisibility(View.GONE);
            		ib_dash1.setVisibility(View.GONE);
            		ib_dash2.setVisibility(View.GONE);
            		ib_date_show_hao.setVisibility(View.VISIBLE);
            		
					ib_select_tixing_type.setText("每月这一天提醒我:");
					ib_select_tixing_type.setTextColor(getResources().getColor(R.color.chong_fu_yue));
            	}
    			inY = new Integer(m_date.split("-")[0]);
    			try {
					inM = (new Integer(m_date.split("-")[1])-1);
				} catch (Exception e) {
					inM = 1;
				}
    			
    			inD = new Integer(m_date.split("-")[2]);
    			
				inHH = new Integer(m_date_time.trim().split(":")[0]);
				inMM = new Integer(m_date_time.trim().split(":")[1]);
				
				cm.showLogs("inY:"+inY);
				cm.showLogs("inY:"+inM);
				
				cm.showLogs("inY2:"+inHH);
				cm.showLogs("inY2:"+inMM);
				
				hhq = new Integer(inHH).toString();
				mmq = new Integer(inMM).toString();
				
		        
        		ib_date_time_show.setText(cm.toHH(new Integer(inHH).toString())+":"+cm.toHH(new Integer(inMM).toString()));
        		String[] parts = m_date.split("-");
				String part1 = parts[0]; // 年份
				String part2 = parts[1]; // 月份
				String part3 = parts[2]; // 日期
				
				ib_date_yue_show.setText(part2);
				buttonDateShow.setText(part3);
				ib_date_year_show.setText(part1);
				
				oldYYY = part1;
				oldMMM = part2;
				oldDDD = part3;
			}
			// For both update codes, the memo and date text from the row replace the intent
			// values; a column that can't be read becomes "".
			try {
				initialMemosText = c.getString(1);
			} catch (Exception e) {
				initialMemosText = "";
			}
			
			try {
				initialDateText = c.getString(4);
			} catch (Exception e) {
				initialDateText = "";
			}
			c.close();

		 
			// The delete button is shown only when an existing row is being edited.
			ib_del.setVisibility(View.VISIBLE);
        } else if (resultCodeX.equals("901")) {
        	ib_del.setVisibility(View.GONE);
        	String dateNow = cm.getDateNow();
    		String[] parts = dateNow.split("-");
			String part1 = parts[0]; // 年份
			String part2 = parts[1]; // 月份
			String part3 = parts[2]; // 日期
			
			ib_date_yue_show.setText(part2);
			buttonDateShow.setText(part3);
			ib_date_year_show.setText(part1);
			
			oldYYY = part1;
			oldMMM = part2;
			oldDDD = part3;
			
			ib_date_time_show.setText(cm.getTimeNow());
			cm.showLogs("inY1:"+inY);
			cm.showLogs("inY1:"+inM);
			cm.showLogs("inY1:"+inD);
			
			cm.showLogs("inY1:"+inHH);
			cm.showLogs("inY1:"+inMM);
			
		}
        
        
        if (cm.showAdv) {
			showBannerAD();
		}
		etMemoShow = (EditText) findViewById(R.id.etMemoShow);
		if (!initialMemosText.equals("")) {
			etMemoShow.setText(initialMemosText);
		}
		
		// Only the visible date texts change here; the old fields that the save methods read keep
		// the values set above.
		if (!initialDateText.equals("")) {
			String[] parts = initialDateText.split("-");
				String part1 = parts[0]; // 年份
				String part2 = parts[1]; // 月份
				String part3 = parts[2]; // 日期
			ib_date_yue_show.setText(part2);
			buttonDateShow.setText(part3);
			ib_date_year_show.setText(part1);
		}
		
		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        switch(id) {
        case DATE_DIALOG:
            {
            	ca = Calendar.getInstance();
                return new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        // month is 0-based, so picking index 6 and day 9 stores "7" and "9" in the
                        // texts and old fields; the save methods later pad them to "07" and "09".
                        public void onDateSet(DatePicker dp, int year,int month, int dayOfMonth) {
                        	// Android delivers one callback per pick (minSdk 21), so getNewDate stays 0
                        	// and every pick is applied.
                        	if (getNewDate == 0) {
                        		
                        		cm.showLogs("您选择了：" + year +"年" + (month+1) + "月" +  dayOfMonth + "日");
                        		yq = new Integer(year).toString();
                        		mq = new Integer(month+1).toString();
                        		dq = new Integer(dayOfMonth).toString();
                        		cm.showLogs("您选择了：" + year +"年"  + mq +"月" + dq +"日");
                        		buttonDateShow.setText(new Integer(dayOfMonth).toString());
                        		ib_date_year_show.setText(new Integer(year).toString());
                        		ib_date_yue_show.setText(new Integer(month+1).toString());
                        		inYYYY = year;
                        		oldMMM = (new Integer(month+1).toString());
                        		oldDDD = (new Integer(dayOfMonth).toString());
                        		oldYYY = (new Integer(year).toString());
                        		
                        		// The current mode's layout is applied again so the repeating
                        		// modes keep their year/month texts hidden and blank, while the
                        		// old fields still hold the full picked date.
                        		if (ib_select_tixing_type.getTag().toString().equals("yi_ci_xing")) {
                        			ib_select_tixing_type.setText("只在这一天提醒我:");
									ib_select_tixing_type.setTextColor(getResources().getColor(R.color.yi_ci_xing));
									ib_date_year_show.setText(oldYYY);
									ib_date_yue_show.setText(oldMMM);
									buttonDateShow.setText(oldDDD);
				            		ib_select_tixing_type.setTag("yi_ci_xing");
				            		ib_date_show_hao.setVisibility(View.GONE);
				            		ib_date_year_show.setVisibility(View.VISIBLE);
				            		ib_date_yue_show.setVisibility(View.VISIBLE);
								}else if(ib_select_tixing_type.getTag().toString().equals("chong_fu_nian")){
				            		ib_date_show_hao.setVisibility(View.GONE);
				            		ib_select_tixing_type.setTag("chong_fu_nian");
				            		ib_select_tixing_type.setText("每年这一天提醒我:");
									ib_select_tixing_type.setTextColor(getResources().getColor(R.color.chong_fu_nian));
									ib_date_year_show.setText("");
									ib_date_yue_show.setText(oldMMM);
									buttonDateShow.setText(oldDDD);
				            		ib_date_year_show.setVisibility(View.GONE);
				            		ib_date_yue_show.setVisibility(View.VISIBLE);
								}else if(ib_select_tixing_type.getTag().toString().equals("chong_fu_yue")){
				            		
				            		ib_select_tixing_type.setTag("chong_fu_yue");
				            		ib_date_show_hao.setVisibility(View.VISIBLE);
				            		ib_select_tixing_type.setText("每月这一天提醒我:");
									ib_select_tixing_type.setTextColor(getResources().getColor(R.color.chong_fu_yue));
									ib_date_year_show.setText("");
									ib_date_yue_show.setText("");
									buttonDateShow.setText(oldDDD);
				            		ib_date_year_show.setVisibility(View.GONE);
				            		ib_date_yue_show.setVisibility(View.GONE);
								}
                        		
							}else if (getNewDate >= 1) {
								getNewDate = 0;
							}
                            
                      }
                },
                inY, 
                inM,
                inD);
                
            }
        case TIME_DIALOG:
            {
            	ca = Calendar.getInstance();
                return new TimePickerDialog(this,
                    new TimePickerDialog.OnTimeSetListener() {
                        // The picker runs in 24-hour mode, so hh is 0–23; hhq/mmq are saved
                        // unpadded and only the button text goes through cm.toHH.
                        public void onTimeSet(TimePicker tp, int hh, int mm) {
                        	cm.showLogs("您选择了：" + hh +"时" + mm + "分");
                        	hhq = new Integer(hh).toString();
	                		mmq = new Integer(mm).toString();
	                		
                            ib_date_time_show.setText(cm.toHH(hhq)+":"+cm.toHH(mmq));
                            
                      }
                },
                inHH, 
                inMM,
                true);
              
            }
        }

		// Reached only for an id that neither case handles.
		return null;
    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		// The save click is empty because saving runs on the button's touch listener.
		case R.id.btn_save:
			break;
			
		
		case R.id.img_btn_back:
			backToParent();
			break;
			

		}

	}

	/**
	 * After confirmation it deletes the row with id updateId from the table named by
	 * getTableBellName, logs an analytics event, and returns through backToParent so the caller
	 * gets its result.
	 */
	public void delNote(){
		new AlertDialog.Builder(this).setTitle("删除提醒")
		.setIcon(android.R.drawable.ic_dialog_info).setMessage("确定删除这个提醒么?")
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (updateId.equals("")||updateId.equals(null)||updateId.equals("0")) {
					return;
				}else {
					String deleteOldNote = "delete from  " + SplashFace.db.getTableBellName()
					+ " where id=?";
					cm.showLogs(deleteOldNote);
					SplashFace.dbb.execSQL(deleteOldNote, new Object[] { updateId });
			    	MobclickAgent.onEvent(context, "delNoteBell");
					backToParent();
				}
			
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	
	/**
	 * An unknown tag leaves exportBellTimes unchanged from its last value, which starts as "0".
	 */
	public void getBellTimes(){


		if (ib_select_tixing_type.getTag().toString().equals("yi_ci_xing")) {
			exportBellTimes = "0";
		}else if (ib_select_tixing_type.getTag().toString().equals("chong_fu_nian")) {
			exportBellTimes = "1";
		}else if (ib_select_tixing_type.getTag().toString().equals("chong_fu_yue")) {
			exportBellTimes = "2";
		}
		
	}
	
	public void saveUpdateNote() {
    	try {
    		// Month and day are padded to two digits; the year is left as it is. Old parts 2024,
    		// 7, 9 become the stored date "2024-07-09" and the separate parts 2024, "07", "09".
    		String dateSet = oldYYY + "-" + oldMMM + "-" + oldDDD;
    		String[] ss = dateSet.split("-");
			if(ss[1].length()==1){
				ss[1]="0"+ss[1];
			}
			if(ss[2].length()==1){
				ss[2]="0"+ss[2];
			}
			dateSet = ss[0]+"-"+ss[1]+"-"+ss[2];
			
			getBellTimes();
			
			String queryDataNotes = "update "
					+ SplashFace.db.getTableBellName() + " set memosBell = ?"
					+ ", exportDateBell= ?"
					+ ", exportDateYBell= ?"
					+ ", exportDateMBell= ?"
					+ ", exportDateDBell= ?"
					+ ", exportTimeHHBell= ?"
					+ ", exportTimeMMBell= ?"
					+ ", exportBellTimes= ?"
					+ " where id=?";
			cm.showLogs(queryDataNotes);
			// Updates memo, date, the date parts, hour, minute and repeat code of the row matched
			// by updateId. Mode 9021 then returns to the caller, while 902 stays on screen with a
			// toast.
			SplashFace.dbb.execSQL(queryDataNotes, new Object[] { etMemoShow.getText().toString(), dateSet,
					ss[0], ss[1], ss[2], hhq, mmq, exportBellTimes, updateId });
		    	MobclickAgent.onEvent(context, "updateNoteBell");
		    	if (resultCodeX.equals("9021")) {
		    		tipStr = "更新成功";
		    		backToParent();
				}else {
					cm.showToast("更新成功", cc, "short");
				}
		    	
			} catch (Exception e) {
	    		cm.showToast("保存失败，是不是输入的内容里有特殊字符了?", cc, "short");
			}
    	
	}
	
		public void addNewNote() {
			
			  // The map keys are the names that insertInfoBell reads; date padding works the same
			  // way as in saveUpdateNote.
			  Map<String, String> map = new HashMap<String, String>();
			  map.clear();
			    	if(etMemoShow.getText().toString().equals("")){
			    		map.put("memos", "");
			    	}else {
			    		
  	    		    map.put("memos", etMemoShow.getText().toString());
			    	}
			    	String dateSet = oldYYY + "-" + oldMMM + "-" + oldDDD;
			    	cm.showLogs("dateSet:"+dateSet);
			    	String[] ss = dateSet.split("-");
					if(ss[1].length()==1){
						ss[1]="0"+ss[1];
					}
					if(ss[2].length()==1){
						ss[2]="0"+ss[2];
					}
		    	    map.put("noteDate", ss[0]+"-"+ss[1]+"-"+ss[2]);
		    	    map.put("noteClass", "");
		    	    map.put("noteDateY", ss[0]);
		    	    map.put("noteDateM", ss[1]);
					map.put("noteDateD", ss[2]);
					
					map.put("noteDateHH", hhq);
					map.put("noteDateMM", mmq);
					getBellTimes();
					map.put("exportBellTimes", exportBellTimes);
					
					cm.showLogs(ss[0]);
					cm.showLogs(ss[1]);
					cm.showLogs(ss[2]);
					// On success the screen closes without setting a result, unlike the update
					// path; on failure it stays open with a toast.
					try {
						SplashFace.db.insertInfoBell(map, SplashFace.dbb);
				    	MobclickAgent.onEvent(context, "saveNoteBellNEW");
						tipStr = "记录提醒成功";
			    		cm.showToast(tipStr, cc, "short");
			    		finish();
			        	overridePendingTransition(R.anim.hold,R.anim.slide_right_out);
					} catch (Exception e) {
						cm.showToast("保存失败,是不是输入了特殊字符?", cc, "short");
			    		e.printStackTrace();
					}
		    	
		}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}


}
