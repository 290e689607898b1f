/*
 * Tests the offline reminder. addPush sets a single alarm whose intent carries the reminder, and
 * cancelPush removes it. getTargetTime moves night-time targets out of the night. When
 * AlarmReceiver fires, it posts the notification and schedules the next reminder until index 10,
 * stays silent when JS local storage holds push=no, and on failure shows as a toast the stage it
 * reached.
 */
package net.sy599.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import cy.yaolaiye.quick.R;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import net.sy599.common.quick.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final long HOUR = 60 * 60 * 1000;
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Alarms set through the platform AlarmManager are read back from its shadow.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private Intent scheduledIntent() {
        return shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
    }

    @Test
    public void addPushSchedulesReminderAndCancelPushRemovesIt() {
        // The expected time is computed before addPush, so the trigger time may differ by the time
        // that has passed; one second of slack covers it.
        long expected = PushManager.getTargetTime(0);
        PushManager.addPush(context);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(Math.abs(alarm.triggerAtTime - expected) < 1000);
        Intent intent = scheduledIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(PushManager.id, intent.getIntExtra("id", 0));
        assertEquals(context.getString(R.string.app_name), intent.getStringExtra("title"));
        assertEquals(PushManager.msg, intent.getStringExtra("msg"));
        assertEquals(context.getPackageName(), intent.getStringExtra("appPackage"));
        // The first reminder has index 0, and each fired reminder schedules the next with the
        // index raised by one.
        assertEquals(0, intent.getIntExtra("index", -1));

        PushManager.addPush(context);
        // The same id with FLAG_UPDATE_CURRENT means adding again replaces the alarm, so there is
        // still only one.
        assertEquals(1, alarms.getScheduledAlarms().size());
        PushManager.cancelPush(context);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /** Sets the default time zone so that now + 12 h falls in the given local hour; gives now. */
    private static long zoneWithLocalHourIn12h(int hour) {
        long now = new Date().getTime();
        // This is the UTC hour of day 12 hours from now; for example, 3 when it is now 15:xx UTC.
        int utcHour = (int) ((now + 12 * HOUR) / HOUR % 24);
        // The offset turns that UTC hour into the wanted local hour. For hour 14 and UTC hour 3 it
        // is (14 - 3 + 24) % 24 = 11 hours, and the +24 keeps the result non-negative.
        TimeZone.setDefault(new SimpleTimeZone((int) (((hour - utcHour + 24) % 24) * HOUR), "test"));
        return now;
    }

    @Test
    public void targetTimeKeepsDaytimeAndMovesNightToMorning() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // At 14:00 local the target is simply now + 12 h. Argument 2 lands 24 h later, at now
            // + 36 h.
            long now = zoneWithLocalHourIn12h(14);
            assertTrue(Math.abs(PushManager.getTargetTime(0) - (now + 12 * HOUR)) < 1000);
            assertTrue(Math.abs(PushManager.getTargetTime(2) - (now + 36 * HOUR)) < 1000);

            // At 22:00 local the target moves to now + 24 h, which is 10:00 the next day.
            now = zoneWithLocalHourIn12h(22);
            assertTrue(Math.abs(PushManager.getTargetTime(0) - (now + 24 * HOUR)) < 1000);

            // At 05:00 local the target moves to exactly 09:00:00 on the same day.
            now = zoneWithLocalHourIn12h(5);
            Calendar target = Calendar.getInstance();
            target.setTimeInMillis(PushManager.getTargetTime(0));
            Calendar in12h = Calendar.getInstance();
            in12h.setTimeInMillis(now + 12 * HOUR);
            assertEquals(in12h.get(Calendar.DAY_OF_YEAR), target.get(Calendar.DAY_OF_YEAR));
            assertEquals(9, target.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, target.get(Calendar.MINUTE));
            assertEquals(0, target.get(Calendar.SECOND));
        } finally {
            // The default zone is global to the JVM, so it is restored for the other tests.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void firedReminderNotifiesAndSchedulesTheNext() {
        PushManager.addPush(context);
        // Firing the alarm delivers the broadcast, and idling the main looper runs the receiver.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PushManager.id);
        assertEquals(R.drawable.push_icon, n.icon);
        assertEquals(context.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(PushManager.msg, n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.DEFAULT_SOUND, n.defaults);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The tap opens the splash with startupFlag "notification", so the launch can be told
        // apart from a normal start.
        assertEquals("notification", tap.getStringExtra("startupFlag"));
        // The reminder that follows is scheduled with index 1.
        assertEquals(1, scheduledIntent().getIntExtra("index", -1));
    }

    private Intent reminder(int index, String appPackage) {
        return new Intent().putExtra("id", PushManager.id).putExtra("title", "t").putExtra("msg", "m")
                .putExtra("appPackage", appPackage).putExtra("index", index);
    }

    private int notificationCount() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void tenthReminderSchedulesNoMore() {
        // At index 10 the receiver still notifies but schedules no further alarm, so the chain
        // ends there.
        new AlarmReceiver().onReceive(context, reminder(10, context.getPackageName()));
        assertEquals(1, notificationCount());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void pushSetToNoInLocalStorageSilencesReminder() {
        // The jsb.sqlite database and its data table hold JS local storage. A push value of "no"
        // there means no notification and no next alarm.
        SQLiteDatabase db = context.openOrCreateDatabase("jsb.sqlite", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("INSERT INTO data(key, value) VALUES(?, ?)", new Object[]{"push", "no"});
        db.close();
        new AlarmReceiver().onReceive(context, reminder(0, context.getPackageName()));
        assertEquals(0, notificationCount());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void failureShowsStageReached() {
        // An unknown package makes the receiver fail after it has read the data. The toast shows
        // the stage text followed by the message.
        new AlarmReceiver().onReceive(context, reminder(0, "no.such.app"));
        assertEquals("获取完数据！m", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notificationCount());
    }
}
