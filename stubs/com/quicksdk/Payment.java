// Stand-in for QuickSDK's billing (a billing service that is not rebuilt here): every order is
// answered unpaid, and the last order is kept for a test to read.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.a.Constants;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();
    private OrderInfo order;
    private GameRoleInfo roleInfo;

    public static Payment getInstance() { return instance; }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo roleInfo) {
        this.order = order;
        this.roleInfo = roleInfo;
        QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", Constants.DEFAULT_ERROR_CODE);
    }

    public OrderInfo getOrder() { return order; }
    public GameRoleInfo getGameRoleInfo() { return roleInfo; }
}
