/*
 * Builds a new Apache HttpClient on each call, with 60-second connect and read timeouts, and adds
 * the system default proxy when the current network type names a WAP connection. The network type
 * comes from FirstLaunchChecker, read with the application context.
 */
package unnamed;

import android.net.Proxy;

import kf156.application.Kf156Application;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientFactory {

	/**
	 * Both timeouts are in milliseconds.
	 */
	private static int connectTimeout = 60000;
	private static int socketTimeout = 60000;

	public static HttpClient newHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);

		HttpClient httpClient = new DefaultHttpClient(httpParams);

		String networkType = FirstLaunchChecker.getNetworkType(Kf156Application.getAppContext());

		// A substring match that ignores case, so any type containing "wap" counts.
		boolean cmwap = networkType.toLowerCase().indexOf("wap") >= 0;

		// 如果是CMWAP
		if (cmwap) {
			// 设置代理
			String proxyHost = Proxy.getDefaultHost();
			// 如果有设置代理
			if (proxyHost != null && !proxyHost.equals("")) {
				// The proxy is set only when a default host exists; otherwise the client connects
				// directly even on a WAP network.
				HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}

		return httpClient;
	}
}
