/*
 * Captures the generic response type of the top-image list so that TopImageCallback can be built
 * with it.
 */
package com.renrobex;

import unnamed.BannerResponse;
import unnamed.BaseResponse;
import unnamed.TypeReference;

final class TopImageTypeToken extends TypeReference<BaseResponse<BannerResponse>> {
	final HomePageView owner;
	
	TopImageTypeToken(HomePageView owner) {
		super();
		this.owner = owner;
	}
}
