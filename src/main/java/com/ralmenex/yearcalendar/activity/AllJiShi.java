/*
 * Shows the notes stored for one month in a list, lets the user step to the previous or next month
 * or pick a month from a date dialog, and opens a detail screen for a tapped note. mYear and
 * mMonth are the state every path shares: each navigation path sets them as unpadded decimal
 * strings and then calls loadNotesForMonth. That method queries the notes table, builds a new
 * listItem and SimpleAdapter, and updates the title button. onCreate must bind the views and open
 * the database before its first loadNotesForMonth call, because that method writes to
 * buttonLiushuiTitle and no_export_layout and reads SplashFace.dbb. When cm.showAdv is set, a
 * native express ad is requested and its view is placed into the container through the listener
 * callbacks below.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AllJiShi extends Activity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, CompoundButton.OnCheckedChangeListener{
    /**
     * Dialog ids passed to showDialog and switched on in onCreateDialog; only DATE_DIALOG is
     * requested in this class, from the title button.
     */
    private static final int DATE_DIALOG = 0;
    private static final int TIME_DIALOG = 1;

    public ImageButton img_btn_back;
    public Context context;
    /**
     * Year and 1-based month as plain decimal strings (month 3 is "3", not "03"); they are bound
     * as the two query arguments, shown in the title and handed to other screens.
     */
    public String mYear;
    public String mMonth;
    Button ib_next_ri;
    Button ib_pre_ri;
    CommonFunction cm;
    /**
     * Rows backing the list adapter, one map per note; loadNotesForMonth replaces it with a new
     * list on every load, so hold no long-lived reference to an older instance.
     */
    ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    ListView list;
    SimpleAdapter listItemAdapter;
    Button buttonLiushuiTitle;
    LinearLayout no_export_layout;
    private int getNewDate = 0;
    /**
     * Set to the current time each time a dialog is created, only to supply the picker's starting
     * values.
     */
    private Calendar c = null;

    // 广告相关
    private ViewGroup container;
    private ViewGroup container2;
    private RelativeLayout adContainer = null;
    private NativeExpressAD nativeExpressAD;
    private RelativeLayout bannerContainer;

    private NativeExpressADView nativeExpressADView;

    /**
     * Row id of the last tapped or long-pressed item, read back from that row's ItemId text view
     * rather than from listItem.
     */
    public String leibieId = "0";
    /**
     * Message returned by the detail screen in onActivityResult; shown as a short toast when
     * non-empty.
     */
    String tipStr = "";

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                c = Calendar.getInstance();
                dialog = new DatePickerDialog(
                        this,
                        // 设置监听
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            // 参数意思：picker-DatePicker,year-选择后的年，monthOfYear-选择后的月，dayOfMonth-选择后的日
                            public void onDateSet(DatePicker picker, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Android delivers one callback per pick (minSdk 21), so
                                // getNewDate stays 0 and every pick is applied.
                                if (getNewDate == 0) {
                                    cm.showLogs("您选择了：" + year + "年"
                                            + (monthOfYear + 1) + "月" + dayOfMonth
                                            + "日");
                                    // The picker's month is 0-based, so it is shifted by one:
                                    // picking March gives monthOfYear 2 and mMonth "3". The chosen
                                    // day is only logged; the whole month is loaded.
                                    mYear = new Integer(year).toString();
                                    mMonth = new Integer(monthOfYear + 1).toString();
                                    loadNotesForMonth();
                                } else if (getNewDate >= 1) {
                                    getNewDate = 0;
                                }

                            }

                        }
                        // 设置初始日期
                        , c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                break;
            case TIME_DIALOG:
                c = Calendar.getInstance();
                // The time listener only logs the choice; passing false opens the picker in
                // 12-hour mode, according to the note above.
                dialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker picker, int hourOfDay,
                                                  int minute) {
                                cm.showLogs("您选择了：" + hourOfDay + "时" + minute + "分");

                            }
                        }
                        // 设置初始时间
                        , c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                        // true表示采用24小时制
                        false);
                break;
            default:
                break;
        }

        return dialog;

    }

    /**
     * Builds an alert with the app icon; only the exportMoney type adds a title naming delete_date
     * and an OK button whose handler does nothing beyond the default close.
     */
    private void showAlertDialog1(Context context, String dtype, String delete_date) {
        AlertDialog.Builder builderSetLeibie;
        builderSetLeibie = new AlertDialog.Builder(context);
        builderSetLeibie.setIcon(R.drawable.ic_launcher_24);
        if (dtype == "exportMoney") {
            builderSetLeibie.setTitle(delete_date + "没有支出记录");
            builderSetLeibie.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        builderSetLeibie.show();
    }

    /**
     * Rebuilds the list for mYear/mMonth from the database, toggles the empty-month placeholder,
     * and installs a fresh adapter; every month change goes through here.
     */
    public void loadNotesForMonth() {
        listItem = new ArrayList<HashMap<String, Object>>();
        // Returns at most 500 notes, newest noteDate first, with equal dates ordered by higher id
        // first. Columns are read below by position (0 id, 1 noteClass, 2 noteDate, 3 memos, 7
        // picFileName), so changing the select order means changing those indexes.
        String sql = "select id,noteClass,noteDate,memos,noteDateY,noteDateM,noteDateD,picFileName  "
                + " from notes where (noteDateY=?) and (noteDateM=?) order by noteDate desc, id desc limit 500";
        Cursor cursor = SplashFace.dbb.rawQuery(sql, new String[]{mYear, mMonth});
        cm.showLogs(cursor.getCount());

        // Set before the row-count branch, so the title changes even when the month has no notes.
        buttonLiushuiTitle.setText(mYear + "年" + mMonth + "月");

        if (cursor.getCount() > 0) {
            no_export_layout.setVisibility(View.GONE);
            // The loop steps the cursor with moveToNext exactly getCount times after moveToFirst,
            // so each row is visited once.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                cm.showLogs(cursor.getString(1).toString());
                HashMap<String, Object> map = new HashMap<String, Object>();
                // Only the exact category text "现金/储蓄卡" gets the cash icon and tag "xianjin"; any
                // other text gets the card icon and "xinyongka". The tag is shown in
                // ItemExportTypeTv and read back from there when a row is tapped.
                if (cursor.getString(1).toString().equals("现金/储蓄卡")) {
                    map.put("ItemExportType", R.drawable.info_xianjin);
                    map.put("ItemExportTypeTv", "xianjin");
                } else {
                    map.put("ItemExportType", R.drawable.info_xinyongka);
                    map.put("ItemExportTypeTv", "xinyongka");
                }

                // If reading the picture column throws, for example when a null value reaches
                // toString, the row still gets an empty picFileName instead of aborting the whole
                // load.
                try {
                    map.put("picFileName", cursor.getString(7).toString());
                } catch (Exception e) {
                    map.put("picFileName", "");
                }
                map.put("ItemExportDate", cursor.getString(2).toString());
                map.put("ItemLeibie", "" + cursor.getString(1).toString());
                try {
                    String strMemo = cursor.getString(3).toString();
                    // An empty memo is shown as "无", while a memo whose read throws is stored as
                    // an empty string, so the two cases display differently.
                    if (strMemo.equals("")) {
                        map.put("ItemMemo", "无" + strMemo);
                    } else {
                        map.put("ItemMemo", "" + strMemo);
                    }
                } catch (Exception e) {
                    map.put("ItemMemo", "");
                }
                // The id goes into a view so the click and context-menu handlers can recover it
                // from the row view alone.
                map.put("ItemId", cursor.getString(0).toString());
                listItem.add(map);
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            cursor.close();
            // listItem was already replaced at the top of this method, so this clears the new,
            // still empty list.
            listItem.clear();// 如果没有加载出新的数据，清空原listItem
            no_export_layout.setVisibility(View.VISIBLE);
        }
        // 生成适配器的列表项
        listItemAdapter = new SimpleAdapter(
                this,
                listItem,
                // 列表项的布局
                R.layout.list_items_all_jishi,
                // 列表项中的字段
                new String[]{"ItemId", "ItemMemo",
                        "ItemLeibie", "ItemExportMoney", "ItemExportDate",
                        "ItemExportType", "ItemExportTypeTv", "picFileName"},
                // 字段--布局
                new int[]{R.id.ItemId, R.id.ItemMemo,
                        R.id.ItemLeibie, R.id.ItemExportMoney,
                        R.id.ItemExportDate, R.id.ItemExportType,
                        R.id.ItemExportTypeTv, R.id.picFileName});

        list.setAdapter(listItemAdapter);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_jishi);

        cm = new CommonFunction();
        cm.setTitleBar_white_font(AllJiShi.this, cm.title_bar_color_bg_0, false);
        context = this;
        list = (ListView) findViewById(R.id.lv_leibie);
        // 广告
        if (cm.showAdv) {
            showBannerAD();
        }

        img_btn_back = (ImageButton) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);

        no_export_layout = (LinearLayout) findViewById(R.id.no_export_layout);
        no_export_layout.setVisibility(View.GONE);

        ib_pre_ri = (Button) findViewById(R.id.ib_pre_ri);
        ib_next_ri = (Button) findViewById(R.id.ib_next_ri);
        // Colors the button while pressed and moves one month back on release; returning false
        // lets the button's own touch handling still run.
        ib_pre_ri.setOnTouchListener(new Button.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                switch (m.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ib_pre_ri.setBackgroundColor(getResources().getColor(R.color.pressed_button_down_next_pre_gray));
                        break;
                    case MotionEvent.ACTION_UP:
                        ib_pre_ri.setBackgroundColor(getResources().getColor(R.color.pressed_button_up_next_pre_gray));

                        // The current month is sent as "year-month-1", and the result is split on
                        // "-" with its first two parts parsed as integers. Parsing drops leading
                        // zeros, so a part "05" becomes mMonth "5", keeping the unpadded form that
                        // the query and title expect.
                        String[] wish = cm.getSpecifiedMonthBefore(mYear + "-" + mMonth + "-1").split("-");
                        // new Integer throws NumberFormatException if a part is not a decimal
                        // number, so the returned string must start with numeric year and month
                        // parts.
                        int wish_year = 0 + new Integer(wish[0]);
                        int wish_month = 0 + new Integer(wish[1]);
                        mYear = new Integer(wish_year).toString();
                        mMonth = new Integer(wish_month).toString();
                        loadNotesForMonth();

                        break;
                }
                return false;
            }
        });
        // Mirror of the previous-month handler, moving one month forward through
        // getSpecifiedMonthAfter.
        ib_next_ri.setOnTouchListener(new Button.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                switch (m.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ib_next_ri.setBackgroundColor(getResources().getColor(R.color.pressed_button_down_next_pre_gray));
                        break;
                    case MotionEvent.ACTION_UP:
                        ib_next_ri.setBackgroundColor(getResources().getColor(R.color.pressed_button_up_next_pre_gray));

                        String[] wish = cm.getSpecifiedMonthAfter(mYear + "-" + mMonth + "-1").split("-");
                        int wish_year = 0 + new Integer(wish[0]);
                        int wish_month = 0 + new Integer(wish[1]);
                        mYear = new Integer(wish_year).toString();
                        mMonth = new Integer(wish_month).toString();
                        loadNotesForMonth();
                        break;
                }
                return false;
            }
        });

        // 设置年月
        buttonLiushuiTitle = (Button) findViewById(R.id.ib_liushui_title);
        // Whitens the title text while pressed; on release it restores the text color and opens
        // the month picker.
        buttonLiushuiTitle.setOnTouchListener(new Button.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent m) {
                switch (m.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        buttonLiushuiTitle.setTextColor(Color.rgb(255, 255, 255));
                        break;
                    case MotionEvent.ACTION_UP:
                        cm.showLogs("hi1");
                        buttonLiushuiTitle.setTextColor(Color.rgb(98, 88, 72));
                        showDialog(DATE_DIALOG);
                        break;
                }
                return false;
            }
        });
        // 创建数据库
        SplashFace.db = new DBHelper(this);
        SplashFace.dbb = SplashFace.db.getDb();
        //获取Calendar对象获取当前日期
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        Date now = new Date();
        // The screen starts at the current month; the Calendar month is 0-based, hence +1.
        mYear = new Integer(calendar.get(Calendar.YEAR)).toString();
        mMonth = new Integer(calendar.get(Calendar.MONTH) + 1).toString();

        loadNotesForMonth();

        // 设置一个ListItem的单击侦听器
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String itemMemo;//支出备注
                String itemLeibie;//支出类别
                String itemDate;//支出日期
                String itemExportType;//支出类别,现金或信用卡
                String itemExportMoneyStr;//支出内容

                // Only logs the row's entry for ItemExportMoney; any lookup failure is ignored so
                // the tap still proceeds.
                try {
                    cm.showLogs(listItem.get(position).get("ItemExportMoney"));
                } catch (Exception e) {
                }
                leibieId = ((TextView) view.findViewById(R.id.ItemId)).getText().toString();
                itemExportType = ((TextView) view.findViewById(R.id.ItemExportTypeTv)).getText().toString();
                cm.showLogs("m_exportType:" + itemExportType);
                itemLeibie = ((TextView) view.findViewById(R.id.ItemLeibie)).getText().toString();
                itemDate = ((TextView) view.findViewById(R.id.ItemExportDate)).getText().toString();
                itemMemo = ((TextView) view.findViewById(R.id.ItemMemo)).getText().toString();
                // The memo is normalized: "无备注" becomes empty, and text containing ":" keeps only
                // the trimmed part between the first and second colon, so "备注: 买菜" gives "买菜".
                itemMemo = cm.removeSpecialChar(itemMemo);
                if (itemMemo.equals("无备注")) {
                    itemMemo = "";
                }

                if (itemMemo.split(":").length >= 2) {
                    itemMemo = itemMemo.split(":")[1].trim();
                }

                itemExportMoneyStr = ((TextView) view.findViewById(R.id.ItemExportMoney)).getText().toString();
                cm.showLogs("itemid-----------:" + leibieId);

                // The id is sent both as m_id and updateId, and the request code 9021 is also
                // passed as the string resultCodeX; initial memo and date texts are sent empty.
                Intent it = new Intent(AllJiShi.this, ViewNoteDetail.class);
                Bundle bu = new Bundle();
                bu.putString("m_id", leibieId);
                bu.putString("m_Month", mMonth);
                bu.putString("m_Year", mYear);
                bu.putString("m_date", itemDate);
                bu.putString("updateId", leibieId);
                bu.putString("resultCodeX", "9021");
                bu.putString("initialMemosText", "");
                bu.putString("initialDateText", "");
                it.putExtras(bu);
                // The detail screen's answer comes back through onActivityResult, which acts only
                // on result code 1001.
                startActivityForResult(it, 9021);// 转向新界面
                overridePendingTransition(R.anim.slide_right_in, R.anim.hold);

            }
        });
    }

    /**
     * Takes the row id from the long-pressed row's ItemId view. Menu item 0 opens a confirmation
     * whose confirm button reloads the current month and whose neutral button just closes it; item
     * 1 does nothing here.
     */
    public boolean onContextItemSelected(MenuItem item) {
        cm.showLogs("点击了长按菜单里面的第" + item.getItemId() + "个项目:" + item.getOrder());
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();// 获取
        TextView itemtv = (TextView) menuInfo.targetView
                .findViewById(R.id.ItemId);
        leibieId = itemtv.getText().toString();
        cm.showLogs("itemid:" + leibieId);

        switch (item.getItemId()) {
            case 1:
                break;
            case 0:
                AlertDialog.Builder builderSetLeibie;
                builderSetLeibie = new AlertDialog.Builder(context);
                builderSetLeibie.setIcon(R.drawable.ic_launcher_24);
                builderSetLeibie.setTitle("删除这个支出");
                builderSetLeibie.setPositiveButton("好的，删除吧",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                loadNotesForMonth();
                            }
                        });
                builderSetLeibie.setNeutralButton("不删了",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builderSetLeibie.show();
                break;
        }
        // Every menu item still reaches the default handling, whatever branch ran.
        return super.onContextItemSelected(item);
    }

    /**
     * 重写startActivityForResult，必然会重写onActivityResult来根据requestCode来进行代码逻辑编写
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 is handled and the request code is not checked; such a result must
        // carry m_id, m_Month, m_Year and tipStr, and it may move the list to another month before
        // reloading.
        cm.showLogs("requestCode" + requestCode);
        cm.showLogs("resultCode" + resultCode);
        if (resultCode == 1001) {
            data.getStringExtra("m_id").toString();
            mMonth = data.getStringExtra("m_Month").toString();
            mYear = data.getStringExtra("m_Year").toString();
            tipStr = data.getStringExtra("tipStr").toString();
            if ((!tipStr.equals("")) && (!tipStr.equals(null))) {
                cm.showToast(tipStr, context, "short");
            }

            loadNotesForMonth();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back returns result 904 with the displayed month and year. setResult only hands this intent
     * to the calling screen; the named CalendarActivity class is not started by it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent it1 = new Intent(this, CalendarActivity.class);
                it1.putExtra("resultCodeX", 904);
                it1.putExtra("mMonth", mMonth);
                it1.putExtra("mYear", mYear);
                setResult(904, it1);
                finish();
                // The transition is overridden right after finish so the screen slides out to the
                // right.
                overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar back button finishes without setResult, so the caller receives RESULT_CANCELED
     * rather than the 904 sent by the Back key.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                overridePendingTransition(R.anim.hold, R.anim.slide_right_out);
                break;
        }
    }

    /**
     * The container must be found before refreshAd, because onADLoaded adds the loaded ad view to
     * it.
     */
    private void showBannerAD() {
        container = (ViewGroup) this.findViewById(R.id.container);
        refreshAd();
        bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
    }


    private void showBanner360() {
        adContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
        cm.get360AdSpaceid();
    }


    /**
     * Formats a video player's state, duration and position as
     * "{state:..,duration:..,position:..}"; without a player it returns null, which the log calls
     * print as "null".
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{state:" + videoPlayer.getVideoState() + ",duration:"
                    + videoPlayer.getDuration() + ",position:"
                    + videoPlayer.getCurrentPosition() + "}";
        }
        return null;
    }

    /**
     * Requests one full-width, auto-height express ad with this activity as listener; video ads
     * autoplay muted on Wi-Fi only. loadAD(1) asks for a single ad, which matches onADLoaded using
     * only the first entry.
     */
    private void refreshAd() {//重新刷新一个广告
        nativeExpressAD = new NativeExpressAD(
                this,
                new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                "YOUR_GDT_APP_ID",
                "YOUR_GDT_POS_ID",
                this
        );
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(videoOption);
        // 1: 自动播放
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(1);
    }

    /**
     * A failed load is only logged with its code and message; no retry is scheduled.
     */
    @Override
    public void onNoAD(AdError error) {
        Log.i(
                "AD_DEMO",
                String.format(
                        "onADError, error code: %d, error msg: %s",
                        error.getErrorCode(),
                        error.getErrorMsg()
                )
        );
    }

    /**
     * Replaces any earlier ad: the old view is destroyed, the first returned view is kept, video
     * ads get mediaListener, and the view is rendered and placed as the container's only child.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("ContentValues", "onADLoaded: " + adList.size());
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        nativeExpressADView = adList.get(0);
        if (nativeExpressADView.getBoundData().getAdPatternType()
                == 2) {//视频广告
            nativeExpressADView.setMediaListener(mediaListener);
        }
        nativeExpressADView.render();
        // Clearing the container first keeps at most one ad view in it.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        container.addView(nativeExpressADView);
    }

    /**
     * A failed render is only logged; the view already added to the container stays there.
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i("ContentValues", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i("ContentValues", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i("ContentValues", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i("ContentValues", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i("ContentValues", "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i("ContentValues", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("ContentValues", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i("ContentValues", "onADCloseOverlay");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    /**
     * Logs each video playback event of the current ad; as a field initializer it exists before
     * onCreate runs, so it is ready whenever onADLoaded attaches it.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            // The bound data may hold no video player; getVideoInfo then returns null instead of
            // throwing.
            Log.i("ContentValues", "onVideoInit: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("ContentValues", "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i("ContentValues", "onVideoCached");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i("ContentValues", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i("ContentValues", "onVideoStart: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i("ContentValues", "onVideoPause: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i("ContentValues", "onVideoComplete: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i("ContentValues", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("ContentValues", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("ContentValues", "onVideoPageClose");
        }
    };
}
