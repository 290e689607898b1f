/*
 * Handles a reminder alarm. Unless the stored "push" setting is "no", it posts a notification from
 * the intent extras that opens the named package's launch activity, then schedules the next alarm
 * while the index is under 10. Any exception only shows err, the last stage reached, as a toast.
 */
package net.sy599.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cy.yaolaiye.quick.R;

import java.lang.reflect.Field;

import net.sy599.olupdate.tools.Utils;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent extra) {
    	String err = "获取数据开始！";
    	try {
    		// The storage is opened just for this one read and released before any notification
    		// work.
    		Cocos2dxLocalStorage.init(context,"jsb.sqlite","data");
        	// Appending "" turns a null result into "null", so a missing key counts as enabled.
        	String push = Cocos2dxLocalStorage.getItem("push")+"";
        	Cocos2dxLocalStorage.destory();
        	if(!push.equals("no")){
            	int id = extra.getIntExtra("id", 0);
            	String title = extra.getStringExtra("title");
            	String msg = extra.getStringExtra("msg");
            	String appPackage = extra.getStringExtra("appPackage");
            	int index = extra.getIntExtra("index", 0);
            	err = "获取完数据！"+msg;
            	
            	NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            	
        		Notification noti = new Notification(R.drawable.push_icon, msg,
        				System.currentTimeMillis());
        		noti.defaults = Notification.DEFAULT_SOUND;
        		noti.icon = Utils.findResId(context, "drawable", "push_icon");
        		
        		// This returns null when the package has no launch activity; the next line then
        		// throws into the outer catch and nothing posts.
        		Intent intent = context.getPackageManager()
        				.getLaunchIntentForPackage(appPackage);
        		intent.putExtra("startupFlag", "notification");
        		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
        		// The builder replaces the first Notification, which only carried the icon and
        		// sound defaults into it.
        		noti = new Notification.Builder(context).setSmallIcon(noti.icon).setTicker(msg)
        				.setContentTitle(title).setContentText(msg).setContentIntent(pi)
        				.setDefaults(noti.defaults).build();

        		// 将通知布局中系统icon控件替换为应用图标; where the internal id can't be reached the
        		// system icon stays and the reminder still posts.
        		try {
        		Class<?> sysclass = Class
        				.forName("com.android.internal.R$id");
        		Field field = sysclass.getField("icon");
        		field.setAccessible(true);
        		int id_icon = field.getInt(null);
        		if (noti.contentView != null) {
        			noti.contentView.setImageViewResource(id_icon, Utils.findResId(context, "drawable",
                    		"icon"));
        		}
        		} catch (ReflectiveOperationException e) {
        		}
        		
        		err = "发送通知开始！";
        		
        		// Reusing the same id replaces any reminder still shown instead of stacking a new
        		// one.
        		nm.notify(id, noti);
        		// 最多连续预约10次提醒
        		if(index<10){
        			index++;
        			Long time = PushManager.getTargetTime(index);
        			// The next alarm uses PushManager's fixed id and message with the app name as
        			// title, not these extras.
        			AlarmSender.getInstance(). send(
        					context, PushManager.id, time,
        					context.getResources().getString(Utils.findResId(context, "string", "app_name")),
							PushManager.msg, index);
        		}
            	
        	}	
		} catch (Exception e) {
			Toast.makeText(context,err, Toast.LENGTH_SHORT).show();
		}
		
    }
}
