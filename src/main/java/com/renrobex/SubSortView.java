package com.renrobex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import kf156.network.http.HomeApi;
import unnamed.CategoryDetailResponse;
import unnamed.SoftwareItem;

/**
 * Paged grid for one category and sub category, with pull-down refresh and pull-up loading.
 */
public final class SubSortView extends LinearLayout implements AdapterView.OnItemClickListener {
    int action;
    /**
     * Holds the page number the server reported last; the next page is this plus one.
     */
    int pageIndex;
    int sortId;
    int subSortId;
    private AppListAdapter adapter;
    PullToRefreshGridView gridView;

    public SubSortView(Context context, int action, int sortId, int subSortId) {
        super(context);
        this.action = action;
        this.sortId = sortId;
        this.subSortId = subSortId;
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_subsort, this);
        this.gridView = (PullToRefreshGridView) this.findViewById(R.id.gridView);
        // Starts in BOTH mode; setData narrows it to pulling down once the last page has arrived.
        this.gridView.setMode(PullToRefreshBase.Mode.BOTH);
        this.gridView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        this.gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
        this.gridView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");
        // Pulling down reloads page 1; pulling up asks for the next page.
        this.gridView.setOnRefreshListener(new SubSortRefreshListener(this));
        this.adapter = new AppListAdapter(this.getContext());
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
    }

    /**
     * Each request gets a new callback built with the detail-response type token.
     */
    final void loadPage(int page) {
        SubSortCallback callback = new SubSortCallback(this, (new SubSortTypeToken(this)).getType());
        HomeApi.fetchCategoryList(this.action, page, this.sortId, this.subSortId, callback);
    }

    public final void refreshComplete() {
        if (this.gridView != null) {
            // Shows the refreshing header and loads the first page; does nothing if the grid was
            // never found.
            this.gridView.setRefreshing();
            loadPage(1);
        }
    }

    /**
     * Page 1 replaces the list and any later page appends to it, so a refresh clears old rows.
     */
    public final void setData(CategoryDetailResponse data) {
        this.pageIndex = data.pageIndex;
        if (this.pageIndex == 1) {
            this.adapter.setItems(data.softs);
        } else {
            this.adapter.appendItems(data.softs);
        }

        // On the last page, only pulling down to refresh stays on.
        if (data.isLast()) {
            this.gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // Otherwise pulling down refreshes and pulling up loads the next page.
            this.gridView.setMode(PullToRefreshBase.Mode.BOTH);
            this.gridView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
            this.gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
            this.gridView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
        }

    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SoftwareItem item = (SoftwareItem) parent.getItemAtPosition(position);
        Navigation.openAppInfo(this.getContext(), item.detailUrl);
    }
}
