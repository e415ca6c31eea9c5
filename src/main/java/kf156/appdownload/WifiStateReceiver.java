/*
 * Reports to the download service whether the network described in each received broadcast is
 * connected.
 */
package kf156.appdownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 通知下载服务WIFI的连接状态
 */
final class WifiStateReceiver extends BroadcastReceiver {

	final AppDownloadService service;

	WifiStateReceiver(AppDownloadService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		// A missing NetworkInfo extra counts as disconnected, so the service is told false instead
		// of the receiver failing.
		AppDownloadService.updateWifiState(service, info != null && info.isConnected());
	}
}
