package com.renrobex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import catalogue.CatalogueServer;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;
import kf156.appdownload.AppDownloadService;
import kf156.appdownload.DownloadManager;
import kf156.appdownload.TaskStore;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import unnamed.ImageLoader;
import unnamed.ImageManager;

/**
 * Robolectric starts this in place of XbdApplication. It does the phone's part before the app
 * starts: the catalogue server runs on 127.0.0.1, and binding the app's own AppDownloadService
 * reaches it. It also clears what the app keeps in static fields, since one JVM runs many tests.
 */
public class TestXbdApplication extends XbdApplication {
    @Override
    public void onCreate() {
        // Starts the shared server before anything in the app can ask it for data.
        CatalogueServer.shared();
        // Static singletons outlive a test in one JVM; clearing them makes each test build fresh
        // ones.
        clear(DownloadManager.class, "instance");
        clear(TaskStore.class, "instance");
        clear(ImageLoader.class, "instance");
        clear(ImageManager.class, "downloader");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The phone is on mobile data with Wi-Fi down, and mobile is the active network.
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // Built and registered before super.onCreate, so a bind made while the app starts reaches
        // this service.
        AppDownloadService service = Robolectric.buildService(AppDownloadService.class).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, AppDownloadService.class), service.onBind(new Intent()));
        super.onCreate();
        // Set after super.onCreate so they win over anything it assigns; cached hot words are
        // cleared so each test fetches its own.
        Navigation.preferences = new unnamed.PrefsStore(this, "xbd");
        Navigation.hotwords = null;
    }

    /** Runs the main thread's work until the condition holds, as replies arrive from other threads. */
    static void idleUntil(BooleanSupplier condition) {
        // Gives up after 15 s, checking every 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Replies from other threads post to the main looper, so it is idled before every
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Another web server on 127.0.0.1, answering every path with the handler; stop it after use. */
    static HttpServer serve(HttpHandler handler) throws IOException {
        // Port 0 picks a free port; url reads back the one chosen.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        return server;
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** A network of the phone, named as Android names it. */
    static NetworkInfo network(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // Sets the name getTypeName returns, such as "MOBILE" or "WIFI".
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // A null receiver sets the static field; a missing field fails the test at once.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
