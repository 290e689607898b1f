/*
 * Schedules reminder alarms through AlarmSender under one fixed id, which cancelPush also uses,
 * and computes each fire time so that it avoids the night hours.
 */
package net.sy599.push;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import net.sy599.olupdate.tools.Utils;

public class PushManager {
	
	public static final int id = 754321;
	public static final String msg = "主人，背包快满了，赶紧上线吧!";
	public static final int interval = 60*60*1000*12;
	public static final int dayMiseconds = 60*60*1000*12;
	public static final int addInterval = 60*60*1000*12;
	
	public static void addPush(Context context){
		Long time = getTargetTime(0);  
		AlarmSender.getInstance(). send(
				context, id, time,
				context.getResources().getString(Utils.findResId(context, "string", "app_name")),
				msg, 0);
	}
	
	public static Long getTargetTime(int index){
		Date nowDate = new Date();  
		// Index n gives now plus 12 hours plus n times 12 hours; for index 10 the int product is
		// 432,000,000 ms, well within range.
		Date targetDate = new Date(nowDate.getTime()+dayMiseconds+(interval*index)); 
		// 提醒时间避开夜间: 早于9点推迟到9点, 晚于21点再顺延
		if(targetDate.getHours()<9){
			targetDate.setHours(9);
			targetDate.setMinutes(0);
			targetDate.setSeconds(0);
					}else if(targetDate.getHours()>21){
			// An hour of 22 or 23 moves on 12 hours, landing at 10 or 11 the next morning.
			targetDate = new 
					Date(targetDate.getTime()+addInterval);
		}	
		Log.d("sy599", "计算后的提醒时间:"+targetDate);
		return targetDate.getTime();
	}
	
	public static void cancelPush(Context context){
		AlarmSender.getInstance().cancel(context,id);
	}
    
}
