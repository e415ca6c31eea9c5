/*
 * Saves the application context in a static field on start and hands it to ToastUtils;
 * getAppContext returns null until onCreate has run.
 */
package kf156.application;

import android.app.Application;
import android.content.Context;

import unnamed.ToastUtils;

public class Kf156Application extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Kf156Application.appContext = this.getApplicationContext();
        ToastUtils.init(Kf156Application.appContext);
    }
}
