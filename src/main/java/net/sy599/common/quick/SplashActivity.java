/*
 * Shows the SDK splash screen on a white background, and when the splash stops it starts the game
 * activity and closes itself.
 */
package net.sy599.common.quick;

import android.content.Intent;

import com.quicksdk.QuickSdkSplashActivity;

import org.cocos2dx.javascript.AppActivity;

/**
 * 启动界面
 */
public class SplashActivity extends QuickSdkSplashActivity {
	@Override
	public int getBackgroundColor() {
		return 0xffffffff; // 可自由设置启动窗口背景色
	}

	@Override
	public void onSplashStop() {

		// 游戏启动Activity(包含启动界面)
		Intent intent = new Intent(this, AppActivity.class);
		startActivity(intent);
		finish(); // 必须调用此方法关闭启动窗口
	}
}
