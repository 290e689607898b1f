/*
 * Bridges the Cocos2d-x JavaScript layer to the QuickSDK platform: the script side calls these
 * static methods to log in, pay, report role data, switch account or exit, and platform results
 * return as SdkUtil callbacks evaluated on the GL thread, or as toasts and dialogs on the UI
 * thread. sdkInit must run first, because it registers the login, logout, switch-account, pay and
 * exit notifiers that every later platform call reports through. Static fields carry state between
 * calls: hasLogined picks which login callback the script receives, and lastRoleInfo holds the
 * role last reported by sdkSubmitData so sendLevelUp can resubmit it.
 */
package net.sy599.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import net.sy599.push.PushManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
    /**
     * Set to true at the end of sdkInit; sdkInited is read there to decide whether the init
     * callback fires at once.
     */
    public static Boolean cocosInited = false;
    public static  Boolean sdkInited = false;
    /**
     * Stays false until the first reported login or account switch; after that, every further
     * success goes to sdkChangeAccountcb instead of sdkLogincb.
     */
    private static Boolean hasLogined = false;
    /**
     * Null until sdkSubmitData has parsed a role; sendLevelUp does nothing while it is null.
     */
    private static GameRoleInfo lastRoleInfo ;
    /**
     * Starts as "1" and is overwritten with the serverId of each role that sdkSubmitData parses.
     */
    private static String cpserverId = "1";

    /**
     * Registers all five notifiers before anything else, so no platform result arriving later can
     * be missed. It then fires SdkUtil.sdkInitcb() only if sdkInited is already true, and finally
     * marks cocosInited.
     */
    public static void sdkInit(){
        sdkLog("初始化开始");
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(final UserInfo userInfo) {

                // When the converted login parameters are null, the success is dropped with no
                // callback to the script and no retry dialog.
                final JSONObject json = GetLoginParam.get(userInfo);
                if(json == null){
                    return;
                }
                sdkLog("平台登陆成功:" + json.toString());
                // Script bridge calls are posted to the GL thread, where the JS engine runs,
                // rather than made from the SDK's callback thread.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // the JSON text is passed as a properly escaped JS string literal
                        if(hasLogined){
                            Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.sdkChangeAccountcb(" + JSONObject.quote(json.toString())+")");
                        }else{
                            Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.sdkLogincb(" + JSONObject.quote(json.toString())+")");
                        }
                        hasLogined = true;

                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                // Failure and cancel both lead to the blocking retry dialog, so the player can
                // only proceed by logging in again.
                msgLogin();
            }

            @Override
            public void onCancel() {
                sdkLog("平台登陆取消");
                msgLogin();
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // A logout reopens the platform login right away; the next success still reports
                // as an account change, because hasLogined stays true.
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sdkLogin();
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                final JSONObject json  = GetLoginParam.get(userInfo);
                if(json == null){
                    return;
                }
                sdkLog("平台登陆成功:" + json.toString());
                // Uses the same routing as the login notifier: a switch before any login is
                // reported to the script as a first login.
                AppActivity.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // the JSON text is passed as a properly escaped JS string literal
                        if(hasLogined){
                            Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.sdkChangeAccountcb(" + JSONObject.quote(json.toString())+")");
                        }else{
                            Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.sdkLogincb(" + JSONObject.quote(json.toString())+")");
                        }
                        hasLogined = true;

                    }
                });
            }

            @Override
            public void onCancel() {
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppActivity.app,"切换账号取消",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppActivity.app,"切换账号失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            // Success produces nothing on the client side; only failure and cancel show a toast.
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppActivity.app,"支付失败",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancel(String cpOrderID) {
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AppActivity.app,"支付取消",Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Exit runs on the UI thread: it finishes the activity and calls
                // PushManager.addPush with the activity context, and only then kills the process.
                // Anything placed after System.exit(0) would never run.
                AppActivity.app.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppActivity.app.finish();
                        PushManager.addPush(AppActivity.context);
                        System.exit(0);

                    }
                });
            }

            @Override
            public void onFailed(String message, String trace) {

            }
        });

        // Covers the case where the platform finished initialising before this method ran;
        // otherwise no init callback is sent from here.
        if(sdkInited){
            AppActivity.app.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.sdkInitcb()");
                }
            });
        }
        cocosInited = true;
    }
    public static void sdkLog(String msg){
        // All messages share the tag "gamehelper".
        Log.d("gamehelper",msg);
    }

    public static void sdkLogin(){
        sdkLog("sdklogin");

        // The platform login UI must be opened from the UI thread, so this method may be called
        // from the GL thread.
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(AppActivity.app);
            }
        });
    }

    /**
     * Parses the order JSON on the UI thread and builds a role and an order. It then hands both to
     * the platform, whose result arrives at the PayNotifier registered in sdkInit.
     */
    public static void sdkPay(final String  jsonStr){
        sdkLog("sdkPay:" + jsonStr);
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Declared outside the try, so that after the catch returns, each of them is
                // definitely assigned for the code that builds the order.
                int price;
                String serverId;
                String serverName;
                String productName;
                String orderId;
                String userName;
                String userId;
                String level;
                String vip;
                String productId;
                String yuanbao;
                String partyName;

                try{
                    JSONObject json = new JSONObject(jsonStr);
                    // Every key read below is required. A missing key throws JSONException and
                    // returns before any order is built. amount must be a whole-number string, for
                    // example "30"; any other amount fails the same way.
                    price =  Integer.parseInt(json.getString("amount"));
                    serverId =json.getString("serverId");
                    serverName =json.getString("serverName");
                    productName =json.getString("productName");
                    // The value is discarded, but reading it still makes productDesc a required
                    // key.
                    json.getString("productDesc");
                    orderId =json.getString("orderId");
                    userName  = json.getString("name");
                    userId  = json.getString("userId");
                    level =json.getString("level");
                    vip =json.getString("vip");
                    productId =json.getString("productId");
                    yuanbao =json.getString("yuanbao");
                    partyName =json.getString("partyName");
                }catch (JSONException | NumberFormatException e){
                    sdkLog("支付解析参数失败"+e.toString());
                    return;
                }
                //填写角色信息
                GameRoleInfo gameRole = new GameRoleInfo();

                gameRole.setServerID(serverId);//角色所属服务器ID
                gameRole.setServerName(serverName);//角色所属服务器名称

                gameRole.setGameRoleName(userName);//角色名称
                gameRole.setGameRoleID(userId);//角色ID
                gameRole.setGameUserLevel(level);//用户等级
                gameRole.setVipLevel(vip);//VIP等级
                gameRole.setGameBalance(yuanbao);//游戏币余额
                gameRole.setPartyName(partyName);//角色所属帮派

                OrderInfo order = new OrderInfo();
                order.setCpOrderID(orderId);//订单号唯一
                order.setGoodsName(productName);//商品名称
                // A product whose name contains 月卡 keeps its name and a count of 1. Any other
                // product is renamed 钻石 with ten per unit of amount: amount "30" gives a count of
                // 300 and an amount of 30.
                if(productName.indexOf("月卡")!=-1){
                    order.setCount(1);//购买数量
                }else{
                    order.setCount(price*10);//购买数量
                    order.setGoodsName("钻石");//商品名称
                }

                // The same parsed integer is sent as the amount whichever branch set the count.
                order.setAmount(price);//金额(元)
                order.setGoodsID(productId);//商品ID
                order.setExtrasParams("");//透传参数

                Payment.getInstance().pay(AppActivity.app, order, gameRole);
            }
        });
    }

    /**
     * Reports the current role to the platform and keeps it in lastRoleInfo. A role with exp "0"
     * and level "1" is treated as newly created and sent twice: first as a creation, then as a
     * game entry.
     */
    public  static  void sdkSubmitData(final String roleJson){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String exp ;
                String level;
                String userId;
                String userName;
                String serverId;
                String serverName;
                String vipLevel ;
                String yuanbao ;
                String partyName ;
                try{
                    sdkLog(roleJson);
                    JSONObject json = new JSONObject(roleJson);
                    exp = json.getString("exp");
                    level =json.getString("level");
                    userId =json.getString("uid");
                    userName =json.getString("name");
                    serverId =json.getString("serverId");
                    // Assigned before the later keys are read, so the value is already replaced
                    // even when a following key is missing and the method returns.
                    cpserverId =  serverId;
                    serverName =json.getString("serverName");
                    vipLevel =json.getString("vipLevel");
                    yuanbao =json.getString("yuanbao");
                    partyName =json.getString("partyName");
                    sdkLog(exp+","+level+","+userId+","+userName+","+serverId+","+serverName);
                }catch (Exception e){
                    sdkLog("收集数据接口解析参数出错"+e.toString());
                    return;
                }

                //填写角色信息

                final GameRoleInfo gameRole = new GameRoleInfo();

                gameRole.setServerID(serverId);//角色所属服务器ID
                gameRole.setServerName(serverName);//角色所属服务器名称

                gameRole.setGameRoleName(userName);//角色名称
                gameRole.setGameRoleID(userId);//角色ID，注意这里传string类型
                gameRole.setGameUserLevel(level);//用户等级
                gameRole.setVipLevel(vipLevel);//VIP等级
                gameRole.setGameBalance(yuanbao);//游戏币余额
                gameRole.setPartyName(partyName);//角色所属帮派
                // Stored before the platform call; sendLevelUp later changes the level on this
                // same object and resubmits it.
                lastRoleInfo = gameRole ;
                if(exp.equals("0")&&level.equals("1")){
                    sdkLog("创建角色数据");
                    User.getInstance().setGameRoleInfo(AppActivity.app, gameRole, true);
                    // The handler is created on the UI thread, so the follow-up runs there 1000 ms
                    // later. This puts the creation report ahead of the entry report.
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            sdkLog("进入游戏数据");
                            User.getInstance().setGameRoleInfo(AppActivity.app, gameRole, false);
                        }
                    },1000);

                }else{
                    sdkLog("进入游戏数据");
                    User.getInstance().setGameRoleInfo(AppActivity.app, gameRole, false);
                }

            }
        });
    }

    /**
     * Updates only the level on the last reported role and resubmits it as a game entry (false).
     * Calls made before any sdkSubmitData are ignored.
     */
    public static void sendLevelUp(final String lv){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                sdkLog("角色升级提交");
                if(lastRoleInfo != null){
                    lastRoleInfo.setGameUserLevel(lv);
                    User.getInstance().setGameRoleInfo(AppActivity.app, lastRoleInfo, false);
                }
            }
        });
    }

    public static void sdkExit(){
        sdkLog("退出开始");
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the platform shows its own exit dialog, exit is requested directly.
                // Otherwise a non-cancelable confirm dialog asks first, and only its confirm
                // button calls the platform exit. Either path ends in the ExitNotifier, which
                // shuts the app down.
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(AppActivity.app);
                } else {
                Dialog dialog =
                    new AlertDialog.Builder(AppActivity.app)
                        .setTitle("退出")
                        .setCancelable(false)
                        .setMessage("您确定要退出游戏吗?")
                        .setPositiveButton(
                            "确定",
                            new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(DialogInterface dialog, int which) {
                                      Sdk.getInstance().exit(AppActivity.app);
                                      dialog.dismiss();
                              }
                        })
                    .setNeutralButton(
                            "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .create();
                dialog.show();
                }
            }
        });
    }

    /**
     * Runs on the calling thread and returns at once. The string has accountManage and feedBoard
     * fixed at false and switchAccount taken from the platform check, for example switchAccount
     * true when the channel supports it.
     */
    public static String getOtherFunctionList(){
        JSONObject json = new JSONObject();
        try{
            json.put("accountManage",false);
            // Uses the same function code, 107, that switchAcount checks, so the flag the script
            // sees matches what switchAcount will do.
            json.put("switchAccount",Extend.getInstance().isFunctionSupported(107));///切换用户
            json.put("feedBoard",false);//反馈版
        }catch (JSONException e){
            e.printStackTrace();
        }
        sdkLog(json.toString());
        return json.toString();
    }
    public static void accountManage(){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    // Always shows the unsupported toast, matching the accountManage false that
                    // getOtherFunctionList reports.
                    Toast.makeText(AppActivity.app,"平台暂不支持此功能",Toast.LENGTH_SHORT).show();
            }
        });
    }
    public static void switchAcount(){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Extend.getInstance().isFunctionSupported(107)) {
                    // The outcome of this call reaches the SwitchAccountNotifier registered in
                    // sdkInit, not this method.
                    Extend.getInstance().callFunction(AppActivity.app, 107);
                } else {
                    Toast.makeText(AppActivity.app,"平台暂不支持此功能",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public static void msgExitApp(){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog cannot be cancelled, so the player's only way out is the platform
                // exit.
                Dialog dialog =
                        new AlertDialog.Builder(AppActivity.app)
                                .setTitle("提示")
                                .setCancelable(false)
                                .setMessage("初始化失败，请重新启动游戏")
                                .setPositiveButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Sdk.getInstance().exit(AppActivity.app);
                                                dialog.dismiss();
                                            }

                                        })
                                .create();
                dialog.show();
            }
        });
    }

    /**
     * Blocks with a non-cancelable dialog. Its positive button relies on AlertDialog dismissing
     * itself by default, then calls sdkLogin, which may lead back here if the login fails again.
     */
    private static void msgLogin(){
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog =
                        new AlertDialog.Builder(AppActivity.app)
                                .setTitle("提示")
                                .setCancelable(false)
                                .setMessage("平台登陆失败，点击确定重新登陆")
                                .setPositiveButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                sdkLogin();
                                            }

                                        })
                                .create();
                dialog.show();
            }
        });
    }
    /**
     * Only logs; the posted runnable has an empty body.
     */
    public static void feed(){
        sdkLog("开始分享");
        AppActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
