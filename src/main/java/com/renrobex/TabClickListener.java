/*
 * Shows the tab belonging to the clicked button. The clicked view must be a TabBtn, and its tab id
 * becomes the index passed to showTab.
 */
package com.renrobex;

import android.view.View;

import kf156.widget.TabBtn;

final class TabClickListener implements View.OnClickListener {
    final TabContainerView owner;

    TabClickListener(TabContainerView tabContainerView) {
        owner = tabContainerView;
    }

    @Override
    public final void onClick(View view) {
        TabBtn btn = (TabBtn) view;
        owner.showTab(btn.getTabId());
    }
}
