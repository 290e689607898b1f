/*
 * Gathers device and account details for the game client. get builds the post-login JSON from a
 * UserInfo, the AppActivity channel id and device identifiers. The other static helpers each
 * return one string, such as model, identifier, MAC, resolution, OS release, carrier or network
 * label. Several of them read system services through the static AppActivity.app and catch
 * failures by returning a fallback such as "unknown". getNetwork relabels the raw name from the
 * private getNetworkTypeName, which maps the active connection's type or subtype through the int
 * overload.
 */
package net.sy599.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.entity.UserInfo;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class GetLoginParam {

	// 登录成功后的参数
	public static JSONObject get(UserInfo info) {
		// The result is built key by key. Any exception in the outer try replaces it with null
		// after a new sdkLogin, so callers must check for null.
		JSONObject jsonExData = new JSONObject();
		try {
			jsonExData.put("uid", info.getUID());
			jsonExData.put("token", info.getToken());
			jsonExData.put("channelType", Extend.getInstance().getChannelType());

			Log.d("sy599", "c:"+AppActivity.cid);
			String imei = "";
			// IMEI lookup failures, such as a missing phone-state permission, are swallowed,
			// leaving deviceCode as the empty string rather than the "unknown" that getIMEI would
			// give.
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager) AppActivity.app
						.getSystemService(Context.TELEPHONY_SERVICE);
				// 获得唯一标识符
				if (mTelephonyMgr.getDeviceId() != null) {
					imei = mTelephonyMgr.getDeviceId();
				}
			} catch (Exception e) {

			}

			String mac = "";
			// The Wi-Fi MAC follows the same pattern: a null address or any exception leaves mac
			// empty.
			try {
				WifiManager wifi = (WifiManager) AppActivity.app.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				if (wifiInfo.getMacAddress() != null) {
					mac = wifiInfo.getMacAddress();
				}

			} catch (Exception e) {

			}
			jsonExData.put("deviceCode", imei);
			jsonExData.put("mac", mac);
			// The channel id is sent as "c" only when it is set and is neither "0" nor the literal
			// "null"; otherwise the key is left out.
			if (!(AppActivity.cid == null || AppActivity.cid.equals("0") || AppActivity.cid.equals("null"))) {
				jsonExData.put("c", AppActivity.cid);
			}

		} catch (Exception e) {
			Log.d("sy599", "平台登录成功,但是解析参数失败");
			// Triggers the SDK login again, and the method then returns null instead of a partly
			// filled object.
			SDKHelper.sdkLogin();
			jsonExData = null;
		}

		return jsonExData;
	}

	/**
	 * Inside a character class the parentheses are literal, so letters, digits, '(' and ')'
	 * survive and every other character becomes '_': "Pixel 4 (XL)" gives "Pixel_4_(XL)". A null
	 * str throws, since only PatternSyntaxException is caught.
	 */
	public static String stringFilter(String str) {
		String regEx = "[^(a-zA-Z0-9)]"; // 只允许字母和数字
		String value = "";
		try {
			Pattern p = Pattern.compile(regEx);
			value = p.matcher(str).replaceAll("_");
		} catch (PatternSyntaxException e) {

		}
		return value;
	}

	/**
	 * Returns Build.MODEL after stringFilter, so spaces and punctuation in the model appear as
	 * underscores.
	 */
	public static String devicetype(Activity c) {
		String myModel = "unknown";
		try {
			myModel = android.os.Build.MODEL;
		} catch (Exception e) {
		}
		return stringFilter(myModel);

	}

	/**
	 * Prefers the telephony device id, then Settings.Secure.ANDROID_ID, then "unknown"; an
	 * exception before any assignment also leaves "unknown".
	 */
	public static String getIMEI(Activity c) {
		String deviceId = "unknown";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) AppActivity.app
					.getSystemService(Context.TELEPHONY_SERVICE);

			// 获得唯一标识符
			if (mTelephonyMgr.getDeviceId() != null) {
				deviceId = mTelephonyMgr.getDeviceId();
			} else {
				deviceId = Settings.Secure.getString(AppActivity.app.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			if (deviceId == null) {
				deviceId = "unknown";
			}
		} catch (Exception e) {

		}
		return deviceId;
	}

	public static String getMAC(Activity c) {
		String mac = "unknown";
		try {
			WifiManager wifi = (WifiManager) AppActivity.app.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info.getMacAddress() != null) {
				mac = info.getMacAddress();
			} else {
				mac = "unknown";
			}
		} catch (Exception e) {

		}
		return mac;
	}

	/**
	 * Not wrapped in try, so a failing window lookup reaches the caller; widthPixels 1080 and
	 * heightPixels 1920 give "1080x1920".
	 */
	public static String getResolution(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		AppActivity.app.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = 0, height = 0;
		width = metric.widthPixels; // 屏幕宽度（像素）
		height = metric.heightPixels;
		return width + "x" + height;
	}

	public static String getOSRelease(Activity c) {
		String release = "unknown";
		try {
			release = Build.VERSION.RELEASE;
		} catch (Exception e) {

		}
		return release;
	}

	/**
	 * Maps the SIM operator code to one of three carrier labels, and two codes share the first
	 * label. Null, the empty string returned when no SIM is ready, and any other code all give
	 * "unknown".
	 */
	public static String getOP(Activity context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getSimOperator();
		if (operator == null) {
			return "unknown";
		}
		if (operator.equals("46000") || operator.equals("46002")) {
			return "中国移动";
		}
		if (operator.equals("46001")) {
			return "中国联通";

		}
		if (operator.equals("46003")) {
			return "中国电信";

		}

		return "unknown";
	}

	/**
	 * Only the names tested here are relabelled, EvDo by its prefix. Others, such as "WIFI", "HSPA+" or
	 * "UNKNOWN", pass through unchanged.
	 */
	public static String getNetwork(Activity context) {
		String networktypename = GetLoginParam.getNetworkTypeName();
		if (networktypename != null) {
			if (networktypename.equals("GPRS") || networktypename.equals("EDGE")) {
				networktypename = "2G";

			} else if (networktypename.equals("CDMA")) {
				networktypename = "电信 2G";

			} else if (networktypename.startsWith("CDMA - EvDo")) {
				networktypename = "电信 3G";

			} else if (networktypename.equals("LTE")) {
				networktypename = "电信 4G";

			} else if (networktypename.equals("HSDPA") || networktypename.equals("UMTS")) {
				networktypename = "3G";
			}
		}

		return networktypename;
	}

	/**
	 * A mobile connection uses its subtype and Wi-Fi returns "WIFI". Any other type, no active
	 * network, a null service or a null AppActivity.app falls through to NETWORK_TYPE_UNKNOWN,
	 * which the overload turns into "UNKNOWN".
	 */
	private static String getNetworkTypeName() {
		int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		if (AppActivity.app != null) {
			ConnectivityManager connectMgr = (ConnectivityManager) AppActivity.app
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			if (connectMgr != null) {
				NetworkInfo info = connectMgr.getActiveNetworkInfo();
				if (info != null) {
					switch (info.getType()) {
						case ConnectivityManager.TYPE_MOBILE:
							return getNetworkTypeName(info.getSubtype());
						case ConnectivityManager.TYPE_WIFI:
							return "WIFI";
						default:
							break;
					}
				}
			}
		}
		return getNetworkTypeName(type);
	}

	/**
	 * Subtypes not listed here keep the "UNKNOWN" default.
	 */
	public static String getNetworkTypeName(int type) {
		String strNetworkType = "UNKNOWN";
		switch (type) {

			case TelephonyManager.NETWORK_TYPE_GPRS:
				strNetworkType = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				strNetworkType = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				strNetworkType = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				strNetworkType = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				strNetworkType = "CDMA - EvDo rev. 0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				strNetworkType = "CDMA - EvDo rev. A";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				strNetworkType = "CDMA - EvDo rev. B";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				strNetworkType = "CDMA - 1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				strNetworkType = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				strNetworkType = "HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				strNetworkType = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				strNetworkType = "HSPA+";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				strNetworkType = "iDEN";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				strNetworkType = "LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				strNetworkType = "CDMA - eHRPD";
				break;
		}
		return strNetworkType;
	}

}
