/*
 * Shows one category's apps as swipeable pages, with a row of tabs above them. onCreate needs the
 * "action" and "sortId" extras and requests the first page. showSorts then builds one tab per
 * subcategory, with an extra entry always placed first, and sizes the page slots to match.
 * onPageSelected keeps the tab colors in step with the pager.
 */
package com.renrobex;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.CategoryDetailResponse;
import unnamed.ScreenUtils;
import unnamed.SubCategory;
import unnamed.ToastUtils;

import kf156.network.http.HomeApi;

public class SortActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	LinearLayout sortLayout;
	ViewPager viewPager;
	int sortId;
	int action;
	SubSortView[] subSorts;
	private int currentPage;
	int padding;
	View.OnClickListener tabClickListener;

	public SortActivity() {
		currentPage = 1;
		padding = ScreenUtils.dpToPx(10.0F);
		tabClickListener = new SortTabClickListener(this); // 分类点击listener
	}

	/**
	 * 显示分类标签与页面
	 */
	static void showSorts(SortActivity activity, CategoryDetailResponse response) {
		// Inserts an entry with id -1 at index 0 of the response's own list, creating the list if
		// it is null. Index 0 therefore always exists, and every real subcategory moves up by one.
		SubCategory all = new SubCategory();
		all.subCateId = -1;
		all.subCateName = "全部";
		if (response.subCateList == null) {
			response.subCateList = new ArrayList<>();
		}
		response.subCateList.add(0, all);
		ArrayList<SubCategory> categories = response.subCateList;

		activity.sortLayout = (LinearLayout) activity.findViewById(R.id.sortLayout);
		if (categories != null && categories.size() > 0) {
			for (int i = 0; i < categories.size(); i++) {
				String name = categories.get(i).subCateName;
				TextView tab = new TextView(activity);
				// The tag holds the tab's list index, the same index onPageSelected uses to color
				// tab i for page i.
				tab.setTag(Integer.valueOf(i));
				tab.setTextSize(18.0F);
				tab.setText(name);
				tab.setTextColor(0xFF000000);
				tab.setPadding(activity.padding, activity.padding, activity.padding, activity.padding);
				tab.setOnClickListener(activity.tabClickListener);
				activity.sortLayout.addView(tab);
			}
		}

		activity.sortLayout = (LinearLayout) activity.findViewById(R.id.sortLayout);
		activity.viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
		// Only slot 0 is filled here, with the data already fetched for subcategory -1; the other
		// slots start null.
		activity.subSorts = new SubSortView[response.subCateList.size()];
		activity.subSorts[0] = new SubSortView(activity, activity.action, activity.sortId, -1);
		activity.subSorts[0].setData(response);

		SortPagerAdapter adapter = new SortPagerAdapter(activity);
		adapter.setPages(response.subCateList);
		activity.viewPager.setAdapter(adapter);
		activity.viewPager.setOnPageChangeListener(activity);
		// Called directly so the first tab is highlighted before any swipe.
		activity.onPageSelected(0);
	}
	
	/**
	 * 取分类页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);
		
		action = getIntent().getIntExtra("action", -1);
		sortId = getIntent().getIntExtra("sortId", -1);

		// -1 is the default for a missing extra, so a missing action or sortId ends the activity
		// with a toast.
		if (action == -1 || sortId == -1) {
			ToastUtils.show("请求的数据有误");

			finish();
		} else {
			((ImageView) findViewById(R.id.back)).setOnClickListener(new CloseClickListener(this));

			OpenSearchClickListener clickListener = new OpenSearchClickListener(this);
			View editText = findViewById(R.id.editText);
			ImageView searchImage = (ImageView) findViewById(R.id.searchImg);
			editText.setOnClickListener(clickListener);
			searchImage.setOnClickListener(clickListener);

			showLoading();
			// Requests page 1 for subcategory -1, the same id given to the first entry and to
			// subSorts[0].
			HomeApi.fetchCategoryList(action, 1, sortId, -1, new SortHttpCallback(this, new SortCallback(this).getType()));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only the tab whose index equals the selected page turns green; every other tab goes back
		// to black.
		for (int i = 0; i < sortLayout.getChildCount(); i++) {
			((TextView) sortLayout.getChildAt(i)).setTextColor(i == position ? 0xFF009262 : 0xFF000000);
		}
	}
}
