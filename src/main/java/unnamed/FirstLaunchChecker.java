/*
 * Stores whether the user confirmed the launch notice in a PrefsStore named first_launch, created
 * afresh on each call from the application context. isReady reports the same flag, so it turns
 * true only after setLaunched has stored it. The class also reads the device ID and names the
 * active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import kf156.application.Kf156Application;

/**
 * 首次启动检查：用户确认启动说明之前不联网下载图片
 */
public final class FirstLaunchChecker {

	private static PrefsStore store() {
		return new PrefsStore(Kf156Application.getAppContext(), "first_launch");
	}

	/** 用户是否已确认过启动说明 */
	public static boolean hasLaunched() {
		// Any stored value other than "1", null included, reads as not confirmed.
		return "1".equals(store().getString("confirmed"));
	}

	/** 记录用户已确认启动说明 */
	public static void setLaunched() {
		store().putString("confirmed", "1");
	}

	/** 确认之后才允许联网下载 */
	public static boolean isReady() {
		return hasLaunched();
	}

	public static String getDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) Kf156Application.getAppContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A SecurityException from the telephony call becomes a null ID instead of failing.
		try {
			return telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * 当前网络类型：wifi，移动网络的接入点名（如cmwap、cmnet），无网络时为空串
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		// Lowercased; with no extra info the type name is used, e.g. MOBILE becomes mobile.
		return apn != null ? apn.toLowerCase() : info.getTypeName().toLowerCase();
	}
}
