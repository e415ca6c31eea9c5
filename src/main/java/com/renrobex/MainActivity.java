/*
 * Hosts the main screen: a circular menu built from Navigation.menuNames minus the names stored as
 * dismissed, over a content area. Clicks arrive through a(view, position, id, name), which builds
 * each page once and afterwards only switches visibility. addTab and removeTab change the menu,
 * then saveMenuOrder writes back the names that have no child, and onCreate reads them on the next
 * start. currentPosition records the page shown for the back key.
 */
package com.renrobex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.szugyi.circlemenu.view.CircleImageView;
import com.szugyi.circlemenu.view.CircleLayout;

import unnamed.Logger;

public class MainActivity extends BaseActivity implements com.szugyi.circlemenu.view.d, com.szugyi.circlemenu.view.e {
	TabPageView[] pages;
	private ViewGroup[] tabViews;
	private LinearLayout.LayoutParams matchParams;
	private RelativeLayout tabLayout;
	private CircleLayout circleLayout;
	private FrameLayout contentLayout;
	int currentPosition;

	public MainActivity() {
		// Four slots each. A page and its tab view share one index, which is the name's position
		// in Navigation.menuNames.
		pages = new TabPageView[4];
		tabViews = new ViewGroup[4];
		matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 保存已移除的菜单
	 */
	private void saveMenuOrder() {
		// Builds a comma-separated list, in menuNames order, of the names no circle child matches.
		// With names A, B, C, D and children for A and C it stores "B,D"; with every name present
		// it stores an empty string.
		String order = "";

		for (String menuName : Navigation.menuNames) {
			boolean filter = false;

			for (int i = 0; i < circleLayout.getChildCount(); i++) {
				CircleImageView child = (CircleImageView) circleLayout.getChildAt(i);
				if (menuName.equals(child.c())) {
					filter = true;
					break;
				}
			}
			if (!filter) {
				if (TextUtils.isEmpty(order)) {
					order += menuName;
				} else {
					order += "," + menuName;
				}
			}
		}

		Navigation.setDismissedMenus(order);
	}
	
	/* 点击时调用 */
	@Override
	public final void a(View view, int position, long id, String name) {

		Logger.warn("view=" + view + " position=" + position + " id=" + id + " name=" + name);

		if (position == -1) {
			return;
		}

		int childCount = circleLayout.getChildCount();

		for (int i = 0; i < childCount; i++) {
			if (i == position) {
				CircleImageView child = (CircleImageView) circleLayout.getChildAt(i);
				child.e();
			} else {
				CircleImageView child = (CircleImageView) circleLayout.getChildAt(i);
				child.d();
				
			}
		}

		// 获得item对应的position
		int positon = -1;
		// The page index comes from the name, not the circle position, since addTab appends at the
		// end and circle positions then differ from menuNames order.
		for (int i = 0; i < Navigation.menuNames.length; i++) {
			if (name.equals(Navigation.menuNames[i])) {
				positon = i;
				break;
			}
		}

		if (positon == -1) {
			return;
		}

		// Each index is built once and added to both layouts. Indices 0 to 2 use TabContainerView
		// with their index, and 3 uses MainTabView.
		if (pages[positon] == null) {
			Logger.warn("positon=" + positon);
			TabPageView page;
			switch (positon) {
				case 0:
					page = new TabContainerView(this, 0);
					break;
				case 1:
					page = new TabContainerView(this, 1);
					break;
				case 2:
					page = new TabContainerView(this, 2);
					break;
				case 3:
					page = new MainTabView(this);
					break;
				default:
					page = null;
					break;
			}
			pages[positon] = page;

			if (pages[positon] == null) return;

			contentLayout.addView(pages[positon], matchParams); // 添加至contentLayout
			tabViews[positon] = pages[positon].getTabLayout();
			tabLayout.addView(tabViews[positon], matchParams); // 添加至tabLayout
		}

		// Built pages stay attached and are only shown or hidden. tabViews[i] is set whenever
		// pages[i] is, so checking pages alone suffices.
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null) {
				pages[i].setVisibility(i == positon ? View.VISIBLE : View.INVISIBLE);
				tabViews[i].setVisibility(i == positon ? View.VISIBLE : View.INVISIBLE);
			}
		}

		currentPosition = positon;
	}
	
	/**
	 * 添加新切换
	 * @param item
	 */
	public final void addTab(String item) {
		// An unknown name adds nothing, but the order is still saved. There is no check for an
		// existing child with that name.
		for (int i = 0; i < Navigation.menuNames.length; i++) {
			if (Navigation.menuNames[i].equals(item)) {
				CircleImageView child = new CircleImageView(this);
				child.a(Navigation.menuNames[i]);
				child.a(Navigation.menuIcons[i], Navigation.menuIconsSelected[i]);
				child.d();
				circleLayout.addView(child);

				break;
			}
		}

		saveMenuOrder();
	}
	
	/**
	 * @param name
	 */
	public final void removeTab(String name) {
		int count = circleLayout.getChildCount();
		// The break matters: count was read before removing, and the indices after the removed
		// child shift down.
		for (int i = 0; i < count; i++) {
			CircleImageView child = (CircleImageView) circleLayout.getChildAt(i);

			if (child.c().equals(name)) {
				circleLayout.removeView(child);
				break;
			}
		}

		saveMenuOrder();
	}
	
	@Override
	public void onBackPressed() {
		// currentPosition starts at 0, so before any click this checks slot 0, which may still be
		// empty.
		if (pages[currentPosition] != null) {
			pages[currentPosition].handleBack();
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		contentLayout = (FrameLayout) findViewById(R.id.contentLayout);

		findViewById(R.id.searchLayout).setOnClickListener(new SearchClickListener(this));

		tabLayout = (RelativeLayout) findViewById(R.id.tabLayout);
		findViewById(R.id.stick).setOnClickListener(new ScrollToTopClickListener(this));

		circleLayout = (CircleLayout) findViewById(R.id.main_circle_layout);
		// The casts pick which overload of a receives this, since the activity implements both
		// interfaces.
		circleLayout.a((com.szugyi.circlemenu.view.e) this);
		circleLayout.a((com.szugyi.circlemenu.view.d) this);

		String[] menuNamesDismissed = new String[0];
		String menuDismissed = Navigation.getDismissedMenus();
		// A null or empty stored value leaves the dismissed list empty, so every name gets a
		// child.
		if (!TextUtils.isEmpty(menuDismissed)) {
			menuNamesDismissed = menuDismissed.split(",");
		}

		for (int i = 0; i < Navigation.menuNames.length; i++) {
			boolean find = false;

			for (String s : menuNamesDismissed) {
				if (s.equals(Navigation.menuNames[i])) {
					find = true;
					break;
				}
			}

			if (!find) {
				CircleImageView child = new CircleImageView(this);
				child.a(Navigation.menuNames[i]);
				child.a(Navigation.menuIcons[i], Navigation.menuIconsSelected[i]);
				child.d();
				circleLayout.addView(child);
			}
		}

		circleLayout.a();
	}
}
