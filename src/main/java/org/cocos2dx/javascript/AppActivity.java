/*
 * On create, the activity publishes itself in statics, reads cid, productCode and productKey from
 * the manifest meta-data, cancels any pending offline reminder, and then starts the SDK. The init
 * callback sets SDKHelper.sdkInited, and if JS asked for init first it sends SdkUtil.sdkInitcb().
 * On failure it shows SDKHelper's exit message.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.notifier.InitNotifier;

import net.sy599.common.SDKHelper;
import net.sy599.push.PushManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 游戏主Activity: 初始化QuickSDK, JS层通过SDKHelper与其交互
 */
public class AppActivity extends Cocos2dxActivity {
	public static AppActivity app;
	public static Context context;
	public static String cid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		context = this;
		Bundle meta = new Bundle();
		try {
			// If the lookup throws, meta stays the empty Bundle created above.
			meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Stringified, so an absent cid gives "null"
		cid = String.valueOf(meta.get("cid"));
		// 进入游戏后取消离线提醒
		PushManager.cancelPush(this);

		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				SDKHelper.sdkInited = true;
				// JS called sdkInit before the SDK was up: tell it now
				if (SDKHelper.cocosInited) {
					// evalString runs on the GL thread, which is the thread the JS engine uses.
					runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.sdkInitcb()");
						}
					});
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				SDKHelper.msgExitApp();
			}
		});
		// The init notifier is registered before init is called, so both its success and its
		// failure callbacks are caught.
		Sdk.getInstance().init(this, meta.getString("productCode"), meta.getString("productKey"));
	}
}
