/*
 * Launch screen with a vertical pager of splash banners. On the first launch it shows an
 * introduction dialog instead of loading anything, with a button listener and a dismiss listener
 * attached. On later launches it shows the loading view and requests the splash banners and the
 * package info, giving the banner callback the pager adapter. Every touch passes through a gesture
 * detector. An upward fling while on the pager page at index pages.size() opens the main activity.
 */
package com.renrobex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.ArrayList;

import kf156.network.http.HomeApi;
import kf156.widget.VerticalViewPager;

import unnamed.AppUtils;
import unnamed.BannerAd;
import unnamed.FirstLaunchChecker;
import unnamed.ScreenUtils;
import unnamed.DownloadTask;
import unnamed.UpdateInfo;

public class SplashActivity extends BaseActivity implements OnGestureListener {
	/**
	 * onFling allows leaving only when the pager's current index equals this list's size.
	 */
	ArrayList<BannerAd> pages = new ArrayList<BannerAd>();
	
	VerticalViewPager viewPager;
	View.OnClickListener clickListener = new SplashBannerClickListener(SplashActivity.this);
	
	private GestureDetector gestureDetector;
	
	static void showUpdateDialog(SplashActivity activity, UpdateInfo info) {
		DownloadConfirmListener confirmListener = new DownloadConfirmListener(activity, info);
		new AlertDialog.Builder(activity).setTitle("发现新版本" + info.versionName).setMessage(info.content)
				.setPositiveButton("确定升级", confirmListener).setNegativeButton("取消", null).create()
				.show();
	}
	
	static void showUpdateProgressDialog(SplashActivity activity, String fileName, String url) {
		DownloadTask dialog = new DownloadTask(activity, "版本更新", url, fileName);
		dialog.setListener(new UpdateCallback(activity, dialog));
		dialog.start();
	}
	
	/**
	 * 记录用户已确认启动说明，之后的启动直接加载广告页
	 */
	final void markConfirm() {
		FirstLaunchChecker.setLaunched();
	}
	
	final void onBannersLoaded() {
		hideLoading();
	}
	
	/**
	 * 服务器上的版本号比本应用新时提示升级
	 */
	final void checkVersion(UpdateInfo info) {
		// versionCode arrives as a string; a non-numeric value makes parseInt throw
		// NumberFormatException. Example: "12" against an installed code of 11 shows the dialog.
		if (info != null && Integer.parseInt(info.versionCode) > AppUtils.getVersionCode()) {
			showUpdateDialog(this, info);
		}
	}
	
	final void downloadApk(String fileName, String url) {
		showUpdateProgressDialog(this, fileName, url);
	}
	
	static void openWifiSettings(SplashActivity activity) {
		try {
			Intent intent;
			// SDK_INT above 10 uses the WIFI_SETTINGS action; older releases target the settings
			// app's wireless screen by component name. Any failure to start is caught and only
			// printed.
			if (Build.VERSION.SDK_INT > 10) {
				intent = new Intent("android.settings.WIFI_SETTINGS");
			} else {
				intent = new Intent();
				intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
				intent.setAction("android.intent.action.VIEW");
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every touch first; when it reports the event handled, normal
		// dispatch to the views is skipped.
		return gestureDetector.onTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		viewPager = (VerticalViewPager) findViewById(R.id.viewPager);
		
		BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(SplashActivity.this);
		viewPager.setAdapter(pagerAdapter);
		
		// dispatchTouchEvent uses the detector without a null check, so it has to exist before any
		// touch arrives.
		gestureDetector = new GestureDetector(this, this);
		if (!FirstLaunchChecker.hasLaunched()) {
			final Dialog dialog = new Dialog(SplashActivity.this, R.style.Dialog);
			dialog.setContentView(R.layout.splash_dialog);
			((Button) dialog.findViewById(R.id.dialog_btn)).setOnClickListener(new ConfirmDismissListener(SplashActivity.this, dialog));
			dialog.setOnDismissListener(new FinishOnDismissListener(SplashActivity.this));
			
			int padding = ScreenUtils.dpToPx(20.0F);
			Window window = dialog.getWindow();
			window.getDecorView().setPadding(padding, 0, padding, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
			
			dialog.show();
		} else {
			// The loading view stays up until onBannersLoaded hides it.
			showLoading();
			HomeApi.fetchList(100, new SplashBannerCallback(SplashActivity.this, new SplashBannerTypeToken(SplashActivity.this).getType(), pagerAdapter));
			HomeApi.fetchPackageInfo(new SplashInfoCallback(SplashActivity.this, new SplashInfoTypeToken(SplashActivity.this).getType()));
		}
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Both the end page and an upward swipe are needed. e1.getY() - e2.getY() > 120 means the
		// finger moved up more than 120 pixels, so going from 800 to 650 gives 150 and qualifies.
		if (viewPager.getCurrentItem() == pages.size()) {
			if (e1.getY() - e2.getY() > 120) {
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				// The slide-up transition is set right after startActivity and before finish.
				SplashActivity.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
				finish();
			}
		}
		// Returns false even after launching, so the fling is never reported as consumed.
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
