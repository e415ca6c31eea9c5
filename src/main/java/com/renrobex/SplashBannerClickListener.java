/*
 * Acts on a tap on the splash banner that is currently shown.
 */
package com.renrobex;

import android.view.View;

import unnamed.BannerAd;

final class SplashBannerClickListener implements View.OnClickListener {
    final SplashActivity activity;

    SplashBannerClickListener(final SplashActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        int index = this.activity.viewPager.getCurrentItem();
        // page 0 is the loading placeholder, banners start at page 1
        if (index > 0) {
            BannerAd item = (BannerAd) this.activity.pages.get(index - 1);
            // Action 1 opens the target URL as an in-app web page, action 2 opens it as an app
            // detail page, and any other action does nothing.
            switch (item.action) {
                case 1:
                    Navigation.openWebPage(this.activity, item.targetUrl, "小霸道游戏中心");
                    break;
                case 2:
                    Navigation.openAppInfo(this.activity, item.targetUrl);
            }
        }
    }
}
