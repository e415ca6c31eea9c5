/*
 * Captures the generic response type of the paged app list so that AppPageCallback can be built
 * with it.
 */
package com.renrobex;

import unnamed.BaseResponse;
import unnamed.SoftwareListResponse;
import unnamed.TypeReference;

final class AppListTypeToken extends TypeReference<BaseResponse<SoftwareListResponse>> {
	final HomePageView owner;
	
	AppListTypeToken(HomePageView owner) {
		super();
		this.owner = owner;
	}
}
