// Stand-in for QuickSDK's InitNotifier (a sign-in and billing SDK that is not rebuilt here).
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String message, String trace);
}
