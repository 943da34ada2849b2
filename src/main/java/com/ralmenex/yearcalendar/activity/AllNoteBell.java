/*
 * Lists reminder rows from the notesBell table and lets the user filter them by kind. Four filter
 * buttons set bt_every_y_m_d_filter, restyle themselves through removeAllCheck and call
 * refreshList. refreshList turns that filter and checkBox1 into a WHERE clause, queries
 * SplashFace.dbb and binds the rows to the list through a SimpleAdapter. Tapping a row or the add
 * button starts ViewNoteBellDetail for a result, and onActivityResult reloads the list afterwards.
 * onCreate opens the database and sets mYear and mMonth before its first refreshList, because both
 * are read by the query and the labels.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressWarnings({ "deprecation", "rawtypes", "unused" })
public class AllNoteBell extends Activity implements View.OnClickListener, View.OnTouchListener {

	// Filter buttons; each touch listener sets the filter string, highlights its own button and
	// reloads the list.
	Button bt_every_y_m_d, bt_every_m_d,bt_every_d, bt_every_this_m;
	Button list_tip;
	// checkBox1 holds the flag that refreshList reads, while checkbox_ymd is the visible button
	// that draws the checked or unchecked image.
	CheckBox checkBox1;
	Button checkbox_ymd;
	public ImageButton img_btn_back;
	// Unpadded numbers as text, so month three is "3" and not "03"; used in labels and passed to
	// other activities.
	public String mMonth, mYear, mDay;
	Button ib_next_ri;
	ListView list;
	Button buttonLiushuiTitle;
	SimpleAdapter listItemAdapter;
	// Built once in onCreate as zero-padded year-month-day, so year Y, month 3, day 7 gives
	// "Y-03-07".
	String todayStr="";
	// Replaced on every refreshList; the item click listener indexes it by list position.
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	// Only reset to 0 by the date callback itself; while it is 0 a date pick reloads the list.
	private int getNewDate = 0;
	private Calendar c = null;
	// One of "this_month", "ymd", "md" or "d"; refreshList treats any other value like
	// "this_month".
	public String bt_every_y_m_d_filter = "";

	// beforeOrAfter names the state the next tap on the title switches to, and beforeOrAfterSql
	// names the state now shown.
	public String beforeOrAfter = "";
	public String beforeOrAfterSql = "";

	LinearLayout no_export_layout;
	CommonFunction cm;
    public Context context;
    private RelativeLayout adContainer=null;
	// Id of the last tapped or long-pressed row, read from that row's ItemId view.
	public String leibieId = "0";
	String tipStr = "";

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker datePicker, int year,
						int monthOfYear, int dayOfMonth) {
					if (getNewDate == 0) {
						cm.showLogs("您选择了：" + year + "年" + (monthOfYear + 1) + "月"
								+ dayOfMonth + "日");
						// Android delivers one callback per pick (minSdk 21), so getNewDate stays 0
						// and every pick refreshes.
						mYear = (new Integer(year)).toString();
						// The picker's month is zero-based, so 1 is added to match the rest of the
						// class.
						mMonth = (new Integer(monthOfYear + 1)).toString();
						refreshList();

					} else if (getNewDate >= 1) {
						// A non-zero counter is reset here and the list is left as it is.
						getNewDate = 0;
					}
				}

			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker timePicker, int hour, int minute) {
					// A time pick is only logged; no field changes.
					cm.showLogs("您选择了：" + hour + "时" + minute + "分");
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
			break;
		default:
			break;
		}
		return dialog;
	}

	// The title and an OK button that only closes the dialog are added when this_type matches
	// "exportMoney"; any other type shows a dialog with just the icon.
	private void showAlertDialog1(Context context, String this_type, String x) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setIcon(R.drawable.ic_launcher_24);
		if (this_type == "exportMoney") {
			dialog.setTitle(x + "没有支出记录");
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {

						}
					});
		}
		dialog.show();
	}

	// Rebuilds listItem from the database and replaces the list adapter. Results are capped at 500
	// rows and ordered by exportBellTimes descending, so monthly reminders (2) come first, then
	// yearly ones (1), then one-time ones (0). Within each kind they are ordered by date string,
	// then by id.
	public void refreshList() {
		listItem = new ArrayList<HashMap<String, Object>>();
		final Calendar c = Calendar.getInstance();
		// Current year and month as unpadded numbers, pasted straight into the SQL text.
		String compute_m_Year2=(new Integer(c.get(Calendar.YEAR))).toString();
		String compute_m_Month2=(new Integer(c.get(Calendar.MONTH)+1)).toString();
		String compute_m_Month22=(new Integer(c.get(Calendar.MONTH)+1)).toString();
		String sql = null;
		String findWhere = "";
		
		if (this.bt_every_y_m_d_filter.equals("ymd")) {
			// Year and month are combined as year*100+month so that one comparison orders them. A
			// row in month 1 of next year gives (Y+1)*100+1, which is above Y*100+12 for the
			// current December.
			findWhere = " (exportBellTimes = 0) and (exportDateYBell*100+exportDateMBell>= "+compute_m_Year2+"*100+"+compute_m_Month2+") ";

			// When the box is checked, the query lists one-time reminders of the months before
			// this one instead of the ones from this month on.
			if(checkBox1.isChecked()==true){
				findWhere=" ((exportBellTimes =0) and "
						+ " (exportDateYBell*100+exportDateMBell<"+compute_m_Year2+"*100+"+compute_m_Month2+"))  ";
			}
			
		} else if (this.bt_every_y_m_d_filter.equals("md")){
			// Monthly reminders are listed with no date condition, and the checkbox is ignored.
			findWhere = " (exportBellTimes = 2) ";
		} else if (this.bt_every_y_m_d_filter.equals("d")){
			// Reminders of type 1, shown below as yearly, are listed with no date condition.
			findWhere = " (exportBellTimes = 1)  ";
		} else {
			// For this month: yearly reminders of the current month of any year, every monthly
			// reminder, and one-time reminders in the current year and month.
			findWhere = " ((exportBellTimes =1) and "
					+ " (exportDateMBell="+compute_m_Month2+"))"
					+ " or ((exportBellTimes =2))"
					+ " or ((exportBellTimes =0) and "
					+ " (exportDateYBell="+compute_m_Year2+") and "
					+ " (exportDateMBell="+compute_m_Month2+"))";
			
			// With the box checked, this filter lists instead yearly reminders whose year is not
			// after the current year and whose month is earlier than the current month.
			if(checkBox1.isChecked()==true){
				findWhere=" ((exportBellTimes =1) and "
						+ " (exportDateYBell<="+compute_m_Year2+") and "
						+ " (exportDateMBell<"+compute_m_Month2+"))  ";
			}
		}

		// The rows below read columns by position: 0 id, 1 memo, 4 date text, 9 hour, 10 minute
		// and 11 exportBellTimes. Reordering this select list would shift those indexes.
		sql = "select id,memosBell,exportTypeBell,exportClassBell,exportDateBell,"
				+ "exportDateYBell,"
				+ "exportDateMBell,"
				+ "exportDateDBell,"
				+ "exportMoneyBell,exportTimeHHBell,exportTimeMMBell,exportBellTimes,ifSyncBell   "
				+ "from notesBell  where "
				+ findWhere
				+ "  order by exportBellTimes desc, exportDateBell asc, id asc limit 500";
		cm.showLogs("ss"+sql);
		// Needs SplashFace.dbb to be open; onCreate assigns it before its first call here.
		Cursor c1 = SplashFace.dbb.rawQuery(sql,null);
		cm.showLogs(c1.getCount());
		// With no rows, the placeholder layout is shown and the adapter below is built over an
		// empty list.
		if (c1.getCount() == 0 || c1.getCount() <= 0) {
			c1.close();
			listItem.clear();
			no_export_layout.setVisibility(View.VISIBLE);
		} else {
			no_export_layout.setVisibility(View.GONE);
			c1.moveToFirst();
			int i1 = 0;
			// i1 counts the rows handled, and the loop breaks once it reaches the cursor count, so
			// each row is read once.
			do {
				if (i1 < c1.getCount()) {
					String i = c1.getString(1).toString();
					cm.showLogs(i);
					HashMap map = new HashMap();
					
					// exportDateBell is split on "-" into three parts; a value with fewer than two
					// dashes throws ArrayIndexOutOfBoundsException here.
					String NoteDateYMD = c1.getString(4).toString(); 
					String NoteDateY = NoteDateYMD.split("-")[0].toString(); 
					String NoteDateM = NoteDateYMD.split("-")[1].toString(); 
					String NoteDateD = NoteDateYMD.split("-")[2].toString(); 
					
					// The kind picks the icon, the hidden type tag sent on click ("repeat", "once"
					// or "yue") and the date text: month and day for yearly, the full date for
					// one-time, the day only for monthly.
					if (c1.getString(11).toString().equals("1")) {
						map.put("ItemExportType", R.drawable.info_xianjin);
						map.put("ItemExportTypeTv", "repeat");
						map.put("ItemExportDateHao","");
						map.put("ItemExportDateTip", "每年 ");
						map.put("ItemExportDateShow", cm.toHH(NoteDateM)+"月"+cm.toHH(NoteDateD)+"日");
					} else if(c1.getString(11).toString().equals("0")){
						map.put("ItemExportType", R.drawable.info_xinyongka);
						map.put("ItemExportTypeTv", "once");
						map.put("ItemExportDateHao","");
						map.put("ItemExportDateTip", "这一天 ");
						map.put("ItemExportDateShow", NoteDateYMD);
					} else if (c1.getString(11).toString().equals("2")) {
						map.put("ItemExportType", R.drawable.info_xing_fen);
						map.put("ItemExportTypeTv", "yue");
						map.put("ItemExportDateHao","");
						map.put("ItemExportDateTip", "每月");
						map.put("ItemExportDateShow", cm.toHH(NoteDateD)+"号");
					} 
					// The raw date text is bound to a row view so the click handler can pass it on
					// as m_date.
					map.put("ItemExportDate", c1.getString(4).toString());
					
					String timeStr = cm.toHH(c1.getString(9).toString()) + ":"
							+ cm.toHH(c1.getString(10).toString());
					map.put("ItemExportDateTime", timeStr);
					// An empty memo is shown as "无", and a failure while reading the memo stores
					// an empty string.
					try {
						String j = c1.getString(1).toString();
						j = (j.equals("")) ? ("无" + j) : ("" + j);
						map.put("ItemMemo", j);
					} catch (Exception e) {
						map.put("ItemMemo", "");
					}
					// The id is bound to a hidden view; the click and context menu handlers read
					// it back from there.
					map.put("ItemId", c1.getString(0).toString());
					listItem.add(map);
					c1.moveToNext();
				} else {
					break;
				}
				i1++;
			} while (true);
			c1.close();
		}
		// Keys and view ids pair up by position. "ItemLeibie" and "ItemExportMoney" are never put
		// into the maps, so SimpleAdapter binds those views to empty text. ItemExportType holds a
		// drawable id, which the adapter sets as an image.
		listItemAdapter = new SimpleAdapter(this, listItem,
				R.layout.list_items_all_notebell, new String[] { "ItemId",
						"ItemMemo", "ItemLeibie", "ItemExportMoney",
						"ItemExportDate", "ItemExportType", "ItemExportTypeTv","ItemExportDateTime","ItemExportDateHao","ItemExportDateTip","ItemExportDateShow" }, new int[] {
						R.id.ItemId, R.id.ItemMemo, R.id.ItemLeibie,
						R.id.ItemExportMoney, R.id.ItemExportDate,
						R.id.ItemExportType, R.id.ItemExportTypeTv,R.id.ItemExportDateTime,R.id.ItemExportDateHao ,R.id.ItemExportDateTip,
						R.id.ItemExportDateShow});
		list.setAdapter(listItemAdapter);

	}
	
	// Only checkbox1_no and checkbox1 change anything: they set checkBox1 to match and draw that
	// image on checkbox_ymd. Bounds must be set because setCompoundDrawables draws a drawable at
	// its own bounds.
	public void setCheckboxFalse(int imgNum){
		Resources res = getResources(); 
		Drawable drawableto=res.getDrawable(imgNum);
		drawableto.setBounds(0, 0, drawableto.getMinimumWidth(), drawableto.getMinimumHeight()); 
		if(imgNum==R.drawable.checkbox1_no){
			this.checkBox1.setChecked(false);   
			checkbox_ymd.setCompoundDrawables(drawableto, null, null, null);
		} else if(imgNum==R.drawable.checkbox1){
			this.checkBox1.setChecked(true);
			checkbox_ymd.setCompoundDrawables(drawableto, null, null, null);
		}
	}
  // First resets all four filter buttons to their plain icons, then draws the "_cb" icon given by
  // imgNum on its own button and sets the matching list_tip and checkbox_ymd text. Resetting first
  // leaves exactly one button highlighted. The texts read mYear and mMonth, so these must be set
  // beforehand.
  public void removeAllCheck(int imgNum){
	  Resources res = getResources(); 
	  Drawable drawableto1=res.getDrawable(R.drawable.this_month);
	  drawableto1.setBounds(0, 0, drawableto1.getMinimumWidth(), drawableto1.getMinimumHeight()); 
	  bt_every_this_m.setCompoundDrawables(drawableto1, null, null, null);
	  
	  Drawable drawableto2=res.getDrawable(R.drawable.info_xing_fen);
	  drawableto2.setBounds(0, 0, drawableto2.getMinimumWidth(), drawableto2.getMinimumHeight()); 
	  bt_every_m_d.setCompoundDrawables(drawableto2, null, null, null);
	  
	  Drawable drawableto3=res.getDrawable(R.drawable.info_xianjin);
	  drawableto3.setBounds(0, 0, drawableto3.getMinimumWidth(), drawableto3.getMinimumHeight()); 
	  bt_every_d.setCompoundDrawables(drawableto3, null, null, null);
	  
	  Drawable drawableto4=res.getDrawable(R.drawable.info_xinyongka);
	  drawableto4.setBounds(0, 0, drawableto4.getMinimumWidth(), drawableto4.getMinimumHeight()); 
	  bt_every_y_m_d.setCompoundDrawables(drawableto4, null, null, null);
	  
	  Drawable drawableto=res.getDrawable(imgNum);
	  drawableto.setBounds(0, 0, drawableto.getMinimumWidth(), drawableto.getMinimumHeight());
	  if(imgNum==R.drawable.this_month_cb){
		  bt_every_this_m.setCompoundDrawables(drawableto, null, null, null);
		  checkbox_ymd.setText("点击显示 "+mYear+"年"+mMonth+"月 之前的提醒");
		  list_tip.setText("以下为本月的提醒, 记得常看看");
	  } else if(imgNum==R.drawable.info_xing_fen_cb){
		  list_tip.setText("以下为 【每月提醒】, 记得常看看");
		  checkbox_ymd.setText("以下为 "+mYear+"年的【每月提醒】");
		  bt_every_m_d.setCompoundDrawables(drawableto, null, null, null);
	  }else if(imgNum==R.drawable.info_xianjin_cb){
		  list_tip.setText("以下为 【每年提醒】, 记得常看看");
		  checkbox_ymd.setText("以下为 "+mYear+"年 的【每年提醒】");
		  bt_every_d.setCompoundDrawables(drawableto, null, null, null);
	  }else if(imgNum==R.drawable.info_xinyongka_cb){
		  list_tip.setText("以下为  "+mYear+"年"+ mMonth+ "月 之后的【指定日提醒】, 记得常看看");
		  checkbox_ymd.setText("点击显示 "+mYear+"年"+mMonth+"月 之前的【指定日提醒】");
		  bt_every_y_m_d.setCompoundDrawables(drawableto, null, null, null);
	  }
	  
  }

	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
	@Override
	public void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_notebell);
		cm=new CommonFunction();
		int colorbg=CommonFunction.title_bar_color_bg_0;
		cm.setTitleBar_white_font(this,colorbg,false);
		context = this;
		list = (ListView) findViewById(R.id.lv_leibie);
		if(cm.showAdv){
			showBannerAD();
		}
		
		beforeOrAfter = "before";
		beforeOrAfterSql = "after";
		bt_every_y_m_d_filter = "this_month";
		
		bt_every_y_m_d = (Button) findViewById(R.id.bt_every_y_m_d);
		bt_every_m_d = (Button) findViewById(R.id.bt_every_m_d);
		bt_every_d = (Button) findViewById(R.id.bt_every_d);
		bt_every_this_m = (Button) findViewById(R.id.bt_every_this_m);
		list_tip = (Button) findViewById(R.id.list_tip);

		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		// Checked only briefly; setCheckboxFalse near the end of onCreate unchecks it before the
		// first query.
		checkBox1.setChecked(true);
		checkbox_ymd = (Button) findViewById(R.id.checkbox_ymd);
		checkbox_ymd.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					Resources res = getResources(); 
					// For filters "md" and "d" the checkbox stays unchecked and only the list refreshes.
					if(bt_every_y_m_d_filter.equals("md") || bt_every_y_m_d_filter.equals("d")){
						checkbox_ymd.setBackgroundDrawable(null);
						checkBox1.setChecked(false);
					} else {
						// The flag and the drawn image are flipped together, so the visible state
						// matches what refreshList will read.
						if(checkBox1.isChecked()){
							checkBox1.setChecked(false);
							Drawable drawableto=res.getDrawable(R.drawable.checkbox1_no);
							drawableto.setBounds(0, 0, drawableto.getMinimumWidth(), drawableto.getMinimumHeight()); 
							checkbox_ymd.setCompoundDrawables(drawableto, null, null, null);
						} else {
							checkBox1.setChecked(true);
							Drawable drawableto=res.getDrawable(R.drawable.checkbox1);
							drawableto.setBounds(0, 0, drawableto.getMinimumWidth(), drawableto.getMinimumHeight()); 
							checkbox_ymd.setCompoundDrawables(drawableto, null, null, null);
						}
					}
					refreshList();
					break;
				}
				return false;
			}
		});
		
		bt_every_this_m.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					checkbox_ymd.setVisibility(View.VISIBLE);
					// The checkbox is shown and unchecked before the filter changes, so a new
					// filter never starts in the "earlier" view.
					setCheckboxFalse(R.drawable.checkbox1_no);
					bt_every_y_m_d_filter = "this_month";
					removeAllCheck(R.drawable.this_month_cb);
					refreshList();
					break;
				}
				return false;
			}
		});

		bt_every_y_m_d.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					checkbox_ymd.setVisibility(View.VISIBLE);
					setCheckboxFalse(R.drawable.checkbox1_no);
					bt_every_y_m_d_filter = "ymd";
					removeAllCheck(R.drawable.info_xinyongka_cb);
					refreshList();
					break;
				}
				return false;
			}
		});
		
		bt_every_m_d.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					// The monthly filter hides the checkbox row and blanks its image, since the
					// "md" query ignores the flag.
					bt_every_y_m_d_filter = "md";
					checkBox1.setChecked(false);  
					checkbox_ymd.setBackgroundDrawable(null);
					removeAllCheck(R.drawable.info_xing_fen_cb);
					Resources res = getResources(); 
					Drawable drawableto=res.getDrawable(R.drawable.info_empty);
					drawableto.setBounds(0, 0, drawableto.getMinimumWidth(), drawableto.getMinimumHeight()); 
					checkBox1.setChecked(false);  
					checkbox_ymd.setCompoundDrawables(drawableto, null, null, null);
					checkbox_ymd.setVisibility(View.GONE);
					refreshList();
					break;
				}
				return false;
			}
		});
		
		bt_every_d.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					// Same as the monthly button but for the "d" filter, whose query also ignores
					// the checkbox.
					bt_every_y_m_d_filter = "d";
					checkBox1.setChecked(false);  
					checkbox_ymd.setBackgroundDrawable(null);
					removeAllCheck(R.drawable.info_xianjin_cb);
					Resources res = getResources(); 
					Drawable drawableto=res.getDrawable(R.drawable.info_empty);
					drawableto.setBounds(0, 0, drawableto.getMinimumWidth(), drawableto.getMinimumHeight()); 
					checkBox1.setChecked(false);  
					checkbox_ymd.setCompoundDrawables(drawableto, null, null, null);
					checkbox_ymd.setVisibility(View.GONE);
					refreshList();
					break;
				}
				return false;
			}
		});

		no_export_layout = (LinearLayout) findViewById(R.id.no_export_layout);
		no_export_layout.setVisibility(View.GONE);

		img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);

		ib_next_ri = (Button) findViewById(R.id.ib_next_ri);
		// Gives green press feedback, then opens ViewNoteBellDetail with updateId "0" and request
		// code 901 to create a new reminder.
		ib_next_ri.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ib_next_ri.setBackgroundColor(getResources().getColor(R.color.pressed_button_down_green1));
					break;
				case MotionEvent.ACTION_UP:
					ib_next_ri.setBackgroundColor(getResources().getColor(R.color.pressed_button_up_green1));
					Intent intent = new Intent(AllNoteBell.this,ViewNoteBellDetail.class);
					Bundle bundle = new Bundle();
					bundle.putString("updateId", "0");
					bundle.putString("resultCodeX", "901");
					bundle.putString("initialDateText", "");
					bundle.putString("initialMemosText", "");
					intent.putExtras(bundle);
					startActivityForResult(intent, 901);
					overridePendingTransition(R.anim.slide_right_in,R.anim.hold);
					break;
				}
				return false;
			}
		});

		buttonLiushuiTitle = (Button) findViewById(R.id.ib_liushui_title);
		buttonLiushuiTitle.setTextColor(Color.rgb(30, 180, 250));

		buttonLiushuiTitle.setOnTouchListener(new Button.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					buttonLiushuiTitle.setTextColor(Color.rgb(120, 120, 120));
					break;
				case MotionEvent.ACTION_UP:
					cm.showLogs("hi1");
					// Each tap flips between the "after" and "before" labels and colours and
					// reloads the list.
					if (beforeOrAfter.equals("after")) {
						buttonLiushuiTitle.setTextColor(Color.rgb(30, 180, 250));
						buttonLiushuiTitle.setText( mYear + "-" + mMonth + "-" + mDay+ " 之后的提醒");
						beforeOrAfterSql = "after";
						beforeOrAfter = "before";
					} else {
						buttonLiushuiTitle.setTextColor(Color.rgb(250, 180, 30));
						buttonLiushuiTitle.setText( mYear + "-" + mMonth + "-" + mDay+ " 之前的提醒");
						beforeOrAfterSql = "before";
						beforeOrAfter = "after";
					}
					refreshList();
					break;

				}
				return false;
			}
		});

		// Opens the database into static SplashFace fields, which refreshList reads on every
		// reload.
		SplashFace.db = new DBHelper(this);
		SplashFace.dbb = SplashFace.db.getDb();

		final Calendar c = Calendar.getInstance();
		String str = "yyyy年MM月dd日HH时mm分";
		SimpleDateFormat sdf = new SimpleDateFormat(str);
		Date d = new Date();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int dd = c.get(Calendar.DAY_OF_MONTH);

		mYear = (new Integer(year)).toString();
		mMonth = (new Integer(month + 1)).toString();
		mDay = (new Integer(dd)).toString();
		todayStr=todayStr+mYear;
		// Single-digit month and day get a leading zero so todayStr always has the form
		// yyyy-MM-dd.
		if(mMonth.length()<=1){
			todayStr=todayStr+"-0"+mMonth;
		} else {
			todayStr=todayStr+"-"+mMonth;
		}
		if(mDay.length()<=1){
			todayStr=todayStr+"-0"+mDay;
		} else {
			todayStr=todayStr+"-"+mDay;
		}
		
		buttonLiushuiTitle.setText( mYear + "-" + mMonth + "-" + mDay+ " 之后的提醒");
		
		// Row values are read back from the row's views, not from listItem, then sent to
		// ViewNoteBellDetail with request code 9021 and the row's type tag.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View at, int position,
					long arg3) {
				try {
					cm.showLogs(listItem.get(position).get("ItemExportMoneyBell"));
				} catch (Exception e) {
				}
				leibieId = ((TextView) at.findViewById(R.id.ItemId)).getText().toString();
				String m_exportType = ((TextView) at.findViewById(R.id.ItemExportTypeTv)).getText().toString();
				cm.showLogs("m_exportType:"+m_exportType);
				String cn = ((TextView) at.findViewById(R.id.ItemLeibie)).getText().toString();
				String note_date_ymd = ((TextView) at.findViewById(R.id.ItemExportDate)).getText().toString();
				String note_date_time = ((TextView) at.findViewById(R.id.ItemExportDateTime)).getText().toString();
				String note_memo = ((TextView) at.findViewById(R.id.ItemMemo)).getText().toString();
				note_memo=cm.removeSpecialChar(note_memo);
				if(note_memo.equals("无备注")){note_memo="";}
				// When the memo contains ":", only the trimmed second segment is kept, so "a: b"
				// becomes "b".
				if(note_memo.split(":").length>=2){note_memo=note_memo.split(":")[1].trim();}
				String item_money=((TextView) at.findViewById(R.id.ItemExportMoney)).getText().toString();
				cm.showLogs("itemid-----------:"+leibieId);

				Intent intent = new Intent(AllNoteBell.this,ViewNoteBellDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("m_id", leibieId);
				bundle.putString("m_Month", mMonth);
				bundle.putString("m_Year", mYear);
				bundle.putString("m_date", note_date_ymd);
				bundle.putString("m_date_time", note_date_time);
				bundle.putString("updateId", leibieId);
				bundle.putString("resultCodeX","9021");
				bundle.putString("initialMemosText","" );
				bundle.putString("initialDateText", "");
				bundle.putString("m_exportType", m_exportType);
				intent.putExtras(bundle);
				startActivityForResult(intent,9021);
				overridePendingTransition(R.anim.slide_right_in,R.anim.hold);
			}
		});

	    list_tip.setText("以下为本月的提醒, 记得常看看");
		checkbox_ymd.setText("点击显示 "+mYear+"年"+mMonth+"月 之前的提醒");
		
		// Sets the same state that tapping the "this month" button would, then runs the first
		// query.
		setCheckboxFalse(R.drawable.checkbox1_no);
		bt_every_y_m_d_filter = "this_month";
		removeAllCheck(R.drawable.this_month_cb);
		refreshList();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		cm.showLogs("点击了长按菜单里面的第"+item.getItemId()+"个项目:"+item.getOrder());
		AdapterView.AdapterContextMenuInfo menuInfo;
		menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		View targetView = menuInfo.targetView;
		
		leibieId = ((TextView) targetView.findViewById(R.id.ItemId)).getText().toString();
		cm.showLogs("itemid:"+leibieId);
		if(item.getItemId()==1){
       	 
        } else if(item.getItemId()==0){
       	 
       	 AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setIcon(R.drawable.ic_launcher_24);
			dialog.setTitle("删除这个提醒");
			dialog.setPositiveButton("好的，删除吧",new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
			    	refreshList();
				}
			});
			dialog.setNeutralButton("不删了", new AlertDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
        } 
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			cm.showLogs("requestCode" + requestCode);
			cm.showLogs("resultCode" + resultCode);
			if (resultCode == 1001) {
				String itemid = data.getStringExtra("m_id").toString();
				mMonth= data.getStringExtra("m_Month").toString();
				mYear= data.getStringExtra("m_Year").toString();
				tipStr= data.getStringExtra("tipStr").toString();
				if(!tipStr.equals("") && !tipStr.equals(null)){
					cm.showToast(tipStr, context, "short");
				}
			}
			refreshList();
			super.onActivityResult(requestCode, resultCode, data);
		}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key returns result 904 with the current month and year to the caller and
		// consumes the key by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(AllNoteBell.this, CalendarActivity.class);
			intent.putExtra("resultCodeX",904);
			intent.putExtra("mMonth", mMonth);
			intent.putExtra("mYear", mYear);
			setResult(904, intent);
			finish();
			overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Unlike the back key, the back image finishes without setting a result.
		if (v.getId() == R.id.img_btn_back) {
			//通过View获得其id值，分别处理
			finish();
			overridePendingTransition(R.anim.hold,R.anim.slide_right_out);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	private RelativeLayout bannerContainer;
	// Only looks up the banner container; nothing is loaded into it.
	private void showBannerAD() {
		// define banner ad
		bannerContainer = (RelativeLayout) findViewById(R.id.relativelayout_adv);
	}
		
		private void showBanner360() {
			// Stores the ad container and calls cm.get360AdSpaceid; its return value is not used.
			adContainer = (RelativeLayout)findViewById(R.id.relativelayout_adv); 
			cm.get360AdSpaceid();
			
	}
}
