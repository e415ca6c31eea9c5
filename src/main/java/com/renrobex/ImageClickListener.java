/*
 * Handles taps on the home page's top images using the BannerItem that showTopImages stored in the
 * view's tag. A detail URL opens the app info screen; otherwise a target URL opens a titled web
 * page.
 */
package com.renrobex;

import android.text.TextUtils;
import android.view.View;

import unnamed.BannerItem;
import unnamed.Logger;

final class ImageClickListener implements View.OnClickListener {
	final HomePageView owner;
	
	ImageClickListener(HomePageView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		BannerItem item = (BannerItem) v.getTag();
		Logger.info(item.detailUrl);
		if (!TextUtils.isEmpty(item.detailUrl)) {
			Navigation.openAppInfo(owner.getContext(), item.detailUrl);
		} else if (!TextUtils.isEmpty(item.targetUrl)) {
			Navigation.openWebPage(owner.getContext(), item.targetUrl, item.title);
		}
	}
}
