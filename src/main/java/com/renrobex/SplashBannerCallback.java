/*
 * Fills the splash banner list from the ad response and refreshes the pager. Banners with an empty
 * image URL are dropped, and the adapter is notified only when the count is above zero. The
 * activity is told the request ended through onBannersLoaded, called from onRequestFinished.
 */
package com.renrobex;

import android.text.TextUtils;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;
import kf156.widget.ViewPagerAdapter;
import unnamed.AdResponse;
import unnamed.BannerAd;

final class SplashBannerCallback extends ResponseCallback {
    private final ViewPagerAdapter pagerAdapter;
    final SplashActivity activity;

    SplashBannerCallback(SplashActivity activity, Type type, ViewPagerAdapter pagerAdapter) {
        super(type);
        this.activity = activity;
        this.pagerAdapter = pagerAdapter;
    }

    public final void onRequestFinished() {
        super.onRequestFinished();
        this.activity.onBannersLoaded();
    }

    public final void onSuccess(Object result) {
        AdResponse adResponse = (AdResponse) result;
        if (adResponse != null && adResponse.count > 0) {
            for (BannerAd bannerAd : adResponse.items) {
                if (!TextUtils.isEmpty(bannerAd.imgUrl)) {
                    this.activity.pages.add(bannerAd);
                }
            }

            this.pagerAdapter.notifyDataChanged();
        }
    }
}
