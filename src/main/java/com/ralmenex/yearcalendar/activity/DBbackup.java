/*
 * Lists database backup files in a folder on external storage and lets the user create, delete or
 * restore them. The new-backup button copies the app's calendar.sqlite3 into that folder under a
 * name joined from CommonFunction's prefix, getCurrentYMD_0 and suffix, then calls
 * refreshBackupList, which rescans the folder and rebuilds the adapter. Long-pressing a row opens
 * a two-item context menu. onContextItemSelected stores the chosen file name in
 * selectedBkfileName, and the confirmation dialogs read that field when their buttons are clicked.
 * Restoring copies the chosen file back over calendar.sqlite3 and then restarts the app.
 */
package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class DBbackup extends Activity implements View.OnClickListener{


    ImageButton buttonAddLeibie;  //添加数据库表项的按钮
    /**
     * One map per displayed row. Its keys must match the from-array given to SimpleAdapter in
     * refreshBackupList, and each refresh replaces the list instead of clearing it.
     */
    ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
    SimpleAdapter listItemAdapter;
    ListView list;
    CommonFunction cm ;
    public Context context;
    /**
     * Text of the ItemId column of the last long-pressed row, which is that row's position in the
     * scanned list written as a string.
     */
    public String leibieId="0";
    public Button ib_new_leibie;
    public Button btn_back;
    /**
     * Name of the last long-pressed backup. The delete and restore dialogs read it when their
     * buttons are clicked, not when the dialog opens, so it must be set before either dialog is
     * shown.
     */
    public String selectedBkfileName = "";

    private RelativeLayout bannerContainer;
    public ImageButton img_btn_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_backup);

        // cm must exist before anything below, since the title bar, the click handler and
        // refreshBackupList all call through it.
        cm = new CommonFunction();
        cm.setTitleBar_white_font(this, cm.title_bar_color_bg_0, false);

        context = DBbackup.this;
        list = (ListView)findViewById(R.id.lv_leibie);
        bannerContainer = (RelativeLayout) this.findViewById(R.id.relativelayout_adv);
        showBannerAD();

        img_btn_back =  findViewById(R.id.img_btn_back);

        img_btn_back.setOnClickListener(this);

        ib_new_leibie =  findViewById(R.id.ib_new_leibie);
        ib_new_leibie.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //复制出来一个不重名的数据库文件

                String sdcardPath = Environment.getExternalStorageDirectory().toString();
                String bkPath = sdcardPath + "/"+cm.getBackupDir();
                // The copy goes from the app's own base directory to the external backup folder,
                // and restore below runs the same copy in the other direction.
                String currentNeibuCalendarSqlite = cm.getAppBaseDir() + "calendar.sqlite3";
                String desBakCalendarSqlite = bkPath + "/"+cm.getFilePreStrOfBackup() + cm.getCurrentYMD_0() +cm.getFileEndStrOfBackup();
                boolean b1 = cm.copyFile(currentNeibuCalendarSqlite,desBakCalendarSqlite);
                if(b1){
                    //备份成功
                    MobclickAgent.onEvent(context, "newBackup");
                    cm.showLogs("备份成功");
                }else{
                    //备份失败
                    cm.showToast("备份失败, 稍后手动试一下",context,"short");
                    MobclickAgent.onEvent(context, "newBackupError");
                }
                // Rescan after both success and failure so the list matches the folder.
                refreshBackupList();
            }
        });


        // Initial fill; an empty or unreadable folder only produces a toast.
        refreshBackupList();

    }

    public void refreshBackupList(){

        //【扫描sd卡上的备份目录】
        String sdcardPath = Environment.getExternalStorageDirectory().toString();
        String bkPath = sdcardPath + "/"+cm.getBackupDir();
        // onCreate runs this before the button can be pressed, so the folder already exists when
        // the first backup copy targets it.
        File file = new File(bkPath);   //自动创建数据库文件夹
        if(!file.exists()) {
            file.mkdirs();
        }

        ArrayList<FileInfo> fileList;
        try{
            // Any exception from the scan is reported as a failed scan and leaves the previous
            // list and listeners untouched.
            fileList = cm.getBackupFileList(bkPath);
        }catch(Exception e){
            cm.showToast("读取备份失败, 稍后再试一下",context,"short");
            return;
        }



        // Null is treated as no backups yet, and the previous adapter and rows stay as they were.
        if(fileList == null){
            //还没有备份, 快备份一下哦
            cm.showToast("还没有备份, 快备份一下哦",context,"short");
            return;
        }

        // A fresh list is built so the old adapter keeps its own rows until setAdapter swaps it
        // out.
        listItem = new ArrayList<HashMap<String,Object>>();
        //【循环取自卡上备份好的文件名 & 最后修改时间, 】
        for(int m=0;m<fileList.size();m++){

            //取出文件名
            FileInfo thisfilei = fileList.get(m);

            String filename = thisfilei.name;

            //时间
            long timel = thisfilei.lastModified;

            cm.showLogs("file name1:" + filename);
            HashMap<String,Object> map = new HashMap<String,Object>();
            // Formats the millisecond timestamp in the device's default time zone as a four-digit
            // year, month, day, then 24-hour time to the second.
            String formatStr_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timel));
            map.put("ItemImage",R.drawable.empty);
            map.put("ItemTitle",filename);
            map.put("ItemSize",cm.FormetFileSize(thisfilei.size));
            map.put("ItemTime",formatStr_time);
            // Stores the index m, which the adapter writes into the R.id.ItemId view;
            // onContextItemSelected reads it back from that view as text.
            map.put("ItemId",m);
            listItem.add(map);
        }

        //填充Adapter
        listItemAdapter=new SimpleAdapter(this,listItem,
                R.layout.list_items_select_backup,//列表的XML实现
                new String[]{"ItemImage","ItemTitle","ItemSize","ItemTime","ItemId"},
                new int[]{R.id.ItemImage,R.id.ItemTitle,R.id.ItemSize,R.id.ItemTime,R.id.ItemId}
        );
        // The listeners below are set again on every refresh and replace the earlier ones.
        list.setAdapter(listItemAdapter);


        //点击列表项事件
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            // position indexes listItem, which holds the same rows in the same order as the
            // adapter.
            public void onItemClick(AdapterView<?> l, View v, int position, long id){
                setTitle("点击第"+position+"个项目");
                cm.showLogs(listItem.get(position).get("ItemTitle"));
            }
        });

        //长按该项目的时候出来一个菜单
        list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("可选择");
                menu.add(0, 0, 0, "恢复这个备份");
                menu.add(0, 1, 0, "删除这个备份");
            }
        });

    }


    // 右边长按点中的菜单做反应
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        cm.showLogs( "点击了长按菜单里面的第" + item.getItemId() + "个项目:" +  item.getOrder());

        // ListView context menus carry AdapterContextMenuInfo, and its targetView is the
        // long-pressed row, so that row's TextViews give the displayed name and index.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        TextView idtv = (TextView) info.targetView.findViewById(R.id.ItemTitle);
        String itemname = idtv.getText().toString();

        TextView idTextViewInstance = (TextView) info.targetView.findViewById(R.id.ItemId);
        leibieId = idTextViewInstance.getText().toString();
        cm.showLogs("itemid:" + leibieId);
        cm.showLogs("itemname:" + itemname);

        selectedBkfileName = itemname;

        // Names of five characters or fewer go to the default handling with no action. For
        // example, "a.db" (4 characters) is skipped, while "bk.sqlite3" continues.
        if(itemname.equals("") || itemname.equals(null) || itemname.length() <= 5){
            return super.onContextItemSelected(item);
        }

        if(TextUtils.isEmpty(itemname)){

        }else{

            // Each branch only opens a confirmation dialog, and the file work happens in the
            // positive-button callback.
            if(item.getItemId()==1){
                //判断一下是不是删除?
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.ic_launcher_24);
                builder.setTitle("确定删除这个备份么?");
                builder.setPositiveButton("好的, 删除吧", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //删除一下这个备份
                        try {
                            String sdcardPath = Environment.getExternalStorageDirectory().toString();
                            // The path is rebuilt from selectedBkfileName at click time.
                            String bkPath = sdcardPath + "/"+ cm.getBackupDir() + "/" + selectedBkfileName;
                            cm.showLogs("file del:" + sdcardPath + "/"+cm.getBackupDir()+ "/" + selectedBkfileName);
                            File f = new File(bkPath);
                            // A file that stays goes to the catch below, not to the success toast.
                            if (f.exists() && !f.delete()) {
                                throw new Exception("not deleted: " + bkPath);
                            }

                            // This line is also reached when the file was already gone, and that
                            // case is reported as a successful delete.
                            refreshBackupList();
                            MobclickAgent.onEvent(context, "delBackupOk");
                            cm.showToast("删除成功",context,"short");
                        }catch (Exception e){
                            e.printStackTrace();
                            cm.showToast("删除没有成功, 稍后再试一下",context,"short");
                            MobclickAgent.onEvent(context, "delBackupError");
                        }

                    }
                });

                builder.setNeutralButton("不删了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();

            }else if(item.getItemId()==0){
                //判断一下是不是恢复?
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setIcon(R.drawable.ic_launcher_24);
                builder.setTitle("确定要恢复这个备份么?");
                builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //恢复一下这个备份
                        try {
                            String sdcardPath = Environment.getExternalStorageDirectory().toString();
                            String bkPath = sdcardPath + "/"+ cm.getBackupDir() + "/" + selectedBkfileName;
                            File f = new File(bkPath);
                            if (f.exists()) {
                                //存在就恢复
                                String currentNeibuCalendarSqlite = sdcardPath + "/"+cm.getBackupDir()+ "/" + selectedBkfileName;
                                String desBakCalendarSqlite = cm.getAppBaseDir() + "calendar.sqlite3";
                                boolean b1 = cm.copyFile(currentNeibuCalendarSqlite,desBakCalendarSqlite);
                                if(b1){
                                    //恢复 备份成功
                                    MobclickAgent.onEvent(context, "huifuBackupOk");
                                    cm.showToast("恢复成功",context,"short");
                                    // The dialog cannot be cancelled, so the only way out is the
                                    // button that restarts the app.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage("恢复成功! 确定后自动重启应用!")
                                            .setCancelable(false)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                public void onClick(final DialogInterface dialog, final int id) {
                                                    try{
                                                        // getLaunchIntentForPackage returns null when the
                                                        // package has no launch activity. In that case
                                                        // addFlags throws, the exception is swallowed, and
                                                        // the app still exits below.
                                                        Intent intent_restart_app = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                                                        intent_restart_app.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent_restart_app);
                                                    }catch (Exception e){

                                                    }

                                                    // finish and then System.exit end this activity and
                                                    // the whole process, after the launch intent has
                                                    // already been sent.
                                                    finish();
                                                    try{
                                                        System.exit(0);
                                                    }catch (Exception e){

                                                    }
                                                }
                                            });
                                    builder.show();
                                }else{
                                    cm.showToast("恢复没有成功, 稍后再试一下",context,"short");
                                    MobclickAgent.onEvent(context, "huifuBackupError");
                                }

                            }


                        }catch (Exception e){
                            e.printStackTrace();
                            cm.showToast("恢复没有成功, 稍后再试一下",context,"short");
                            MobclickAgent.onEvent(context, "huifuBackupError");
                        }

                    }
                });

                builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();

            }

        }

        // Both branches fall through to the default result; the dialogs act later, after this
        // method has returned.
        return super.onContextItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true marks the key as handled, so the default back handling does not also
            // run.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBannerAD(){
    }


    @Override
    public void onClick(View view) {
        // Only the back image button is wired to this listener in onCreate.
        if (view.getId() == R.id.img_btn_back) {
            finish();
        }
    }
}
