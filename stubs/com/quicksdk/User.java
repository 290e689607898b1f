// Stand-in for QuickSDK's account calls (a sign-in service that is not rebuilt here): login answers
// with the account a test signed in, and role reports are kept for a test to read.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.a.Constants;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
    private static final User instance = new User();
    private UserInfo account;
    private GameRoleInfo roleInfo;
    private boolean roleCreated;

    public static User getInstance() { return instance; }

    /** Signs an account in (null signs it out): no account is signed in unless a test does it. */
    public void signIn(UserInfo account) { this.account = account; }
    public UserInfo getAccount() { return account; }

    public void login(Activity activity) {
        if (account != null) {
            QuickSDK.getInstance().getLoginNotifier().onSuccess(account);
        } else {
            QuickSDK.getInstance().getLoginNotifier().onFailed("no account signed in", Constants.DEFAULT_ERROR_CODE);
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        this.roleInfo = roleInfo;
        this.roleCreated = isCreate;
    }

    public GameRoleInfo getGameRoleInfo() { return roleInfo; }
    public boolean isRoleCreated() { return roleCreated; }
}
