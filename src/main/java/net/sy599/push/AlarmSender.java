/*
 * Both paths build the broadcast PendingIntent the same way, keyed by request code id. Extras play
 * no part in intent matching, so cancel finds the alarm that send set even though its intent
 * carries no extras.
 */
package net.sy599.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets and removes the alarms that fire AlarmReceiver; one alarm per id.
 */
public class AlarmSender {
	private static AlarmSender instance;

	/**
	 * The single instance is created lazily on first call and shared after that.
	 */
	public static AlarmSender getInstance() {
		if (instance == null) {
			instance = new AlarmSender();
		}
		return instance;
	}

	public void send(Context context, int id, long time, String title, String msg, int index) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		intent.putExtra("appPackage", context.getPackageName());
		intent.putExtra("index", index);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP reads time as epoch milliseconds and wakes the device. Sending again with the
		// same id replaces the earlier alarm instead of adding a second one.
		am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, id, intent));
	}

	public void cancel(Context context, int id) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent(context, id, new Intent(context, AlarmReceiver.class)));
	}

	private static PendingIntent pendingIntent(Context context, int id, Intent intent) {
		// FLAG_UPDATE_CURRENT keeps an existing PendingIntent for this id and swaps in the new
		// extras.
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
