/*
 * Opens whatever a tapped banner slide points to. A slide with a detail URL opens the app info
 * screen, one with only a target URL opens a web page titled with the slide's title, and one with
 * neither does nothing.
 */
package com.renrobex;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import unnamed.NewsItem;

final class SlideItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendView owner;
    private final NewsItem[] slides;

    SlideItemClickListener(RecommendView recommendView, NewsItem[] items) {
        owner = recommendView;
        slides = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null entry in the array is ignored.
        if (slides[position] == null) {
            return;
        }
        String url = slides[position].detailUrl;
        if (!TextUtils.isEmpty(url)) {
            Navigation.openAppInfo(owner.getContext(), slides[position].detailUrl);
        } else {
            url = slides[position].targetUrl;
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Navigation.openWebPage(owner.getContext(), slides[position].targetUrl, slides[position].title);
        }
    }
}
