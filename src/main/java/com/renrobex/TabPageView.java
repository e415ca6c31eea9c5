/*
 * Base for loading views that own a row of tabs. Subclasses build the row in createTabLayout, and
 * getTabLayout calls it on the first request and returns the same ViewGroup afterward. All tab
 * buttons share one square layout-params object of 40 dp on each side, created on first use.
 */
package com.renrobex;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.Logger;
import unnamed.ScreenUtils;

public abstract class TabPageView extends BaseLoadingView {
	private ViewGroup tabLayout;
	private LinearLayout.LayoutParams tabParams;

	public TabPageView(Context context) {
		super(context);
	}

	@Override
	public abstract void scrollToTop();


	abstract ViewGroup createTabLayout();

	/**
	 * 返回键先交给页面处理，默认不做处理
	 */
	public void handleBack() {
	}

	final LinearLayout.LayoutParams getTabButtonParams() {
		if (tabParams == null) {
			int length=ScreenUtils.dpToPx(40.0F);
			tabParams = new LinearLayout.LayoutParams(length, length);
		}
		return tabParams;
	}

	public final ViewGroup getTabLayout() {
		Logger.warn("tabLayout==null ? "+(tabLayout==null));
		if (tabLayout == null) {
			tabLayout = createTabLayout();
		}
		return tabLayout;
	}
}
