/*
 * Application class whose startup only runs the SDK base class's onCreate.
 */
package net.sy599.common.quick;

import com.quicksdk.QuickSdkApplication;

/**
 * 自定义Application
 * 
 */
public class Sy599Application extends QuickSdkApplication {

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
}
