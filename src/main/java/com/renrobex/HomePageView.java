/*
 * Home tab combining a banner slider, up to four top images and a paged app grid inside a
 * pull-to-refresh scroll view. The constructor fires three separate requests, one per content id,
 * and their callbacks fill the view through the static show methods and the adapter. The pull
 * footer starts disabled; AppPageCallback enables it when more pages exist, and RefreshListener
 * then asks for currentPage + 1. While the view is attached to a window, its download listener
 * stays registered with the download manager so visible cells track download progress.
 */
package com.renrobex;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import kf156.appdownload.DownloadManager;
import kf156.appdownload.TaskEventHandler;
import kf156.network.http.HomeApi;
import kf156.widget.autoslide.AutoSlideView;

import unnamed.BannerItem;
import unnamed.ImageLoader;
import unnamed.NewsItem;
import unnamed.ScreenUtils;
import unnamed.SoftwareItem;

public final class HomePageView extends BaseLoadingView implements OnItemClickListener {
	/**
	 * Last page index reported by the server; it starts at 1 for the first request.
	 */
	int currentPage = 1;
	PullToRefreshScrollView refreshView;
	GridView gridView;
	AppListAdapter adapter;
	AutoSlideView bannerSlider;
	private int bannerId;
	private int topImageId;
	private int appListId;
	
	/**
	 * Kept in a field so the same instance is both registered and unregistered.
	 */
	private TaskEventHandler downloadListener = new AppDownloadListener(HomePageView.this);
	
	public HomePageView(Context context, int bannerId, int topImageId, int appListId) {
		super(context);
		this.bannerId = bannerId;
		this.topImageId = topImageId;
		this.appListId = appListId;
		inflate(context, R.layout.view_new, this);
		refreshView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		// Pulling stays off until the first page reply says there are more pages.
		refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		refreshView.setOnRefreshListener(new RefreshListener(HomePageView.this));
		
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new AppListAdapter(getContext());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		// The matching hideLoading call is in AppPageCallback.onRequestFinished, so only the
		// app-list request ends the loading state, not the banner or top-image requests.
		showLoading();
		HomeApi.fetchList(this.bannerId, new BannerCallback(HomePageView.this, new BannerTypeToken(HomePageView.this).getType()));
		HomeApi.fetchList(this.topImageId, new TopImageCallback(HomePageView.this, new TopImageTypeToken(HomePageView.this).getType()));
		loadPage(currentPage);
	}
	
	final void loadPage(int page) {
		HomeApi.fetchPagedList(appListId, page, new AppPageCallback(HomePageView.this, new AppListTypeToken(HomePageView.this).getType()));
	}
	
	static void showTopImages(HomePageView homeView, BannerItem[] items) {
		// Only four slots exist: items past the fourth are ignored, and a null item leaves its
		// slot unchanged.
		int[] ids = new int[] { R.id.img1, R.id.img2, R.id.img3, R.id.img4 };
		ImageClickListener listener = new ImageClickListener(homeView);
		for (int i = 0; i < ids.length && i < items.length; i++) {
			if (items[i] != null) {
				ImageView imageView = (ImageView) homeView.findViewById(ids[i]);
				ImageLoader.getInstance().displayImage(items[i].imgUrl, imageView);
				imageView.setTag(items[i]);
				imageView.setOnClickListener(listener);
			}
		}
	}
	
	static void showBanners(HomePageView homeView, NewsItem[] items) {
		homeView.bannerSlider = (AutoSlideView) homeView.findViewById(R.id.autoSlideView);
		int width = ScreenUtils.getScreenWidth();
		// The banner height keeps a 720:300 ratio to the screen width, so a width of 1080 gives
		// 1080 * 300 / 720 = 450.
		int height = width * 300 / 720;
		homeView.bannerSlider.setImageSize(width, height);
		homeView.bannerSlider.reset();
		ArrayList<String> pages = new ArrayList<String>();
		for (NewsItem item : items) {
			pages.add(item.imgUrl);
		}
		homeView.bannerSlider.setImageUrls(pages);
		homeView.bannerSlider.setOnItemClickListener(new BannerClickListener(homeView, items));
	}
	
	@Override
	public final boolean isEmpty() {
		return false;
	}
	
	@Override
	public final void scrollToTop() {
		if (refreshView != null) {
			refreshView.getRefreshableView().scrollTo(0, 0);
		}
	}
	
	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();
		DownloadManager.registerHandler(downloadListener);
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DownloadManager.unregisterHandler(downloadListener);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SoftwareItem item = (SoftwareItem) parent.getItemAtPosition(position);
		Navigation.openAppInfo(getContext(), item.detailUrl);
	}
	
}
