/*
 * Checks start-up from the launcher. The manifest's application class and launch activity lead to
 * a white splash that hands over to AppActivity after a second. AppActivity's own start must
 * cancel the reminder, publish its statics, initialise the SDK, and answer JS init whichever side
 * is ready first. A failed init is forced by removing productKey from the meta-data, and its exit
 * dialog is checked.
 */
package net.sy599.common.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import net.sy599.common.GameTest;
import net.sy599.common.SDKHelper;
import net.sy599.push.PushManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AppStartTest extends GameTest {

    @Test
    public void launcherShowsWhiteSplashThenStartsGame() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof Sy599Application);
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        ViewGroup content = splash.findViewById(android.R.id.content);
        // 0xffffffff is opaque white, the background of the splash view.
        assertEquals(0xffffffff, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        // Within one simulated second the splash starts AppActivity and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(AppActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gameStartCancelsReminderInitsSdkAndAnswersJsInit() {
        Application application = RuntimeEnvironment.getApplication();
        // A reminder set before start must be gone once the game is open.
        PushManager.addPush(application);
        AppActivity app = startApp();
        assertSame(app, AppActivity.app);
        // The meta-data holds no cid, so String.valueOf gives the string "null".
        assertEquals("null", AppActivity.cid);
        assertNull(shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertTrue(SDKHelper.sdkInited);
        // The SDK is up but JS has not asked yet, so nothing is sent; the later sdkInit then
        // answers at once.
        assertEquals(Collections.emptyList(), js());

        SDKHelper.sdkInit();
        assertEquals(Arrays.asList("SdkUtil.sdkInitcb()"), js());
    }

    @Test
    public void sdkUpAfterJsInitTellsJs() {
        // JS asked first, so the init success callback sends sdkInitcb itself.
        SDKHelper.cocosInited = true;
        startApp();
        assertEquals(Arrays.asList("SdkUtil.sdkInitcb()"), js());
    }

    @Test
    public void initFailureShowsDialogWhoseOkExits() {
        Application application = RuntimeEnvironment.getApplication();
        // Without productKey the init fails, and the failure callback shows a non-cancellable
        // dialog.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.remove("productKey");
        final AppActivity app = startApp();
        assertFalse(SDKHelper.sdkInited);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败，请重新启动游戏", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        SDKHelper.sdkInit();
        expectExit(new Runnable() {
            @Override
            public void run() {
                // OK in the failure dialog finishes the activity and exits with status 0.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        assertTrue(app.isFinishing());
    }
}
