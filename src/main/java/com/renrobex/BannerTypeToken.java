/*
 * Captures the generic response type of the banner list so that BannerCallback can be built with
 * it.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.NewsListResponse;
import unnamed.TypeReference;

final class BannerTypeToken extends TypeReference<BaseResponse<NewsListResponse>> {
	final HomePageView owner;
	
	BannerTypeToken(HomePageView owner) {
		super();
		this.owner = owner;
	}
}
