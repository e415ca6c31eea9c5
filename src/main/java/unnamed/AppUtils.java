/*
 * Static helpers that read this app's package data from the package manager (version name, version
 * code, manifest meta-data), change a file's permissions through a shell command, and launch
 * another installed app. The two version methods use the application context, while getMetaData
 * and startApp use the context passed in.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;

import kf156.application.Kf156Application;

public final class AppUtils {

	/**
	 * Every exception is swallowed, and the empty string is returned in that case.
	 */
	public static String getVersionName() {
		Context context = Kf156Application.getAppContext();
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static int getVersionCode() {
		Context context = Kf156Application.getAppContext();
		try {
			// Returns 0 when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getMetaData(Context context, String key) {
		String value = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle bundle = info.metaData;
			// Bundle.getString yields null for an absent key, so the result can be null even
			// though it starts as the empty string.
			value = bundle.getString(key);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 给指定的文件授权chmod 644：安装程序可读，其他应用不可写
	 * 
	 * @param file
	 */
	public static void chmod(String file) {
		try {
			String[] command = { "chmod", "644", file };
			Logger.info("command = chmod 644 " + file);
			Runtime runtime = Runtime.getRuntime();
			// exec starts the process and returns without waiting for chmod to finish or checking
			// its exit status.
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void startApp(Context ctx, String pkg) {
		PackageManager pm = ctx.getPackageManager();
		Intent i = pm.getLaunchIntentForPackage(pkg);
		// A package with no launcher activity gives null here, and then nothing is started.
		if (i != null) {
			ctx.startActivity(i);
		}
	}

}
