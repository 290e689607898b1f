// Stand-in for QuickSDK's init and exit (a sign-in and billing SDK that is not rebuilt here).
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.a.Constants;

public class Sdk {
    private static final Sdk instance = new Sdk();

    public static Sdk getInstance() { return instance; }

    /** Succeeds when both product values are given. */
    public void init(Activity activity, String productCode, String productKey) {
        if (productCode != null && productKey != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        } else {
            QuickSDK.getInstance().getInitNotifier().onFailed("missing product code or key", Constants.DEFAULT_ERROR_CODE);
        }
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }
}
