/*
 * Checks GetLoginParam's device probes on a started AppActivity. It first uses Robolectric's
 * defaults, then gives the shadow telephony and connectivity services chosen values to check the
 * IMEI, carrier and network labels.
 */
package net.sy599.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class GetLoginParamTest extends GameTest {
    private AppActivity app;

    @Before
    public void startGame() {
        app = startApp();
    }

    @Test
    public void deviceDetailsOfRunningApp() {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // The device type is the filtered model name, not the raw Build.MODEL.
        assertEquals(GetLoginParam.stringFilter(Build.MODEL), GetLoginParam.devicetype(app));
        // No device id has been set on the shadow, so the fallback "unknown" comes back.
        assertEquals("unknown", GetLoginParam.getIMEI(app));
        // 02:00:00:00:00:00 is the fixed MAC that Android gives apps instead of the real one.
        assertEquals("02:00:00:00:00:00", GetLoginParam.getMAC(app));
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, GetLoginParam.getResolution(app));
        assertEquals(Build.VERSION.RELEASE, GetLoginParam.getOSRelease(app));
        assertEquals("unknown", GetLoginParam.getOP(app));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is Wi-Fi with subtype 0; for Wi-Fi the label does not depend on the subtype.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", GetLoginParam.getNetwork(app));
    }

    @Test
    public void imeiIsTheDeviceIdWhenReadable() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("860000000000001", GetLoginParam.getIMEI(app));
    }

    @Test
    public void operatorNames() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Both 46000 and 46002 map to one carrier name, while 46001 and 46003 each have their own.
        // Any other code, such as 46011, gives "unknown".
        String[][] cases = {{"46000", "中国移动"}, {"46002", "中国移动"}, {"46001", "中国联通"}, {"46003", "中国电信"}, {"46011", "unknown"}};
        for (String[] c : cases) {
            shadowOf(tm).setSimOperator(c[0]);
            // The code is used as the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], GetLoginParam.getOP(app));
        }
    }

    @Test
    public void networkLabels() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Subtypes from the CDMA family carry the 电信 prefix, GPRS and EDGE read as 2G, and HSPAP
        // has its own HSPA+ label.
        Object[][] cases = {{TelephonyManager.NETWORK_TYPE_GPRS, "2G"}, {TelephonyManager.NETWORK_TYPE_EDGE, "2G"},
                {TelephonyManager.NETWORK_TYPE_CDMA, "电信 2G"}, {TelephonyManager.NETWORK_TYPE_LTE, "电信 4G"},
                {TelephonyManager.NETWORK_TYPE_HSDPA, "3G"}, {TelephonyManager.NETWORK_TYPE_UMTS, "3G"},
                {TelephonyManager.NETWORK_TYPE_HSPAP, "HSPA+"}, {TelephonyManager.NETWORK_TYPE_EVDO_0, "电信 3G"}};
        for (Object[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, (Integer) c[0], true, NetworkInfo.State.CONNECTED));
            assertEquals(c[1], GetLoginParam.getNetwork(app));
        }
        // With no active network the label is "UNKNOWN".
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("UNKNOWN", GetLoginParam.getNetwork(app));
        // getNetworkTypeName also takes a bare type number with no network state behind it.
        assertEquals("CDMA - eHRPD", GetLoginParam.getNetworkTypeName(14));
        assertEquals("UNKNOWN", GetLoginParam.getNetworkTypeName(TelephonyManager.NETWORK_TYPE_UNKNOWN));
    }

    @Test
    public void stringFilterKeepsLettersDigitsAndParentheses() {
        // Hyphens and spaces each become an underscore, while letters, digits and parentheses
        // stay: "SM-G950F (x)" gives "SM_G950F_(x)".
        assertEquals("SM_G950F_(x)", GetLoginParam.stringFilter("SM-G950F (x)"));
    }
}
