/*
 * Lists one month's records from the ji_zhang_ben table, newest id first, with a running monthly
 * total and a placeholder layout when the month has no rows. The current year and month, kept as
 * unpadded strings in mYear and mMonth, are the only query parameters; the previous and next
 * buttons, the date picker opened from the title button and a result from the detail screen each
 * change them and then call loadMonthExpenses. That call rebuilds listItem and a new SimpleAdapter
 * each time, so onCreate must find every view and open the database before the first load. Tapping
 * a row reads the row's bound text views and starts ViewNoteJizhangbenDetail with request code
 * 9029, and the back key returns result 904 carrying the shown month.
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
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

public class AllJizhangben extends Activity implements View.OnClickListener{
	
	ListView list ;
	SimpleAdapter listItemAdapter;
	/**
	 * Replaced by a new list on every load rather than cleared, and the adapter built in that same
	 * load is bound to the new list.
	 */
	ArrayList<HashMap<String, Object>> listItem = 
			new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Guard for the date dialog callback. Android delivers one callback per pick (minSdk 21), so
	 * it stays 0 and every pick reloads the list.
	 */
	private int getNewDate=0;
	/**
	 * Set to the current time whenever a dialog is created, only to seed the picker's initial
	 * values.
	 */
	private Calendar calendar = null;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog.
	 */
	private final static int TIME_DIALOG = 1;
	private final static int DATE_DIALOG = 0;
	
	public Context context ;

	/**
	 * Year and month as decimal strings without zero padding, for example month 3 is "3", bound
	 * directly as the exportDateY and exportDateM query parameters.
	 */
	public String mYear;
	public String mMonth;

	/**
	 * Made visible when the chosen month has no rows and hidden otherwise.
	 */
	LinearLayout no_export_layout;
	
	Button buttonLiushuiTitle;
	
	CommonFunction commonFunction;
	
	public ImageButton img_btn_back;
	
	/**
	 * Text of the ItemId view of the last row tapped or long-pressed.
	 */
	public String leibieId="0";
	
	Button ib_pre_ri;
	Button ib_next_ri;
	
	String tipStr="";

	/**
	 * Shows the month total; loadMonthExpenses rewrites its text on each load.
	 */
	Button ib_tongji_money_benyue_heji;
	
	 /**
	  * Android's managed dialogs call this only the first time an id is shown and reuse the dialog
	  * afterwards, so the picker starts at the date of its first opening.
	  */
	 protected Dialog onCreateDialog(int id) {
		 Dialog dialog = null;
		 switch(id) {
		    case DATE_DIALOG:
		    	calendar = Calendar.getInstance();
		   	   	dialog = new DatePickerDialog(this,
		            new DatePickerDialog.OnDateSetListener() {
		                public void onDateSet(DatePicker datePicker, int year, 
		                		int month, int day) {
		                	if(getNewDate==0){
		                		commonFunction
								.showLogs("您选择了："+year+"年"+(month+1)+"月"+day+"日");
		                		
		                		mYear =  new Integer(year).toString();
		                		// DatePicker months run 0 to 11, so 1 is added to match the
		                		// 1-based month used in the query.
		                		mMonth = 
		                				new Integer(month+1).toString();
		                		loadMonthExpenses();
		                	}else if(getNewDate>=1){
		                		getNewDate = 0;
		                	}
		                }
		            }, 
		            calendar.get(Calendar.YEAR), 
		            calendar.get(Calendar.MONTH), 
		            calendar.get(Calendar.DAY_OF_MONTH));
		   	   		break;
		   	case TIME_DIALOG:
				calendar = Calendar.getInstance();
		   	   	// Only logs the chosen time; the last argument false selects 12-hour display.
		   	   	dialog = new TimePickerDialog(this,
		                new TimePickerDialog.OnTimeSetListener() {
		               public void onTimeSet(TimePicker timePicker, int hour, 
		            		   int minute) {
		            	   commonFunction
							.showLogs("您选择了：" + hour + "时" + minute + "分");
		               }
		           }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get
		           (Calendar.MINUTE), false);
		   	   break;
		 default:
			 break;
		 }
		return dialog;
	}
	
	/**
	 * 显示“没有支出记录”的提示对话框
	 */
	private void showAlertDialog1(Context context
			, String key, String itemSelectText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher_24);
		// The title and OK button are added only for the exportMoney key; any other key shows a
		// dialog with just the icon.
		if (key == "exportMoney") {
			builder.setTitle(itemSelectText+"没有支出记录");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
                }
			});
		}
		builder.show();
	} 
	
	/**
	 * Queries the month's rows, builds one map per row for the adapter, keeps the total label
	 * current, and always installs a new adapter, so an empty month also clears the previous rows
	 * from the list.
	 */
	public void loadMonthExpenses(){
		listItem = new ArrayList<HashMap<String, Object>>();
		// At most 500 rows are read, highest id first.
		String sql = "select id,exportMoney,"
				+ "exportClass,exportType"
				+",exportDate,"
				+ "memos "
				+"   from ji_zhang_ben where ("
				+"exportDateY"+"=?) and ("
				+"exportDateM"+"=?) "
				+"order by id"+" desc "
				+"limit 500";
		
		// Column indexes used below follow the select list: 0 id, 1 exportMoney, 2 exportClass, 3
		// exportType, 4 exportDate, 5 memos.
		Cursor cursor = SplashFace.dbb.rawQuery(sql, new String[]{mYear, mMonth});
		commonFunction.showLogs(cursor.getCount());
		
		buttonLiushuiTitle.setText(mYear+"年"+mMonth+"月");

		// Empty month: the total reads 0 and the placeholder is shown, then the code falls through
		// to bind an empty adapter.
		if(cursor.getCount()<=0){
			cursor.close();
			listItem.clear();
			try{
				ib_tongji_money_benyue_heji
				.setText("本月合计支出 ￥"+new Integer(0).toString()+" 元");
			}catch(Exception ex){

			}
			no_export_layout.setVisibility(View.VISIBLE);
		}else{
			no_export_layout.setVisibility(View.GONE);
			/** * 开始记录数据记录的整理 */
			cursor.moveToFirst();
			
			// Running sum of whole-number amounts, e.g. rows "12" and "30" give 42; the label starts
			// at 0 and is rewritten after each row so it ends with the full month total.
			int benyue_heji = 0;
			ib_tongji_money_benyue_heji.setText("本月合计支出 ￥0 元");
			for (int cursorLineCount = 0;
					cursorLineCount < cursor.getCount(); 
					cursorLineCount++) { 
				commonFunction.showLogs( cursor.getString(1).toString());
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Rows whose exportType equals this literal get the info_xianjin icon; every other
				// value gets info_xinyongka.
				if(cursor.getString(3).toString()
						.equals("现金/储藏卡")){
					map.put("ItemExportType", R.drawable.info_xianjin);
				}else{
					map.put("ItemExportType", R.drawable.info_xinyongka);
				}
				
				
				
				map.put("ItemExportDate", 
						cursor.getString(4).toString());
						
				// The amount is shown with a unit suffix, so the text in the ItemExportMoney view
				// is not a plain number.
				map.put("ItemExportMoney", cursor.getString(1).toString()+"元");
				
				// A non-integer amount makes the Integer parse throw; the catch keeps the row in
				// the list but leaves it out of the total, so amounts "5" and "2.5" show a total
				// of 5.
				try{
					commonFunction.showLog("benyue_heji::f"+benyue_heji);
					benyue_heji = benyue_heji
							+new Integer(cursor.getString(1).toString());
					commonFunction.showLog("benyue_heji::"+benyue_heji);
					ib_tongji_money_benyue_heji
					.setText("本月合计支出 ￥"+new Integer(benyue_heji).toString()+" 元");
				}catch(Exception ex){
					ex.printStackTrace();
				}
				
				map.put("ItemLeibie", "是在 ["+cursor.getString(2).toString()
						+ "] 上花的" );
				
				// A non-empty memo gets the "备注:" prefix, which the click handler later splits on
				// ":".
				try{
					// If reading the memo throws, the row gets an empty memo instead of aborting
					// the load.
					String memo = cursor.getString(5).toString();
					if(!memo.equals("")){
						memo = "备注:"+memo;
					}
					map.put("ItemMemo", memo);
				}catch(Exception ex){
					map.put("ItemMemo", "");
				}
				
				map.put("ItemId", cursor.getString(0).toString());
				listItem.add(map);
				// The loop runs getCount times, so each step advances the cursor exactly once.
				cursor.moveToNext();
		    }
			//最后关闭Cursor
			cursor.close();
		}
		
		// Each key in the first array fills the view at the same position in the second array, so
		// both arrays must keep the same length and order.
		listItemAdapter = new SimpleAdapter(this,listItem,// 数据源 
	            R.layout.list_items_all_jizhangben,
	        
	            // ListItem的XML文件
	            //动态数组与ListItem对应的子项          
	            new String[] {"ItemId","ItemMemo","ItemLeibie","ItemExportMoney","ItemExportDate","ItemExportType"},        
	            
	            //ListItem的XML文件里面对应的控件ID
	            new int[]{R.id.ItemId,R.id.ItemMemo,R.id.ItemLeibie
	            		,R.id.ItemExportMoney,R.id.ItemExportDate
	            		,R.id.ItemExportType}
	            
	    );  
		list.setAdapter(listItemAdapter);
	}
	
	/**
	 * Same flow as loadMonthExpenses but reads the notes table, ordered by noteDate then id, both
	 * descending, and computes no total.
	 */
	public void loadMonthNotes(){
		listItem = new ArrayList<HashMap<String, Object>>();
		String sql = "select id,"
				+ "noteClass"
				+",noteDate,"
				+ "memos "
				+",noteDateY,noteDateM,noteDateD,picFileName "
				+"   from notes where ("
				+"noteDateY"+"=?) and ("
				+"noteDateM"+"=?) "
				+"order by noteDate"+" desc, "
				+ "id desc"
				+" limit 500";
		
		Cursor cursor = SplashFace.dbb.rawQuery(sql, new String[]{mYear, mMonth});
		commonFunction.showLogs(cursor.getCount());
		
		buttonLiushuiTitle.setText(mYear+"年"+mMonth+"月");

		if(cursor.getCount()<=0){
			cursor.close();
			listItem.clear();
			no_export_layout.setVisibility(View.VISIBLE);
		}else{
			
			no_export_layout.setVisibility(View.GONE);
			
			/** * 开始记录数据记录的整理 */
			cursor.moveToFirst();
			
			
			for (int cursorLineCount = 0;
					cursorLineCount < cursor.getCount(); 
					cursorLineCount++) { 
				commonFunction.showLogs( cursor.getString(1).toString());
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				// noteClass, column 1, chooses the icon and also sets ItemExportTypeTv to the text
				// tag xianjin or xinyongka; column 1 is reused for the ItemLeibie text.
				if(cursor.getString(1).toString()
						.equals("现金/储藏卡")){
					map.put("ItemExportType", R.drawable.info_xianjin);
					
					map.put("ItemExportTypeTv", "xianjin");
				}else{
					map.put("ItemExportType", R.drawable.info_xinyongka);
					
					map.put("ItemExportTypeTv", "xinyongka");
				}
				
				
				
				// picFileName is column 7; if reading it throws, an empty name is stored.
				try{
					map.put("picFileName", 
							cursor.getString(7).toString());
				}catch (Exception ex){
					map.put("picFileName", "");
				}
				
				map.put("ItemExportDate", 
						cursor.getString(2).toString());
						
				map.put("ItemLeibie", "" 
						+ cursor.getString(1).toString() 
						);
				
				// An empty memo is shown as the literal prefix alone; any other memo is shown
				// unchanged.
				try{
					String memotext = cursor.getString(3).toString();
					if(memotext.equals("")){
						memotext = "无"+memotext;
					}else{
						memotext = ""+memotext;
					}
					map.put("ItemMemo", memotext);
				}catch(Exception ex){
					map.put("ItemMemo", "");
				}
				
				
				map.put("ItemId", cursor.getString(0).toString());
				listItem.add(map);
				cursor.moveToNext();
		    }
			//最后关闭Cursor
			cursor.close();
		}
		
		// This adapter binds two more keys than the expenses adapter, ItemExportTypeTv and
		// picFileName, into views of the same row layout.
		listItemAdapter = new SimpleAdapter(
				this,
	            listItem,// 数据源 
	            R.layout.list_items_all_jizhangben,
	        
	            // ListItem的XML文件
	            //动态数组与ListItem对应的子项          
	            new String[] {"ItemId","ItemMemo",
	            		"ItemLeibie","ItemExportMoney","ItemExportDate",
	            		"ItemExportType","ItemExportTypeTv",
	            		"picFileName",
	            		},        
	            
	            //ListItem的XML文件里面对应的控件ID
	            new int[]{R.id.ItemId,R.id.ItemMemo,R.id.ItemLeibie
	            		,R.id.ItemExportMoney,R.id.ItemExportDate
	            		,R.id.ItemExportType,R.id.ItemExportTypeTv,
	            		R.id.picFileName
	            		}
	    );  
		list.setAdapter(listItemAdapter);
		
	}

	private RelativeLayout bannerContainer,adContainer =null;
	
	private void showBannerAD(){
		bannerContainer = (RelativeLayout) findViewById(R.id.relativelayout_adv);
		
	}
	
	private void showBanner360() {
		adContainer = (RelativeLayout) findViewById(R.id.relativelayout_adv);
		
		commonFunction.get360AdSpaceid();

	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.select_jizhangben); 
		
		// Created first because the title bar setup, the listeners and every load use it.
		commonFunction = new CommonFunction();
		commonFunction
				.setTitleBar_white_font(
						this
						,
						CommonFunction.title_bar_color_bg_0
						, false);
		
		context = AllJizhangben.this;
		
		list = (ListView)findViewById(R.id.lv_leibie); 
		
		if(commonFunction.showAdv==true){
			showBannerAD();
		}
		
		ib_tongji_money_benyue_heji=(Button)findViewById(R.id.ib_tongji_money_benyue_heji);
		
		
		img_btn_back=(ImageButton)findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(
				AllJizhangben.this);
		
		no_export_layout = (LinearLayout)findViewById(R.id.no_export_layout);
		// Hidden until a load decides whether the month is empty.
		no_export_layout.setVisibility(View.GONE);
		
		
		ib_pre_ri = (Button)findViewById(R.id.ib_pre_ri);
		ib_next_ri = (Button)findViewById(R.id.ib_next_ri);

		// Press and release only change the background color; on release the month steps back one
		// and the list reloads.
		ib_pre_ri.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ib_pre_ri.setBackgroundColor(
							getResources().getColor(
									R.color.pressed_button_down_next_pre_gray));
					break;

				case MotionEvent.ACTION_UP:
					ib_pre_ri.setBackgroundColor(
							getResources().getColor(
									R.color.pressed_button_up_next_pre_gray));
					 
					
						// The current month is formatted as year-month-1 and passed to the
						// CommonFunction helper, and its result is split on "-" into year and
						// month parts.
						String specifiedMonthBefore =
								CommonFunction.getSpecifiedMonthBefore(
								mYear+"-"+mMonth+"-"+
										"1");
						String[] specifiedMonthBeforeSplit = 
								specifiedMonthBefore
								.split("-");
						// Parsing and re-formatting the parts drops any zero padding, so a part
						// "03" becomes "3", the form the query uses.
						int mYearInt = new Integer(specifiedMonthBeforeSplit[0])+0;
						int mMonthInt = new Integer(specifiedMonthBeforeSplit[1])+0;
						mYear = new Integer(mYearInt).toString();
						mMonth = new Integer(mMonthInt).toString();

						loadMonthExpenses();
					break;
				default:
					break;
				}// end switch
				// Returning false leaves the touch event unconsumed, so the button's normal
				// handling still runs.
				return false;
				
			}
		});
		
		
		// Same as the previous button, but steps forward one month through getSpecifiedMonthAfter.
		ib_next_ri.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					ib_next_ri.setBackgroundColor(
							getResources().getColor(
									R.color.pressed_button_down_next_pre_gray));
					break;

				case MotionEvent.ACTION_UP:
					ib_next_ri.setBackgroundColor(
							getResources().getColor(
									R.color.pressed_button_up_next_pre_gray));
					 
					
					
					String specifiedMonthBefore =
							CommonFunction.getSpecifiedMonthAfter(
							mYear+"-"+mMonth+"-"+
									"1");
					
					
					String[] specifiedMonthBeforeSplit = 
							specifiedMonthBefore
							.split("-");
					int mYearInt = new Integer(specifiedMonthBeforeSplit[0])+0;
					int mMonthInt = new Integer(specifiedMonthBeforeSplit[1])+0;
					
					
					
					mYear = new Integer(mYearInt).toString();
					mMonth = new Integer(mMonthInt).toString();

					loadMonthExpenses();
					
					break;
				default:
					break;
				}// end switch
				return false;
				
			}
		});
		
		
		buttonLiushuiTitle = (Button)findViewById(R.id.ib_liushui_title);
		
		// Releasing the title button restores its text color and opens the date picker through
		// showDialog.
		buttonLiushuiTitle.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					buttonLiushuiTitle.setTextColor(Color.rgb(255, 255, 255));
					break;

				case MotionEvent.ACTION_UP:
					commonFunction.showLogs("hi1");
					buttonLiushuiTitle.setTextColor(Color.rgb(98, 88, 72));
					showDialog(DATE_DIALOG);
					break;
				default:
					break;
				}// end switch
				return false;
				
			}
		});
		// The database must be opened before the first loadMonthExpenses call, which queries
		// SplashFace.dbb.
		SplashFace.db = new DBHelper(this);
		SplashFace.dbb  =SplashFace.db.getDb();
		
		Calendar c = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
		
		Date curDate = new Date();
		
		// Calendar months are 0-based, so 1 is added; both values are stored without zero padding.
		mYear = new Integer(c.get(Calendar.YEAR)).toString(); //获取年份 
		mMonth = new Integer(c.get(Calendar.MONTH)+1).toString();//获取月份 
		
		loadMonthExpenses();
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 点击了某一个账本记录
			 */
			public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
			 
				
				
					try{
					commonFunction.showLogs(
							listItem.get(position).get("ItemExportMoney"));
					}catch (Exception ex){
						
					}
					
					// 获取选择的账本id号
					leibieId = ((TextView) v.findViewById(R.id.ItemId))
							.getText().toString();
					
					
					
					
					// Values are read back from the tapped row's text views, not from listItem;
					// ItemExportTypeTv is filled only by the notes adapter.
					String m_exportType= 
							((TextView) v.findViewById(R.id.ItemExportTypeTv))
							.getText().toString();
					
					
					commonFunction.showLogs("m_exportType:"+m_exportType);
					
					
					String itemSelectText = ((TextView) v.findViewById(R.id.ItemLeibie))
							.getText().toString();
					
					
					
					String m_date = 
							((TextView) v.findViewById(R.id.ItemExportDate))
							.getText().toString();
					
					
					String m_memoText = 
							((TextView) v.findViewById(R.id.ItemMemo))
									.getText().toString();
					
					String m_memoText1 = commonFunction
							.removeSpecialChar(m_memoText);

					// removeSpecialChar runs first, and the exact result compared here is treated
					// as no memo.
					if(m_memoText1.equals("无备注")){
						m_memoText1 = "";
					}
					
					String m_memoText2 = "";
					try{
						// Keeps the text after the first colon, so "备注:lunch" yields "lunch"; with
						// no colon the index throws, the catch runs and the value stays empty.
						m_memoText2 = m_memoText1.split(":")[1].trim();
					}catch(Exception ex){
						
					}
					
					
					String itemExportMoney = ((TextView) v.findViewById(R.id.ItemExportMoney))
							.getText().toString();
					
					commonFunction
							.showLogs("itemid-----------:"
									+ leibieId);
					
					Intent intent = null;
					
					intent = new Intent(AllJizhangben.this,
							ViewNoteJizhangbenDetail.class);
					Bundle bundle = new Bundle();
					
					bundle.putString("m_id",leibieId);
					bundle.putString("m_Month",mMonth);
					bundle.putString("m_Year",mYear);
					bundle.putString("m_date",m_date);
					
					
					
					bundle.putString("updateId",leibieId);
					
					// The string 9029 matches the request code passed to startActivityForResult
					// below.
					bundle.putString("resultCodeX","9029");
					
					// All initial text extras are sent empty; the detail screen gets only the
					// record id, the month and the date.
					bundle.putString("initialMemosText","");
					bundle.putString("initialDateText","");
					bundle.putString("initialMemosMoneyText","");
					
					
					intent.putExtras(bundle);
					
					// Of the detail screen's results, only code 1001 is handled in
					// onActivityResult.
					startActivityForResult(intent,9029);
					
					overridePendingTransition(
							R.anim.slide_right_in,
							R.anim.hold
							);
				}
		});
		
	}
	
	/**
	 * 长按菜单项的点击处理
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		commonFunction.showLogs("点击了长按菜单里面的第"+item.getItemId()+"个项目:"+item.getOrder());
		// targetView is the long-pressed row, whose ItemId text identifies the record.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		
		View v = menuInfo.targetView;
		leibieId = ((TextView) v.findViewById(R.id.ItemId))
				.getText().toString();
		commonFunction.showLogs("itemid:"+leibieId);
		 
		// Menu item id 0 opens a confirmation dialog whose positive button calls loadMonthExpenses
		// to refresh the list.
		if (item.getItemId() == 0) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.ic_launcher_24);
			builder.setTitle("删除这个支出");
			builder.setPositiveButton("好的，删除吧", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					loadMonthExpenses();
                }
			});
			builder.setNeutralButton("不删了", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
                }
			});
			builder.show();
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		commonFunction.showLogs("requestCode"+requestCode);
		commonFunction.showLogs("resultCode"+resultCode);
		// Result 1001 carries the record id, the month and year to show, and a tip string; the
		// month is reloaded only in this case.
		if (resultCode == 1001) {
		    
		    String m_NoteId = intent.getStringExtra("m_id").toString();
		    
		    mMonth = intent.getStringExtra("m_Month").toString();
		    
		    mYear = intent.getStringExtra("m_Year").toString();
		    
		    
		    tipStr = intent.getStringExtra("tipStr").toString();
			
		    // A toast is shown only when the tip string is non-empty.
		    if(!tipStr.equals("")&&!tipStr.equals(null)){
				commonFunction.showToast(tipStr, context, "short");
				
			}
		    
		    loadMonthExpenses();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with result 904 and the shown month and year as extras, and
        // returns true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent = new Intent(AllJizhangben.this,
					CalendarActivity.class);
        	intent.putExtra("resultCodeX", 904);
        	intent.putExtra("mMonth",mMonth); 
					intent.putExtra("mYear",mYear); 
					
        	setResult(904, intent); 
        	finish();
        	overridePendingTransition(
    				R.anim.hold,
    				R.anim.slide_right_out
    				);

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
	
	@Override
	public void onClick(View v) {
		// Unlike the back key, this button finishes without setting a result.
		if (v.getId() == R.id.img_btn_back) {
			finish();
			overridePendingTransition(R.anim.hold,
					R.anim.slide_right_out);
		} 

	}
}
