/*
 * Builds query parameters for the server and sends each request through one shared HomeApi
 * instance. Most requests start from commonParams, which gathers the channel, device id, IMSI,
 * network and SIM details, model, screen size, app version and an act code. Paging, category and
 * software helpers add further fields on top of that. The URL comes from a system property with a
 * built-in default, and results reach the caller through the given ResponseCallback.
 */
package kf156.network.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renrobex.Navigation;

import kf156.application.Kf156Application;

import unnamed.AppUtils;
import unnamed.CategoryDetailResponse;
import unnamed.FirstLaunchChecker;
import unnamed.NetworkState;
import unnamed.PhoneInfo;
import unnamed.RequestParams;
import unnamed.SoftwareListResponse;
import unnamed.UpdateInfo;
import unnamed.UrlUtils;
import unnamed.Logger;
import unnamed.ScreenUtils;

public final class HomeApi extends AsyncHttpBaseAPI {
    /**
     * Built when the class is first used, and it takes the application context at that moment, so
     * first use must come after Kf156Application.onCreate has set it.
     */
    private static HomeApi instance = new HomeApi();

    public HomeApi() {
        super(Kf156Application.getAppContext());
    }

    // 服务器地址：系统属性 renrobex.server，未设置时为默认地址
    static String server() {
        return System.getProperty("renrobex.server", "http://203.0.113.10:8012/gc/home.ashx");
    }

    /**
     * The act values used in this class are 710 for software actions, 802 for search, 900 for
     * feedback and 910 for package info. The device id is sent under both deviceid and imei.
     */
    private static RequestParams commonParams(int act) {
        RequestParams params = new RequestParams();
        params.put("chl", Navigation.channel);
        params.put("deviceid", FirstLaunchChecker.getDeviceId());
        params.put("imei", FirstLaunchChecker.getDeviceId());
        params.put("imsi", PhoneInfo.get(Kf156Application.getAppContext()).imsi);
        Context context = Kf156Application.getAppContext();
        NetworkState networkState = new NetworkState();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        networkState.operator = telephonyManager.getNetworkOperator();
        networkState.operatorName = telephonyManager.getNetworkOperatorName();
        int networkType = telephonyManager.getNetworkType();
        // The SIM type is derived from the network type: UMTS gives USIM, GPRS or EDGE give SIM,
        // and any other type, including an unknown one, gives UIM.
        if (networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
            networkState.simType = "USIM";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_GPRS) {
            networkState.simType = "SIM";
        } else if (networkType == TelephonyManager.NETWORK_TYPE_EDGE) {
            networkState.simType = "SIM";
        } else {
            networkState.simType = "UIM";
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network, netType and connected are not set here.
        if (activeNetworkInfo != null) {
            int type = activeNetworkInfo.getType();
            String typeName;
            // Wi-Fi reports the system's type name, mobile networks are grouped by generation, and
            // any other connection reports Unknown.
            if (type == ConnectivityManager.TYPE_WIFI) {
                typeName = activeNetworkInfo.getTypeName();
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // Mobile network subtypes grouped by generation
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        typeName = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        typeName = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        typeName = "4G";
                        break;
                    default:
                        typeName = "Unknown";
                        break;
                }
            } else {
                typeName = "Unknown";
            }
            networkState.netType = typeName;
            networkState.connected = activeNetworkInfo.isConnected();
        }
        String netType = networkState.netType;
        // TextUtils.isEmpty covers both null and empty, so when nothing filled netType the
        // PhoneInfo value is sent instead.
        params.put("net", TextUtils.isEmpty(netType) ? PhoneInfo.get(Kf156Application.getAppContext()).netType : netType);
        params.put("model", PhoneInfo.get(Kf156Application.getAppContext()).model);
        // Sent as width x height, e.g. 720x1280.
        params.put("res", ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getScreenHeight());
        params.put("ver", AppUtils.getVersionName());
        params.put("act", String.valueOf(act));
        return params;
    }

    /**
     * Software actions share act 710 and differ by type: likeApp sends 1 and trampleApp sends 2.
     */
    private static RequestParams softParams(int softid, int type) {
        RequestParams params = commonParams(710);
        params.put("softid", String.valueOf(softid));
        params.put("type", String.valueOf(type));
        return params;
    }

    /**
     * pi is the page index and ps the page size. Callers here pass 20, except searchApps, which
     * asks for page 1 with 50.
     */
    private static RequestParams pagedParams(int act, int pageIndex, int pageSize) {
        RequestParams params = commonParams(act);
        params.put("pi", String.valueOf(pageIndex));
        params.put("ps", String.valueOf(pageSize));
        return params;
    }

    private static RequestParams categoryParams(int act, int pageIndex, int categoryId, int subcategoryId) {
        RequestParams params = pagedParams(act, pageIndex, 20);
        params.put("cateid", String.valueOf(categoryId));
        params.put("subcateid", String.valueOf(subcategoryId));
        return params;
    }

    /**
     * Logs the full URL and then sends the request. The parameters are built twice, so device and
     * network state are read once for each.
     */
    public static void fetchCategoryList(int act, int pageIndex, int categoryId, int subcategoryId, final ResponseCallback<CategoryDetailResponse> callback) {
        Logger.warn(UrlUtils.buildUrl(server(), categoryParams(act, pageIndex, categoryId, subcategoryId)));
        instance.request(server(), categoryParams(act, pageIndex, categoryId, subcategoryId), callback);
    }

    public static <T> void fetchPagedList(int act, int pageIndex, final ResponseCallback<T> callback) {
        instance.request(server(), pagedParams(act, pageIndex, 20), callback);
    }

    public static <T> void fetchList(int act, final ResponseCallback<T> callback) {
        instance.request(server(), commonParams(act), callback);
    }

    /**
     * The URL is used as given with no parameters, so none of the device fields are added.
     */
    public static <T> void fetchFromUrl(String url, final ResponseCallback<T> callback) {
        instance.request(url, null, callback);
    }

    public static void fetchPackageInfo(final ResponseCallback<UpdateInfo> callback) {
        RequestParams params = commonParams(910);
        // Adds this app's own package name to act 910.
        params.put("packagename", Kf156Application.getAppContext().getPackageName());
        instance.request(server(), params, callback);
    }

    public static void trampleApp(int softId, final ResponseCallback<Object> callback) {
        instance.request(server(), softParams(softId, 2), callback);
    }

    public static void searchApps(String keyword, final ResponseCallback<SoftwareListResponse> callback) {
        RequestParams params = pagedParams(802, 1, 50);
        params.put("keyword", keyword);
        instance.request(server(), params, callback);
    }

    public static void likeApp(int softId, final ResponseCallback<Object> callback) {
        instance.request(server(), softParams(softId, 1), callback);
    }

    public static void sendFeedback(String content, final ResponseCallback<Object> callback) {
        RequestParams params = commonParams(900);
        params.put("msg", content);
        instance.request(server(), params, callback);
    }
}
