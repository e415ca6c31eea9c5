/*
 * Receives the home banner list and passes it to HomePageView.showBanners; a null response, or a
 * null or empty array, leaves the slider untouched.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;

import unnamed.NewsListResponse;

final class BannerCallback extends ResponseCallback {
	final HomePageView owner;
	
	BannerCallback(HomePageView owner, Type type) {
		super(type);
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(Object response) {
		NewsListResponse rsp = (NewsListResponse) response;
		if (rsp != null && rsp.items != null && rsp.items.length > 0) {
			HomePageView.showBanners(owner, rsp.items);
		}
	}
}
