// Stand-in for QuickSDK's signed-in account (a sign-in and billing SDK that is not rebuilt here).
package com.quicksdk.entity;

public class UserInfo {
    private final String uid, token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUID() { return uid; }
    public String getToken() { return token; }
}
