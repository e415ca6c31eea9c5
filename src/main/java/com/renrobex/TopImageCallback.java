/*
 * Receives the top-image list and passes it to HomePageView.showTopImages; a null response, or a
 * null or empty array, leaves the images unset.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;

import unnamed.BannerResponse;

final class TopImageCallback extends ResponseCallback {
	final HomePageView owner;
	
	TopImageCallback(HomePageView owner, Type type) {
		super(type);
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(Object response) {
		BannerResponse rsp = (BannerResponse) response;
		if (rsp != null && rsp.items != null && rsp.items.length > 0) {
			HomePageView.showTopImages(owner, rsp.items);
		}
	}
}
