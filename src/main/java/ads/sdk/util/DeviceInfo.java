/*
 * Reads device and SIM details from Android telephony, Build fields, a system property and secure
 * settings. The telephony getters check READ_PHONE_STATE first and return an empty string when it
 * is not granted or when an exception is thrown. getDeviceFingerprint joins the Android ID and the
 * device ID and passes them through Md5Util.hash.
 */
package ads.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ads.sdk.crypto.Md5Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeviceInfo {
	/**
	 * get the SIM serial number
	 * 
	 * @return if get fail,then empty String
	 */
	static public String getSimSerialNumber(Context context) {
		String result = "";

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Context.checkSelfPermission exists from API level 23.
			if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
					|| tm == null)
				return result;
			// The platform value is returned as is and can itself be null, so callers may get null
			// as well as an empty string.
			return tm.getSimSerialNumber();
		} catch (Exception e) {
			return "";
		}

	}

	/**
	 * 获取手机品牌
	 */
	public final static String getDeviceBrand() {
		String brand = "";
		Process process = null;
		// Runs getprop as a child process and reads its first output line. When the property
		// prints nothing, readLine returns null, toUpperCase throws, and the catch leaves brand
		// null. isEmpty treats null as empty, so the method then falls back to Build.MANUFACTURER.
		// The process is destroyed in finally whichever path is taken.
		try {
			process = Runtime.getRuntime().exec(
					"getprop apps.customerservice.device");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			brand = bufferedReader.readLine();
			brand = brand.toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		return (TextUtils.isEmpty(brand) ? Build.MANUFACTURER : brand)
				.toUpperCase();
	}

	/**
	 * get the SIM subscriber id
	 * 
	 * @return if get fail,then empty String
	 */
	static public String getSubscriberId(Context context) {
		String result = "";

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
					|| tm == null)
				return result;
			return tm.getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * get the device fingerprint
	 * 
	 * @return the fingerprint
	 */
	public static String getDeviceFingerprint(Context context) {
		// Concatenation turns a null part into the text "null". Without the phone permission
		// getDeviceId returns "", so the hash then depends on the Android ID alone.
		return Md5Util.hash(getAndroidId(context) + getDeviceId(context));
	}

	/**
	 * get the SIM operator type
	 */
	public static int getOperatorType(Context context) {

		// 0 no sim or unknown operator
		// 1 中国移动
		// 2 中国联通
		// 3 中国电信

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String operator = tm.getSimOperator();

		// Codes are compared exactly; any code not listed falls through to 0.
		if (null != operator) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				// 中国移动
				return 1;
			} else if (operator.equals("46001")) {
				// 中国联通
				return 2;
			} else if (operator.equals("46003")) {
				// 中国电信

				return 3;
			} else {

				return 0;
			}
		} else {

			return 0;
		}

	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Same lookup as getAndroidId.
	 */
	public static String getAndroidIdCompat(Context context) {
		return Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	static public String getDeviceId(Context context) {

		String result = "";

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
					|| tm == null)
				return result;
			return tm.getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

}
