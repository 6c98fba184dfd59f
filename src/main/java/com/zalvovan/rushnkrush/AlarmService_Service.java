/*
 * Receives an alarm broadcast and posts a notification whose title and text come from the intent's
 * "title" and "message" extras. Tapping the notification opens CustomUnityPlayerActivity, and the
 * notification then clears itself.
 */
package com.zalvovan.rushnkrush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmService_Service extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		PluginInfo.Log("AlarmService_Service class in");
		
		String packageName = context.getPackageName();
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The icon is found by resource name at run time, and getIdentifier returns 0 when no
		// drawable named app_icon exists.
		int icon = context.getResources().getIdentifier("app_icon", "drawable", packageName);
		
		String ticekrtitle = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		Intent notiIntent = new Intent(context, CustomUnityPlayerActivity.class);
		notiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notiIntent,0);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(ticekrtitle)
				.setWhen(System.currentTimeMillis()).setContentTitle(ticekrtitle).setContentText(message)
				.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
				.setAutoCancel(true).build();
        
		// The notification id is always 0, so each new alarm replaces the notification shown
		// before it.
		notiManager.notify( 0, notification );
		
		PluginInfo.Log("AlarmService_Service class out ok");
		
	}
	

}
