/*
 * Searches apps. A hotword grid shows first, and a result grid replaces it once a search starts.
 * showingResults records which grid is shown, so back first returns to hotwords and only then
 * finishes. Hotwords come from Navigation.hotwords when set, otherwise from a HomeApi request.
 */
package com.renrobex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import kf156.appdownload.DownloadManager;
import kf156.appdownload.TaskEventHandler;
import kf156.network.http.HomeApi;

import unnamed.TagItem;
import unnamed.ToastUtils;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	GridView resultGrid;
	private GridView hotwordsGrid;
	private EditText searchEdit;
	boolean showingResults;
	LayoutInflater inflater;
	AppListAdapter adapter;
	private TaskEventHandler downloadListener;
	private AdapterView.OnItemClickListener itemClickListener;

	public SearchActivity() {
		downloadListener = new SearchDownloadListener(this);
		itemClickListener = new SearchItemClickListener(this);
	}

	/**
	 * Package-level static entry points to the private search and showHotwords, for callers
	 * outside this class.
	 */
	static void doSearch(SearchActivity activity, String query) {
		activity.search(query);
	}

	static void displayHotwords(SearchActivity activity, TagItem[] hotwords) {
		activity.showHotwords(hotwords);
	}
	
	private void search(String query) {
		// The grids switch before the request is sent, so the result grid is already up while the
		// loading dialog shows.
		showingResults = true;
		hotwordsGrid.setVisibility(View.GONE);
		resultGrid.setVisibility(View.VISIBLE);
		showLoading();
		HomeApi.searchApps(query, new SearchResultHttpCallback(this, new SearchResultCallback(this).getType()));
	}

	/**
	 * 取数据后显示
	 * @param hotwords
	 */
	private void showHotwords(TagItem[] hotwords) {
		hotwordsGrid.setAdapter(new HotwordAdapter(this, hotwords));
		hotwordsGrid.setOnItemClickListener(itemClickListener);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				if (showingResults) {
					showingResults = false;
					hotwordsGrid.setVisibility(View.VISIBLE);
					resultGrid.setVisibility(View.GONE);
				} else {
					finish();
				}
				break;
			case R.id.searchImg:
				String toSearch = searchEdit.getText().toString();
				// An empty query only shows a toast; nothing is sent.
				if (TextUtils.isEmpty(toSearch)) {
					ToastUtils.show("请输入关键词");
				} else {
					search(toSearch);
				}
				break;
		}
	}

	/**
	 * 获取热词
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		inflater = LayoutInflater.from(this);

		// Paired with unregisterHandler in onDestroy.
		DownloadManager.registerHandler(downloadListener);

		hotwordsGrid = (GridView) findViewById(R.id.hotwordsGridView);
		resultGrid = (GridView) findViewById(R.id.appGridView);

		findViewById(R.id.back).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.editText);
		findViewById(R.id.searchImg).setOnClickListener(this);

		// Cached hotwords appear at once; otherwise the loading dialog covers the fetch.
		if (Navigation.hotwords != null) {
			showHotwords(Navigation.hotwords);
		} else {
			showLoading();
			HomeApi.fetchList(800, new SearchHotwordHttpCallback(this, new SearchHotwordCallback(this).getType()));
		}
	}

	@Override
	protected void onDestroy() {
		DownloadManager.unregisterHandler(downloadListener);
		super.onDestroy();
	}
}
