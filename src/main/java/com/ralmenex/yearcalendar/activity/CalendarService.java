/*
 * Keeps this service running by listening for minute ticks and screen unlocks. On each such
 * broadcast, the shared receiver scans the running services and starts this one when its class
 * name is absent. onCreate must set cm first, because the other callbacks and the receiver all log
 * through it. onDestroy announces the stop with a custom broadcast, and playMusic moves the
 * service to the foreground and reports to CalendarActivity by broadcast.
 */
package com.ralmenex.yearcalendar.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarService extends Service  implements Runnable{
	CommonFunction cm;

	  
	private int MSG;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		cm = new CommonFunction();
		cm.showLogs("收到启动监听时间的请求之1");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Sent before super.onDestroy so a receiver for this custom action hears of the stop.
		Intent intnt = new Intent("android.intent.action.START_TO_LISTEN_TIME_CHANGE");
		intnt.putExtra("msg", "hello receiver. 刚关闭APP 在CalendarService里");
	      sendBroadcast(intnt); 
	      cm.showLogs("sending broadcast ondestroy CalendarService:");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String msgStr="no-msg";
		// The intent may be null or have no msg extra; the resulting exception is swallowed and
		// msgStr stays "no-msg".
		try{
		msgStr =  intent.getExtras().get("msg").toString();
		}catch(Exception es){
			
		}
		cm.showLogs(" start CalendarService again..."+msgStr);
		cm.showLogs("收到启动监听时间的请求之2");
		if(msgStr.equals("action")){
			
		}
		/*
		 * 时间动态变化的广播接收
		 */
			IntentFilter mIntentFilter = new IntentFilter();
			// TIME_TICK fires once a minute and only reaches receivers registered in code, so it
			// has to be registered here.
			mIntentFilter.addAction("android.intent.action.TIME_TICK");
			registerReceiver(receiver, mIntentFilter);

		// The base onStartCommand calls onStart below, so the unlock filter is registered after
		// the tick filter on every start.
		return super.onStartCommand(intent, 1, startId);
	}

	@Override
	public void onStart(Intent intent, int startid) {//用户解锁屏幕的广播接收
		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
			  filter.setPriority(Integer.MAX_VALUE);
			  this.registerReceiver(receiver, filter);
		super.onStart(intent,  startid);
		
	}

	public void playMusic() {
		new Thread(this).start();
		cm = new CommonFunction();

		try{

		Notification notification = new Notification(R.drawable.ic_launcher_24, "1 - 2",
				System.currentTimeMillis());
		Intent notificationIntent = new Intent(this, CalendarActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		// Before Jelly Bean, setLatestEventInfo is found by reflection, which avoids a
		// compile-time reference to it. A failure is only printed, and the notification is still
		// shown.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			@SuppressWarnings("deprecation")
			Class c = notification.getClass();
			Method m;
			@SuppressWarnings("rawtypes")
			Class cs[] = { Context.class, CharSequence.class, CharSequence.class,
					PendingIntent.class };
			try {
				m = c.getDeclaredMethod("setLatestEventInfo", cs);
				m.invoke(notification, this, "title", "text", pendingIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			notification = new Notification.Builder(this).setAutoCancel(true)
					.setContentTitle("title").setContentText("text")
					.setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.ic_launcher_24)
					.setWhen(System.currentTimeMillis()).build();
			
		}
		
		//把内容放到startForegroundun
		startForeground(1000, notification);
		// FileOutputStream without append truncates the file, so a successful write leaves
		// position.log holding only "4".
		writeFileData(cm.getAppBaseDir() + "position.log", "4");
		Intent intent = new Intent("android.intent.action.MY_BROADCAST_COM_RALMENEX_CLAENDAR");
		intent.putExtra("msg", "updatePlayingSongInfo");
		// Any exception earlier in this block skips this message, and the catch sends "playnext"
		// instead.
		CalendarActivity.cc.sendBroadcast(intent);
		}catch(Exception e){
			Intent intent = new Intent("android.intent.action.MY_BROADCAST_COM_RALMENEX_CLAENDAR");
			intent.putExtra("msg", "playnext");
			CalendarActivity.cc.sendBroadcast(intent);
		}
  
	}

	public void writeFileData(String fileName, String message) {
		try {
			FileOutputStream fout = new FileOutputStream(fileName);
			byte[] bytes = message.getBytes();
			fout.write(bytes);
			fout.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void run() {

	}

  public static final String INTENT_CLEAR_CACHE = "com.android.packageinstaller.CLEAR_CACHE";//系统垃圾清理工具的广播
  
	BroadcastReceiver receiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent in) {
				Date date = new Date();
				// HHmm gives a 24-hour time without a separator; for example, 09:05 becomes
				// "0905". It is used only in the log.
				SimpleDateFormat sdf = new SimpleDateFormat("HHmm");		
			  cm	.showLogs("received time_tick at CalendarService:"+sdf.format(date));
		      ActivityManager am = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
		      List<RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
		      boolean isServiceRunning = false;
		      for (RunningServiceInfo info : infos) {
		        cm	.showLogs("classname:"+info.service.getClassName());
		      // The match is on the fully qualified class name, so moving or renaming this class
		      // without editing the string makes every tick call startService.
		      if ("com.ralmenex.yearcalendar.activity.CalendarService".equals(info.service.getClassName())) {
		          isServiceRunning= true;
		        }
		      }
		 
		      if(isServiceRunning==false){
		        Intent intnt = new Intent(context,CalendarService.class);
		        context.startService(intnt);
		      }
		      
		}

	};

}
