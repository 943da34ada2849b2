/*
 * Receives broadcasts of any action and hands each to CalendarService, passing the action string
 * under the extra key msg; the receiver does no other work itself. Each receipt starts the service
 * again with a new intent.
 */
package com.ralmenex.yearcalendar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播接收器：收到广播后启动CalendarService，并把广播的action传给它
 * 
 * @see android.content.BroadcastReceiver
 */
public class BootReceiver extends BroadcastReceiver {

	CommonFunction commonFunction = new CommonFunction();
	
	/**
	 * Package-based action string; onReceive does not check it, so this action is forwarded like
	 * any other.
	 */
	public static final String SET_ALARM_INTENT = "com.ralmenex.yearcalendar.activity"
			+ ".SET_ALARM";

	private static final String TAG = "BootReceiver";
	
	private static final int SECOND = 1000000;
	private List<Long> alarmTimes = new ArrayList<Long>();

	private Context mContext;

	int mClockId;

	@Override
	public void onReceive(Context context, Intent intent) {
		commonFunction.showLogs("received boot receiver:");
		
		this.mContext = context;
		// A null action is forwarded unchanged as the msg extra.
		String action = intent.getAction();
		Intent messageIntent = new Intent();
		messageIntent.putExtra("msg", action);
		messageIntent.setClass(context, CalendarService.class);
		messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(messageIntent);
	}
}
