/*
 * Forwards a click on a tab button to its owning MainTabView, selecting the tab whose id the
 * clicked TabBtn carries.
 */
package com.renrobex;

import android.view.View;

import kf156.widget.TabBtn;

final class MainTabClickListener implements View.OnClickListener {
	final MainTabView owner;
	MainTabClickListener(MainTabView owner){this.owner=owner;
	}

	@Override
	public final void onClick(View v) {
		TabBtn button=(TabBtn)v;
		owner.selectTab(button.getTabId());
	}

}
