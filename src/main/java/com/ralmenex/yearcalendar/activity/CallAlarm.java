package com.ralmenex.yearcalendar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallAlarm extends BroadcastReceiver {

	/**
	 * Filled lazily in onReceive.
	 */
	CommonFunction cm;
	private static final String TAG = "CallAlarm";
	
	public void BroadcastReceiver(){
		cm = new CommonFunction();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// BroadcastReceiver() is a plain method, not a constructor, so cm may still be unset here
		if (cm == null) {
			cm = new CommonFunction();
		}

		// Runs on every alarm broadcast; "short" is passed as the toast length.
		cm.showToast("闹铃响了, 可以做点事情了~~", context, "short");
	}
}
