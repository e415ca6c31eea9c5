/*
 * Android service that hosts the download engine: onBind creates one DownloadBinder on the first
 * bind and returns that same binder to every later caller. It keeps a Wi-Fi connected flag, read
 * once in onCreate from the connectivity service, and registers WifiStateReceiver for
 * network-state broadcasts. updateWifiState applies a new flag value: when connected, waiting
 * tasks are started; when disconnected, running Wi-Fi-only tasks are moved back to waiting.
 * onDestroy detaches the service from DownloadManager and unregisters its own receiver and the
 * binder's two package receivers.
 */
package kf156.appdownload;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import java.util.ArrayList;

import unnamed.Logger;

public class AppDownloadService extends Service {

	private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

	IBinder binder;
	boolean wifiConnected;

	/**
	 * With no binder yet, only the flag is stored and no task is touched.
	 */
	static void updateWifiState(AppDownloadService service, boolean connected) {
		service.wifiConnected = connected;
		if (service.binder != null) {
			DownloadBinder downloadBinder = (DownloadBinder) service.binder;
			if (service.wifiConnected) {
				downloadBinder.startWaitingTasks();
			} else {
				// 遍历副本，因为转为等待状态时会从运行队列中移除任务
				synchronized (downloadBinder.taskLock) {
					for (DownloadTask task : new ArrayList<DownloadTask>(
							downloadBinder.runningTasks.values())) {
						// Only Wi-Fi-only tasks are parked; other running tasks keep going.
						if (task.info.wifiOnly) {
							downloadBinder.markTaskWaiting(task.info);
						}
					}
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind gets the same binder, so task queues and registered handlers outlive
		// individual clients for as long as the service lives.
		if (binder == null) {
			binder = new DownloadBinder(this, getApplicationContext());
		}
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		if (null != connectivityManager) {
			NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
			if (null != infos) {
				for (int i = 0; i < infos.length; i++) {
					// Matches on the network type name; the first connected Wi-Fi entry ends the
					// search, and with no connectivity service the flag starts false.
					if (infos[i].getTypeName().equals("WIFI")) {
						if (infos[i].isConnected()) {
							isConnected = true;
							break;
						}
					}
				}
			}
		}
		wifiConnected = isConnected;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		DownloadManager.getInstance().clearService();
		unregisterReceiver(wifiReceiver);
		// The binder registered these two receivers on the application context, so they are
		// unregistered there, and only if a binder was ever created.
		if (binder != null) {
			getApplicationContext().unregisterReceiver(((DownloadBinder) binder).packageAddedReceiver);
			getApplicationContext().unregisterReceiver(((DownloadBinder) binder).packageInstalledReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		Logger.error(intent);
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {

		return super.onUnbind(intent);
	}
}
