/*
 * Shows one app type's list as a paged grid inside a pull-to-refresh scroll view. The constructor
 * shows the loading dialog and requests page 1. Each BankCallback then fills the adapter, stores
 * the page and sets the pull mode, and a pull loads the next page. The download listener is
 * registered only while the view is attached to a window, so grid cells show progress only then.
 * Tapping a cell opens that app's detail page.
 */
package com.renrobex;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import kf156.appdownload.DownloadManager;
import kf156.appdownload.TaskEventHandler;
import kf156.network.http.HomeApi;
import unnamed.SoftwareItem;

public final class BankView extends BaseLoadingView implements AdapterView.OnItemClickListener {
    private int appType;
    int page = 1;
    AppListAdapter adapter;
    private TaskEventHandler downloadListener = new BankDownloadListener(this);
    PullToRefreshScrollView scrollView;
    int selectedIndex = 0;
    GridView gridView;

    public BankView(Context context, int appType) {
        super(context);
        this.appType = appType;
        this.inflate(context, R.layout.view_bank, this);
        this.scrollView = (PullToRefreshScrollView) this.findViewById(R.id.scrollView);
        // Pulling stays off until the first response shows whether more pages follow.
        this.scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.scrollView.setOnRefreshListener(new BankRefreshListener(this));
        this.gridView = (GridView) this.findViewById(R.id.gridView);
        this.adapter = new AppListAdapter(this.getContext());
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this);
        this.showLoading();
        this.loadPage(this.page);
    }

    final void loadPage(int pageIndex) {
        BankCallback callback = new BankCallback(this, (new BankTypeToken(this)).getType());
        HomeApi.fetchPagedList(this.appType, pageIndex, callback);
    }

    /**
     * Always reports not empty, whatever the adapter holds.
     */
    public final boolean isEmpty() {
        return false;
    }

    public final void scrollToTop() {
        if (this.scrollView != null) {
            this.scrollView.getRefreshableView().scrollTo(0, 0);
        }

    }

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so a detached view receives no
        // download events.
        DownloadManager.registerHandler(this.downloadListener);
    }

    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadManager.unregisterHandler(this.downloadListener);
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SoftwareItem item = (SoftwareItem) parent.getItemAtPosition(position);
        Navigation.openAppInfo(this.getContext(), item.detailUrl);
    }
}
