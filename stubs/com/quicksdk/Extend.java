// Stand-in for QuickSDK's extra functions (a sign-in SDK that is not rebuilt here): none is
// supported unless a test enables it; 107 switches account.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.a.Constants;

import java.util.HashSet;
import java.util.Set;

public class Extend {
    private static final Extend instance = new Extend();
    private final Set<Integer> supported = new HashSet<Integer>();

    public static Extend getInstance() { return instance; }

    public int getChannelType() { return 0; }

    public boolean isFunctionSupported(int id) { return supported.contains(id); }

    public void setFunctionSupported(int id, boolean on) {
        if (on) supported.add(id); else supported.remove(id);
    }

    public void callFunction(Activity activity, int id) {
        if (id != 107) return;
        if (User.getInstance().getAccount() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(User.getInstance().getAccount());
        } else {
            QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("no account signed in", Constants.DEFAULT_ERROR_CODE);
        }
    }
}
