/*
 * Turns each pushed custom message into an EventBusRed event on the default EventBus, so any
 * subscriber can react; broadcasts with other actions are ignored.
 */
package com.melbetor.milkorder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.melbetor.milkorder.bean.EventBusRed;

import de.greenrobot.event.EventBus;

/**
 * JPush 新订单消息: MainActivity shows its red dot
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the message-received action posts an event.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			EventBus.getDefault().post(new EventBusRed(""));
		}
	}
}
