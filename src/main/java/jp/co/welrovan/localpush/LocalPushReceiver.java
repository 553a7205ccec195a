/*
 * Posts the notification when a LocalPushManager alarm fires. The message comes from the intent's
 * extra and the label from its data. Tapping the notification opens ConversionActivity in a new
 * task.
 */
package jp.co.welrovan.localpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.co.welrovan.nmharlem.ConversionActivity;
import jp.co.welrovan.otome.games.nightmareforeign.R;

/**
 * Shows a local push's message when its alarm fires. Tapping the notification opens the game.
 */
public class LocalPushReceiver extends BroadcastReceiver {

	static final String EXTRA_MESSAGE = "message";
	private static final String CHANNEL_ID = "local_push";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android O a notification needs a channel. Creating a channel whose id already
		// exists does not make a second one, so this runs on every alarm.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent open = new Intent(context, ConversionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The label is the scheme-specific part of the localpush URI that LocalPushManager sets;
		// localpush:daily gives daily.
		String label = intent.getData().getSchemeSpecificPart();
		builder.setSmallIcon(R.drawable.push_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra(EXTRA_MESSAGE))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
		// The tag is the label and the id is 0, so a later alarm for the same label replaces its
		// notification, while different labels show side by side.
		manager.notify(label, 0, builder.build());
	}
}
