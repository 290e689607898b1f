// Stand-in for QuickSDK's base Application (a sign-in SDK that is not rebuilt here).
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
