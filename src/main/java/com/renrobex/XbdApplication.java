/*
 * At startup, chooses where the image cache and app downloads are stored and records the choice in
 * storageMounted. With external storage mounted, both go under an xbd folder there; otherwise they
 * go under the app's internal cache directory.
 */
package com.renrobex;

import android.os.Environment;

import kf156.application.Kf156Application;
import kf156.appdownload.DownloadManager;

import unnamed.ImageLoader;

public class XbdApplication extends Kf156Application {
	public static boolean storageMounted;
	
	@Override
	public void onCreate() {
		super.onCreate();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			storageMounted = true;
			ImageLoader.setCacheDir(Environment.getExternalStorageDirectory() + "/xbd/cache/");
			DownloadManager.setDownloadDir(Environment.getExternalStorageDirectory() + "/xbd/app/");
		} else {
			storageMounted = false;
			String dir = getCacheDir().getPath();
			ImageLoader.setCacheDir(dir + "/xbd/cache/");
			// Without external storage, downloads go straight into the cache directory rather than
			// into an xbd/app subfolder.
			DownloadManager.setDownloadDir(dir + "/");
		}
	}
}
