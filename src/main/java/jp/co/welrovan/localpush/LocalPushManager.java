package jp.co.welrovan.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Local notifications, one per label: the alarm of a label fires LocalPushReceiver at the given
 * time. A new request for a label replaces its earlier one.
 */
public class LocalPushManager {

	private static LocalPushManager instance = null;

	private final Context context;

	private LocalPushManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized LocalPushManager getInstance(Context context) {
		if (instance == null) instance = new LocalPushManager(context);
		return instance;
	}

	public void setLocalPush(String label, String message, long timeMillis) {
		Intent intent = alarmIntent(label).putExtra(LocalPushReceiver.EXTRA_MESSAGE, message);
		alarmManager().set(AlarmManager.RTC_WAKEUP, timeMillis, PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}

	public void resetLocalPush(String label) {
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, alarmIntent(label),
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (pending != null) {
			alarmManager().cancel(pending);
			pending.cancel();
		}
	}

	// the label is the intent's data, so each label has its own alarm
	private Intent alarmIntent(String label) {
		return new Intent(context, LocalPushReceiver.class).setData(Uri.fromParts("localpush", label, null));
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
