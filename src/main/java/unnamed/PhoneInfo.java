/*
 * Builds one snapshot of subscriber ID, network type from FirstLaunchChecker.getNetworkType and
 * Build.MODEL in a single call to get.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息：IMSI、网络类型、机型
 */
public final class PhoneInfo {
	public String imsi;
	public String netType;
	public String model;

	public static PhoneInfo get(Context context) {
		PhoneInfo info = new PhoneInfo();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Without permission the call throws SecurityException; the ID is left null so the
			// rest of the snapshot is still filled.
			info.imsi = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			info.imsi = null;
		}
		info.netType = FirstLaunchChecker.getNetworkType(context);
		info.model = Build.MODEL;
		return info;
	}
}
