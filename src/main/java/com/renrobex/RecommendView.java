/*
 * Builds a recommendation page: a banner slider above a grid of apps, inside a pull-to-refresh
 * scroll view. Construction sends two requests, one for the banner list under bannerId and one for
 * page 1 of the app list under appListId, and their callbacks fill the slider and the grid. Paging
 * runs through the shared page counter, which the list callback sets and the refresh listener
 * reads. A download handler refreshes the visible rows while the view is attached to a window.
 */
package com.renrobex;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import kf156.appdownload.DownloadManager;
import kf156.appdownload.TaskEventHandler;
import kf156.network.http.HomeApi;
import kf156.widget.autoslide.AutoSlideView;

import unnamed.NewsItem;
import unnamed.ScreenUtils;
import unnamed.SoftwareItem;

public final class RecommendView
        extends BaseLoadingView
        implements AdapterView.OnItemClickListener {
    AppListAdapter adapter;
    AutoSlideView slideView;
    int itemCount = 0;
    /**
     * Index of the last page received; it starts at 1 for the first request.
     */
    int page = 1;
    PullToRefreshScrollView refreshLayout;
    private int bannerId;
    private TaskEventHandler downloadListener = new RecommendDownloadListener(this);
    private int appListId;
    GridView gridView;

    public RecommendView(Context context, int bannerId, int appListId) {
        super(context);
        this.bannerId = bannerId;
        this.appListId = appListId;
        inflate(context, R.layout.view_recommend, this);
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // Pulling stays off until the first page reports that more pages exist.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        refreshLayout.setOnRefreshListener(new RecommendRefreshListener(this));
        gridView = (GridView) findViewById(R.id.gridView);
        adapter = new AppListAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        showLoading();
        RecommendCallback callback = new RecommendCallback(this);
        RecommendBannerCallback httpCallback = new RecommendBannerCallback(this, callback.getType());
        HomeApi.fetchList(this.bannerId, httpCallback);
        loadPage(page);
    }

    final void loadPage(int pageIndex) {
        RecommendListCallback listCallback = new RecommendListCallback(this);
        RecommendListHttpCallback httpCallback = new RecommendListHttpCallback(this, listCallback.getType());
        HomeApi.fetchPagedList(appListId, pageIndex, httpCallback);
    }

    static void showBanners(RecommendView view, NewsItem[] items) {
        view.slideView = (AutoSlideView) view.findViewById(R.id.autoSlideView);
        int width = ScreenUtils.getScreenWidth();
        // banner keeps a 720x300 aspect ratio
        int height = width * 300 / 720;
        // On a 1080-pixel-wide screen the banner is 1080 * 300 / 720 = 450 pixels tall;
        // multiplying before dividing keeps the integer division from truncating early.
        view.slideView.setImageSize(width, height);
        view.slideView.reset();
        ArrayList<String> imageUrls = new ArrayList<>();
        for (NewsItem item : items) {
            imageUrls.add(item.imgUrl);
        }

        view.slideView.setImageUrls(imageUrls);
        // The listener gets the same array the URLs came from, so a slide's position indexes its
        // NewsItem.
        view.slideView.setOnItemClickListener(new SlideItemClickListener(view, items));
    }

    @Override
    public final boolean isEmpty() {
        // Always reports non-empty, whether or not any item has loaded.
        return false;
    }

    @Override
    public final void scrollToTop() {
        if (refreshLayout != null) {
            refreshLayout.getRefreshableView().scrollTo(0, 0);
        }

    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration and removal use the same handler instance, so task updates reach the grid
        // only while the view is in a window.
        DownloadManager.registerHandler(downloadListener);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.unregisterHandler(downloadListener);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped app's detail URL opens its info screen.
        SoftwareItem item = (SoftwareItem) parent.getItemAtPosition(position);
        Navigation.openAppInfo(getContext(), item.detailUrl);
    }
}
