/*
 * Shows one calendar note for adding, editing or deleting, with the mode taken from the
 * resultCodeX string in the launching intent. "901" starts a blank note stamped with the current
 * time, while "902" and "9021" load the row whose id is updateId from the notes table. The memo
 * text and the date-button text are written back through the shared SplashFace database handles,
 * which onCreate opens if either is null. Back, save and delete fire on ACTION_UP inside touch
 * listeners, and backToParent hands a mode-specific result to the caller. The remaining members
 * log or manage ad views and the banner's refresh interval.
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
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewNoteDetail extends Activity implements View.OnClickListener,
		View.OnTouchListener, UnifiedBannerADListener,
		NativeExpressAD.NativeExpressADListener, CompoundButton.OnCheckedChangeListener {
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	/**
	 * Points at this activity once onCreate has run; it is used as the context for analytics
	 * events.
	 */
	public Context context;

	CommonFunction commonFunction;
	/* 传送到各Activity */
	String m_id = "";
	String m_money = "";
	String m_Month = "";
	String m_Year = "";
	String m_class = "";
	String m_memos = "";
	String m_date = "";
	/**
	 * Set to the save message by addNewNote and returned to the caller in "9021" mode.
	 */
	String tipStr = "";
	String m_exportType = "";
	public Context cc;
	public static ProgressBar pb1;

	public Button btn_back;

	public Button btn_save;
	public Button ib_del;

	public EditText etMemoShow;
	public Button ib_date_show_time;

	public Button buttonDateShow;
	public ImageButton img_btn_back;
	/**
	 * "0" means no stored note: the load in onCreate and the delete in delNote both skip when
	 * updateId is "0".
	 */
	public String updateId = "0";
	public String initialMemosText = "";
	public String initialDateText = "";
	/**
	 * Copied from the intent in onCreate; it picks the save action and the result that
	 * backToParent returns.
	 */
	public String resultCodeX = "0";

	private WebView wvDetailBody;

	/**
	 * Picks the result by mode. "9021" returns code 1001 with the note's id, month, year and
	 * tipStr, "902" returns 903 with an int extra of 903, and any other mode just finishes without
	 * setting a result.
	 */
	public void backToParent() {
		if (resultCodeX.equals("9021")) {
			Intent intent = new Intent(ViewNoteDetail.this, AllJiShi.class);
			intent.putExtra("m_id", m_id);
			intent.putExtra("m_Month", m_Month);
			intent.putExtra("m_Year", m_Year);
			intent.putExtra("tipStr", tipStr);
			setResult(1001, intent);
			finish();
		} else if (resultCodeX.equals("902")) {
			Intent intent = new Intent();
			intent.putExtra("resultCodeX", 903);
			setResult(903, intent);
			finish();
		} else {
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("KeyEvent.KEYCODE_BACK+4");
		System.out.println("keyCode+" + keyCode);
		// 如果按下BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// backToParent already finishes the activity; the calls after it add the slide-out
			// transition for the hardware back key.
			backToParent();
			this.finish();
			this.overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
		}
		return false;
	}

	private RelativeLayout bannerContainer;
	UnifiedBannerView bannerView;
	ViewGroup bannerContainer_3;

	/**
	 * Only looks up the ad container into bannerContainer_3; getBanner needs this lookup to have
	 * run first.
	 */
	private void showBannerAD() {
		System.out.println("AD_DEMO__adv-VIewNoteDetail");
		bannerContainer_3 = (RelativeLayout) findViewById(R.id.relativelayout_adv);
	}

	private RelativeLayout adContainer = null;

	/**
	 * Stores the same ad container in adContainer; the value from get360AdSpaceid is not kept.
	 */
	private void showBanner360() {
		adContainer = (RelativeLayout) findViewById(R.id.relativelayout_adv);

		commonFunction.get360AdSpaceid();
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_note_detail);
		commonFunction = new CommonFunction();
		commonFunction.setTitleBar_white_font(this,
				CommonFunction.title_bar_color_bg_0, false);

		context = this;
		cc = this;
		ib_date_show_time = (Button) findViewById(R.id.ib_date_show_time);

		img_btn_back = (ImageButton) this.findViewById(R.id.img_btn_back);
		img_btn_back.setOnClickListener(this);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		// Each touch listener shows a pressed colour on ACTION_DOWN and acts on ACTION_UP. It
		// returns false so the button's default touch handling still runs.
		btn_back.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下
					btn_back.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_down_green1));
					break;
				case MotionEvent.ACTION_UP: // 按起
					btn_back.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_up_green1));
					backToParent();

					break;
				}
				return false;
			}
		});
		ib_del = (Button) this.findViewById(R.id.ib_del);
		ib_del.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下
					ib_del.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_up_red2));
					break;
				case MotionEvent.ACTION_UP: // 按起
					ib_del.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_down_red2));
					delNote();

					break;
				}
				return false;
			}
		});
		btn_save = (Button) this.findViewById(R.id.btn_save);
		btn_save.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下
					btn_save.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_down_green1));
					break;
				case MotionEvent.ACTION_UP: // 按起
					btn_save.setBackgroundColor(getResources().getColor(
							R.color.pressed_button_up_green1));
					// An empty memo is refused with a toast, whatever the mode.
					if (etMemoShow.getText().toString().equals("") == true) {
						commonFunction.showToast("你还没有输入内容呢",
								cc, "short");
					} else {
						// "901" inserts a new row, while "902" and "9021" update the row at
						// updateId. Any other code saves nothing.
						if (resultCodeX.equals("901") == true) {
							addNewNote();
						}
						if (resultCodeX.equals("902") == true
								|| resultCodeX.equals("9021") == true) {
							saveUpdateNote();
						}

					}

					break;
				}
				return false;
			}
		});

		// 初始化数据库
		if (SplashFace.db == null || SplashFace.dbb == null) {
			SplashFace.db = new DBHelper(ViewNoteDetail.this);
			SplashFace.dbb = SplashFace.db.getDb();
		}
		// Each of these four extras must be present. getStringExtra returns null for a missing
		// key, and toString on it throws a NullPointerException.
		updateId = getIntent().getStringExtra("updateId").toString();
		initialMemosText = getIntent().getStringExtra("initialMemosText")
				.toString();
		resultCodeX = getIntent().getStringExtra("resultCodeX").toString();

		initialDateText = getIntent().getStringExtra("initialDateText")
				.toString();
		/* 如果为902笔记已经存在需要修改 */
		if ((!updateId.equals("0") && resultCodeX.equals("902"))
				|| (!updateId.equals("0") && resultCodeX.equals("9021"))) {
			if (resultCodeX.equals("9021")) {

				m_id = getIntent().getStringExtra("m_id").toString();
				m_Month = getIntent().getStringExtra("m_Month").toString();
				m_Year = getIntent().getStringExtra("m_Year").toString();
				m_date = getIntent().getStringExtra("m_date").toString();

			}
			String selectSql = "select * from notes   where (id=?)  ";
			commonFunction.showLogs(selectSql);
			Cursor cursor = SplashFace.dbb.rawQuery(selectSql,
					new String[] { updateId });
			// Each column read has its own try. On an empty cursor moveToFirst fails, every
			// getString throws, and the memo, date and time fall back to "".
			cursor.moveToFirst();
			try {
				initialMemosText = cursor.getString(1);
			} catch (Exception e) {
				initialMemosText = "";
			}
			try {
				initialDateText = cursor.getString(5);
			} catch (Exception e) {
				initialDateText = "";
			}
			try {
				ib_date_show_time.setText(cursor.getString(3));
			} catch (Exception e) {
				ib_date_show_time.setText("");
			}
			cursor.close();

			ib_del.setVisibility(View.VISIBLE);
		} else if (resultCodeX.equals("901")) {
			ib_del.setVisibility(View.GONE);

			// A new note shows the current time; the check below also fills in the time when an
			// edited row had none.
			ib_date_show_time.setText(commonFunction.getTimeNowHH());

		}

		if (commonFunction.showAdv == true) {
			showBannerAD();
		}

		if (ib_date_show_time.getText().toString().trim().equals("") == true) {
			ib_date_show_time.setText(commonFunction.getTimeNowHH());
		}
		buttonDateShow = (Button) findViewById(R.id.ib_date_show);
		// The date button starts at today and is replaced below by initialDateText when one was
		// loaded or passed in.
		buttonDateShow.setText(commonFunction.getDateNow());
		buttonDateShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG);
			}

		});
		etMemoShow = (EditText) findViewById(R.id.etMemoShow);
		// A non-empty initial memo from the stored row or the intent goes into the editor.
		if (initialMemosText.equals("") != true) {
			etMemoShow.setText(initialMemosText);
		}
		if (initialDateText.equals("") != true) {
			buttonDateShow.setText(initialDateText);
		}

	}

	/**
	 * Acts as a skip flag for onDateSet: 0 applies the picked date, and any value of 1 or more
	 * skips one callback and resets to 0.
	 */
	private int getNewDate = 0;
	Calendar calendar = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			calendar = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				// 实现当用户选择日期时的回调

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// Android delivers one callback per pick (minSdk 21), so getNewDate stays 0
					// and every pick is applied.
					if (getNewDate == 0) {
						commonFunction.showLogs("您选择了：" + +year + "年"
								+ (monthOfYear + 1) + "月" + dayOfMonth + "日");
						selectedYear = new Integer(year).toString();
						selectedMonth = new Integer(monthOfYear + 1)
								.toString();
						selectedDay = new Integer(dayOfMonth).toString();
						commonFunction.showLogs("您选择了：" + +year + "年"
								+ (monthOfYear + 1) + "月" + dayOfMonth + "日");
						// The month is shifted from zero-based to one-based and written without
						// padding, e.g. month index 2 and day 7 show as "3" and "7". The save
						// methods pad these later.
						buttonDateShow.setText(year + "-" + (monthOfYear + 1)
								+ "-" + dayOfMonth);
					} else if (getNewDate >= 1) {
						getNewDate = 0;
					}
				}

			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)); // 初始化时显示的数据

			break;

		case TIME_DIALOG:
			calendar = Calendar.getInstance();
			// The time picker only logs the chosen hour and minute; nothing is stored.
			dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker timePicker, int hourOfDay,
						int minute) {
					commonFunction.showLogs("您选择了：" + hourOfDay + "时"
							+ minute + "分");
				}
			}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
					false);

			break;

		}
		return dialog;
	}

	/**
	 * Filled by onDateSet; the save methods read the button text instead of these fields.
	 */
	String selectedYear = "0";
	String selectedMonth = "0";
	String selectedDay = "0";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			break;
		case R.id.btn_save:
			break;
		case R.id.img_btn_back:
			backToParent();
			break;
		}
	}

	public void delNote() {
		// Asks for confirmation first. "No" closes the dialog and changes nothing.
		new AlertDialog.Builder(ViewNoteDetail.this).setTitle("删除")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("确定删除么?")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The delete runs only for a stored note. In "901" mode updateId is
						// normally "0", so nothing is deleted and the activity stays open.
						if (updateId.equals("") == false
								&& updateId.equals(null) == false
								&& updateId.equals("0") == false) {
							String deleteSql = "delete from  "
									+ SplashFace.db.getTableName()
									+ " where id=?";
							commonFunction.showLogs(deleteSql);
							// The id is bound as a parameter, while the table name comes from
							// DBHelper.
							SplashFace.dbb.execSQL(deleteSql,
									new Object[] { updateId });

							MobclickAgent.onEvent(context, "delNote");
							backToParent();
						}

					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Rewrites the row at updateId with the editor text and the date split into full, year, month
	 * and day columns. picFileName receives the current time string.
	 */
	public void saveUpdateNote() {
		try {
			// The date text must have three "-" parts. With fewer, datePos[1] or datePos[2]
			// throws, and the catch below shows the failure toast.
			String datePos[] = buttonDateShow.getText().toString().split("-");
			// Single-digit parts get a leading zero, so month "3" and day "7" become "03" and "07"
			// and the stored dates share one width.
			if (datePos[1].length() == 1) {
				datePos[1] = "0" + datePos[1];
			}
			if (datePos[2].length() == 1) {
				datePos[2] = "0" + datePos[2];
			}

			String finalDate = datePos[0] + "-" + datePos[1] + "-" + datePos[2];

			String updateSql = "update " + SplashFace.db.getTableName()
					+ " set memos = ?" + ", noteDate= ?" + ", noteDateY= ?"
					+ ", noteDateM= ?" + ", noteDateD= ?"
					+ ", picFileName= ? where id=?";
			commonFunction.showLogs(updateSql);
			SplashFace.dbb.execSQL(updateSql, new Object[] {
					etMemoShow.getText().toString(), finalDate, datePos[0],
					datePos[1], datePos[2], commonFunction.getTimeNowHH(),
					updateId });
			MobclickAgent.onEvent(context, "updateNote");
			commonFunction.showToast("更新成功",
					cc, "short");
		} catch (Exception e) {

			commonFunction.showToast("保存失败，是不是输入的内容里有特殊字符了?",
					cc, "short");
		}
	}

	/**
	 * Inserts a new row through DBHelper.insertInfo with the memo, padded date parts, an empty
	 * noteClass and the current time in picFileName. It then closes the activity.
	 */
	public void addNewNote() {
		// 清空MAP
		Map map = new HashMap();
		map.clear();
		if (etMemoShow.getText().toString().equals("") == true) {
			map.put("memos", "");
		} else {
			map.put("memos", etMemoShow.getText().toString());
		}

		// 获取日历所选择的日期
		String datePos[] = buttonDateShow.getText().toString().split("-");
		if (datePos[1].length() == 1) {
			datePos[1] = "0" + datePos[1];
		}
		if (datePos[2].length() == 1) {
			datePos[2] = "0" + datePos[2];
		}

		String finalDate = datePos[0] + "-" + datePos[1] + "-" + datePos[2];

		map.put("noteDate", finalDate);
		map.put("noteClass", "");

		map.put("noteDateY", datePos[0]);
		map.put("noteDateM", datePos[1]);
		map.put("noteDateD", datePos[2]);

		map.put("picFileName", commonFunction.getTimeNowHH());

		commonFunction.showLogs(datePos[0]);
		commonFunction.showLogs(datePos[1]);
		commonFunction.showLogs(datePos[2]);
		try {
			// 数据库操作
			SplashFace.db.insertInfo(map, SplashFace.dbb);

			MobclickAgent.onEvent(context, "saveNoteNEW");

			tipStr = "保存成功";
			commonFunction.showToast("保存成功",
					cc, "short");
			// The activity closes with finish directly, so no result is set here, unlike the paths
			// in backToParent.
			finish();
			overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
		} catch (Exception e) {
			commonFunction.showToast("保存失败,是不是输入了特殊字符?",
					cc, "short");
			e.printStackTrace();

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (bannerView != null) {
			if (isChecked) {
				try {
					bannerView.setRefresh(8);
					Toast.makeText(this,
							"轮播时间间隔设置为:" + 8, Toast.LENGTH_LONG)
							.show();
				} catch (NumberFormatException e) {
					Toast.makeText(this, "请输入合法的轮播时间间隔!", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				bannerView.setRefresh(10);
				Toast.makeText(this, "轮播时间间隔恢复默认", Toast.LENGTH_LONG)
						.show();
			}

		} else {
			Toast.makeText(this, "轮播时间间隔设置失败!", Toast.LENGTH_LONG).show();
		}
	}

	private ViewGroup container;
	private NativeExpressAD nativeExpressAD;
	private NativeExpressADView nativeExpressADView;

	/**
	 * Returns a brace-wrapped state, duration and position string for logging, or null when the ad
	 * has no video player.
	 */
	private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
		if (videoPlayer != null) {
			return "{"
					+ "state:"
					+ videoPlayer.getVideoState()
					+ ",duration:"
					+ videoPlayer.getDuration()
					+ ",position:"
					+ videoPlayer.getCurrentPosition()
					+ "}";
		}
		return null;
	}

	/**
	 * Each callback only writes to the log; none of them changes activity state.
	 */
	private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
		@Override
		public void onVideoInit(NativeExpressADView nativeExpressADView) {
			Log.i("AD-BannerActivity",
					"onVideoInit: "
							+ getVideoInfo(nativeExpressADView.getBoundData()
									.getProperty(
											AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoLoading(NativeExpressADView nativeExpressADView) {
			Log.i("AD-BannerActivity", "onVideoLoading");
		}

		@Override
		public void onVideoCached(NativeExpressADView nativeExpressADView) {
			Log.i("AD-BannerActivity", "onVideoCached");
		}

		@Override
		public void onVideoReady(NativeExpressADView nativeExpressADView,
				long l) {
			Log.i("AD-BannerActivity", "onVideoReady");
		}

		@Override
		public void onVideoStart(NativeExpressADView nativeExpressADView) {
			Log.i("AD-BannerActivity",
					"onVideoStart: "
							+ getVideoInfo(nativeExpressADView.getBoundData()
									.getProperty(
											AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoPause(NativeExpressADView nativeExpressADView) {
			Log.i("AD-BannerActivity",
					"onVideoPause: "
							+ getVideoInfo(nativeExpressADView.getBoundData()
									.getProperty(
											AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoComplete(NativeExpressADView nativeExpressADView) {
			Log.i("AD-BannerActivity",
					"onVideoComplete: "
							+ getVideoInfo(nativeExpressADView.getBoundData()
									.getProperty(
											AdData.VideoPlayer.class)));
		}

		@Override
		public void onVideoError(NativeExpressADView nativeExpressADView,
				AdError adError) {
			Log.i("AD-BannerActivity", "onVideoError");
		}

		@Override
		public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
			Log.i("AD-BannerActivity", "onVideoPageOpen");
		}

		@Override
		public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
			Log.i("AD-BannerActivity", "onVideoPageClose");
		}
	};

	/**
	 * Sets up a native express ad of full width and automatic height and asks for one ad. The
	 * result arrives in onADLoaded or onNoAD.
	 */
	private void refreshAd() {
		// 全屏宽，高度自适应
		nativeExpressAD = new NativeExpressAD(this, new ADSize(-1, -2),
				"YOUR_GDT_APP_ID", "YOUR_NATIVE_EXPRESS_POS_ID", this);
		nativeExpressAD.setVideoOption(new VideoOption.Builder()
				.setAutoPlayPolicy(0)
				.setAutoPlayMuted(true)
				.build());

		nativeExpressAD.setVideoPlayPolicy(1);
		// 调用loadAD后，会在onADLoaded中返回广告
		nativeExpressAD.loadAD(1);// 加载一条
	}

	@Override
	public void onNoAD(AdError adError) {
		Log.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
				adError.getErrorCode(), adError.getErrorMsg()));
	}

	@Override
	public void onADReceive() {
		Log.i("AD-BannerActivity", "onADReceive");
	}

	@Override
	public void onADLoaded(List<NativeExpressADView> list) {
		Log.i("AD-BannerActivity", "onADLoaded: " + list.size());
		// Any previously loaded ad view is destroyed before it is replaced.
		if (nativeExpressADView != null) {
			nativeExpressADView.destroy();
		}
		// Only the first ad is used; an empty list would make get(0) throw.
		nativeExpressADView = list.get(0);

		// 视频广告需注册视频监听
		if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
			nativeExpressADView.setMediaListener(mediaListener);
		}
		nativeExpressADView.render();
		// The container is cleared so that it holds only the new ad view.
		if (container.getChildCount() > 0) {
			container.removeAllViews();
		}
		container.addView(nativeExpressADView);
	}

	@Override
	public void onRenderFail(NativeExpressADView nativeExpressADView) {
		Log.i("AD-BannerActivity", "onRenderFail");
	}

	@Override
	public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
		Log.i("AD-BannerActivity", "onRenderSuccess");
	}

	@Override
	public void onADExposure(NativeExpressADView nativeExpressADView) {
		Log.i("AD-BannerActivity", "onADExposure");
	}

	@Override
	public void onADClicked(NativeExpressADView nativeExpressADView) {
		Log.i("AD-BannerActivity", "onADClicked");
	}

	@Override
	public void onADClosed(NativeExpressADView nativeExpressADView) {
		Log.i("AD-BannerActivity", "onADClosed");
	}

	@Override
	public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
		Log.i("AD-BannerActivity", "onADLeftApplication");
	}

	@Override
	public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
		Log.i("AD-BannerActivity", "onADOpenOverlay");
	}

	@Override
	public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
		Log.i("AD-BannerActivity", "onADCloseOverlay");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (bannerView != null) {
			bannerView.setLayoutParams(getUnifiedBannerLayoutParams());
		}
	}

	/**
	 * Replaces any current banner: the old view is removed from bannerContainer_3 and destroyed
	 * first, then a new banner with a 15-second refresh is added to it.
	 */
	private UnifiedBannerView getBanner() {
		if (bannerView != null) {
			bannerContainer_3.removeView(bannerView);
			bannerView.destroy();
		}
		bannerView = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this);
		// 注意：如果开发者的banner不是始终展示在屏幕中的话，请关闭该轮播开关。
		bannerView.setRefresh(15);
		bannerContainer_3.addView(bannerView, getUnifiedBannerLayoutParams());
		return bannerView;
	}

	// 宽度为屏幕宽，高度按宽高比 6.4:1 计算
	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
		// On a screen 1080 pixels wide, the height is 1080 / 6.4 = 168.75, which rounds to 169.
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		return new FrameLayout.LayoutParams(screenSize.x,
				Math.round(screenSize.x / 6.4f));
	}

	@Override
	public void onADExposure() {

	}

	@Override
	public void onADClosed() {

	}

	@Override
	public void onADClicked() {

	}

	@Override
	public void onADLeftApplication() {

	}

	@Override
	public void onADOpenOverlay() {

	}

	@Override
	public void onADCloseOverlay() {

	}

}
