/*
 * Exercises SDKHelper, the bridge between JS and QuickSDK. Each test starts the app, then calls
 * sdkInit so every notifier is registered, and clears the log so js() holds only the test's own
 * scripts. Tests call the helper as JS would, or fire notifier callbacks directly. They then check
 * the JSON sent back, the dialogs and toasts shown, and what reached Payment and User.
 */
package net.sy599.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SDKHelperTest extends GameTest {
    /**
     * The role fields are shared and the JSON is left open, so each test appends its own exp,
     * level and closing brace.
     */
    private static final String ROLE = "{\"uid\":\"r1\",\"name\":\"hero\",\"serverId\":\"3\",\"serverName\":\"s3\","
            + "\"vipLevel\":\"2\",\"yuanbao\":\"50\",\"partyName\":\"p\",";
    private AppActivity app;

    @Before
    public void startGame() {
        app = startApp();
        // startApp has already set sdkInited through the init callback. So this call registers the
        // notifiers and answers JS at once, and the clear then drops that sdkInitcb.
        SDKHelper.sdkInit();
        ShadowLog.clear();
    }

    /** The JSON that the last script handed to JS through the named callback. */
    private static JSONObject lastCallback(String name) throws Exception {
        List<String> scripts = js();
        String script = scripts.get(scripts.size() - 1);
        String prefix = "SdkUtil." + name + "(";
        assertTrue(script, script.startsWith(prefix));
        // Stripping the prefix and the closing parenthesis leaves a quoted JS string. nextValue
        // unquotes it, and the result parses as the JSON object.
        String quoted = script.substring(prefix.length(), script.length() - 1);
        return new JSONObject((String) new JSONTokener(quoted).nextValue());
    }

    private static void clickLatestDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // A button click posts its handler to the main looper, so the looper is idled to run it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sdkInitRegistersEveryListener() {
        QuickSDK sdk = QuickSDK.getInstance();
        assertNotNull(sdk.getLoginNotifier());
        assertNotNull(sdk.getLogoutNotifier());
        assertNotNull(sdk.getSwitchAccountNotifier());
        assertNotNull(sdk.getPayNotifier());
        assertNotNull(sdk.getExitNotifier());
        assertTrue(SDKHelper.cocosInited);
    }

    @Test
    public void sdkInitBeforeSdkIsUpWaitsForIt() {
        // Forces the state where the SDK is not yet up. sdkInit must then send nothing and leave
        // the answer to the SDK's init success.
        SDKHelper.sdkInited = false;
        SDKHelper.sdkInit();
        assertEquals(Collections.emptyList(), js());
    }

    @Test
    public void loginSendsAccountThenLaterLoginsAsAccountChange() throws Exception {
        User.getInstance().signIn(new UserInfo("u1", "t1"));
        SDKHelper.sdkLogin();
        JSONObject first = lastCallback("sdkLogincb");
        assertEquals("u1", first.getString("uid"));
        assertEquals("t1", first.getString("token"));
        assertEquals(0, first.getInt("channelType"));
        assertTrue(first.has("deviceCode") && first.has("mac"));
        // With no cid in the meta-data, cid is the string "null" and no c field is added. A cid of
        // "0" is left out as well, while any other cid, such as 17, goes out as c.
        assertFalse(first.has("c"));

        // Once logged in, every further login is reported as sdkChangeAccountcb.
        AppActivity.cid = "0";
        SDKHelper.sdkLogin();
        assertFalse(lastCallback("sdkChangeAccountcb").has("c"));
        AppActivity.cid = "17";
        SDKHelper.sdkLogin();
        assertEquals("17", lastCallback("sdkChangeAccountcb").getString("c"));
    }

    @Test
    public void failedCancelledOrLoggedOutLoginLogsInAgain() throws Exception {
        // No user is signed in, so the login fails and a retry dialog appears that cannot be
        // cancelled.
        SDKHelper.sdkLogin();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("平台登陆失败，点击确定重新登陆", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        User.getInstance().signIn(new UserInfo("u1", "t1"));
        // OK retries the login, which now finds u1.
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("u1", lastCallback("sdkLogincb").getString("uid"));

        // A cancelled login shows the same retry dialog.
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("平台登陆失败，点击确定重新登陆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        User.getInstance().signIn(new UserInfo("u2", "t2"));
        // A successful logout starts a new login, and its result reaches JS as sdkChangeAccountcb.
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        assertEquals("u2", lastCallback("sdkChangeAccountcb").getString("uid"));
    }

    @Test
    public void switchAccountWhereSupported() throws Exception {
        // Without feature 107, switching is refused with a toast.
        SDKHelper.switchAcount();
        assertEquals("平台暂不支持此功能", ShadowToast.getTextOfLatestToast());

        Extend.getInstance().setFunctionSupported(107, true);
        User.getInstance().signIn(new UserInfo("u1", "t1"));
        SDKHelper.sdkLogin();
        User.getInstance().signIn(new UserInfo("u2", "t2"));
        SDKHelper.switchAcount();
        assertEquals("u2", lastCallback("sdkChangeAccountcb").getString("uid"));

        // With no user the switch fails with its own toast, and a cancel from the notifier gives
        // another.
        User.getInstance().signIn(null);
        SDKHelper.switchAcount();
        assertEquals("切换账号失败", ShadowToast.getTextOfLatestToast());
        QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        assertEquals("切换账号取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void functionListFollowsSwitchSupport() {
        // Only switchAccount follows feature 107; accountManage and feedBoard stay false.
        assertEquals("{\"accountManage\":false,\"switchAccount\":false,\"feedBoard\":false}", SDKHelper.getOtherFunctionList());
        Extend.getInstance().setFunctionSupported(107, true);
        assertEquals("{\"accountManage\":false,\"switchAccount\":true,\"feedBoard\":false}", SDKHelper.getOtherFunctionList());
    }

    @Test
    public void accountManageIsNotSupported() {
        SDKHelper.accountManage();
        assertEquals("平台暂不支持此功能", ShadowToast.getTextOfLatestToast());
    }

    private static String payJson(String productName) {
        return "{\"amount\":\"30\",\"serverId\":\"3\",\"serverName\":\"s3\",\"productName\":\"" + productName + "\","
                + "\"productDesc\":\"d\",\"orderId\":\"o1\",\"name\":\"hero\",\"userId\":\"r1\",\"level\":\"9\","
                + "\"vip\":\"2\",\"productId\":\"g1\",\"yuanbao\":\"50\",\"partyName\":\"p\"}";
    }

    @Test
    public void payOrdersDiamondsAndIsAnsweredUnpaid() {
        // A product name containing 钻石 orders goods named 钻石 with an amount of 30 and a count of
        // 300.
        SDKHelper.sdkPay(payJson("钻石礼包"));
        OrderInfo order = Payment.getInstance().getOrder();
        assertEquals("钻石", order.getGoodsName());
        assertEquals(300, order.getCount());
        assertEquals(30.0, order.getAmount(), 0);
        assertEquals("g1", order.getGoodsID());
        assertEquals("o1", order.getCpOrderID());
        assertEquals("hero", Payment.getInstance().getGameRoleInfo().getGameRoleName());
        // The payment is answered as failed straight away, so the failure toast follows at once.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        QuickSDK.getInstance().getPayNotifier().onCancel("o1");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthCardIsOneItemAndMissingKeyOrdersNothing() {
        // Other names, such as 月卡, are ordered as a single item under their own name.
        SDKHelper.sdkPay(payJson("月卡"));
        OrderInfo order = Payment.getInstance().getOrder();
        assertEquals("月卡", order.getGoodsName());
        assertEquals(1, order.getCount());

        // JSON missing its required keys is rejected before any order is placed: the order stays
        // the same object, and gamehelper logs a parse failure.
        SDKHelper.sdkPay("{\"amount\":\"30\"}");
        assertSame(order, Payment.getInstance().getOrder());
        assertTrue(ShadowLog.getLogsForTag("gamehelper").get(2).msg.startsWith("支付解析参数失败"));

        // A fractional amount of 30.5 fails parsing too, so amounts have to be whole numbers.
        SDKHelper.sdkPay(payJson("月卡").replace("\"30\"", "\"30.5\""));
        assertSame(order, Payment.getInstance().getOrder());
        assertTrue(ShadowLog.getLogsForTag("gamehelper").get(4).msg.startsWith("支付解析参数失败"));
    }

    @Test
    public void newRoleIsReportedCreatedThenEntering() {
        // An exp of 0 marks a new role. It is reported first as created, then a second later as
        // entering, which clears the created flag.
        SDKHelper.sdkSubmitData(ROLE + "\"exp\":\"0\",\"level\":\"1\"}");
        assertEquals("hero", User.getInstance().getGameRoleInfo().getGameRoleName());
        assertTrue(User.getInstance().isRoleCreated());
        // Advancing the main looper by one second runs the delayed second report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(User.getInstance().isRoleCreated());
    }

    @Test
    public void knownRoleIsReportedEnteringAndMissingKeyReportsNothing() {
        // A non-zero exp reports only entering, with created left false.
        SDKHelper.sdkSubmitData(ROLE + "\"exp\":\"5\",\"level\":\"1\"}");
        GameRoleInfo role = User.getInstance().getGameRoleInfo();
        assertEquals("1", role.getGameUserLevel());
        assertFalse(User.getInstance().isRoleCreated());

        // Without role fields nothing is reported, and the stored role stays the same object.
        SDKHelper.sdkSubmitData("{\"exp\":\"0\",\"level\":\"1\"}");
        assertSame(role, User.getInstance().getGameRoleInfo());
    }

    @Test
    public void levelUpReReportsTheLastRole() {
        // Clearing the SDK's role makes any re-report visible. With no role submitted yet, a
        // level-up reports nothing.
        User.getInstance().setGameRoleInfo(app, null, true);
        SDKHelper.sendLevelUp("3");
        assertNull(User.getInstance().getGameRoleInfo());

        // After a submit, a level-up sends the remembered role again with the new level 3, as
        // entering.
        SDKHelper.sdkSubmitData(ROLE + "\"exp\":\"5\",\"level\":\"2\"}");
        User.getInstance().setGameRoleInfo(app, null, true);
        SDKHelper.sendLevelUp("3");
        assertEquals("hero", User.getInstance().getGameRoleInfo().getGameRoleName());
        assertEquals("3", User.getInstance().getGameRoleInfo().getGameUserLevel());
        assertFalse(User.getInstance().isRoleCreated());
    }

    @Test
    public void exitAsksFirstThenFinishesSchedulesReminderAndExits() {
        // The SDK shows no exit dialog here, so the game's own confirmation appears. Its neutral
        // button only closes it.
        SDKHelper.sdkExit();
        assertEquals("您确定要退出游戏吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickLatestDialog(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(app.isFinishing());

        SDKHelper.sdkExit();
        // Confirming finishes the activity, schedules the offline reminder and calls
        // System.exit(0).
        expectExit(new Runnable() {
            @Override
            public void run() {
                clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
            }
        });
        assertTrue(app.isFinishing());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void exitWithSdkDialogExitsAtOnce() {
        // When the SDK shows its own exit dialog, the helper skips its confirmation and exits at
        // once.
        QuickSDK.getInstance().setShowExitDialog(true);
        expectExit(new Runnable() {
            @Override
            public void run() {
                SDKHelper.sdkExit();
            }
        });
        assertTrue(app.isFinishing());
    }

    @Test
    public void feedOnlyLogs() {
        // Sharing only logs its start and sends nothing to JS.
        SDKHelper.feed();
        assertEquals("开始分享", ShadowLog.getLogsForTag("gamehelper").get(0).msg);
        assertEquals(Collections.emptyList(), js());
    }
}
