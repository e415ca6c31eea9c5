/*
 * Opens the tapped banner: a detail URL opens the app info screen, otherwise a target URL opens a
 * web page titled with the banner's title. A null entry, or two empty URLs, does nothing.
 */
package com.renrobex;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import unnamed.NewsItem;

final class BannerClickListener implements OnItemClickListener {
	final HomePageView owner;
	/**
	 * The same array whose image URLs were given to the slider, so click positions index it
	 * directly.
	 */
	private final NewsItem[] banners;
	
	BannerClickListener(HomePageView owner, final NewsItem[] banners) {
		this.banners = banners;
		this.owner = owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (banners[position] != null) {
			if (!TextUtils.isEmpty(banners[position].detailUrl)) {
				Navigation.openAppInfo(owner.getContext(), banners[position].detailUrl);
			} else if (!TextUtils.isEmpty(banners[position].targetUrl)) {
				Navigation.openWebPage(owner.getContext(), banners[position].targetUrl, banners[position].title);
			}
		}
	}
}
