/*
 * Handles a click by asking MainActivity's currently shown page to scroll to its top, and does
 * nothing while that page slot is still null.
 */
package com.renrobex;

import android.view.View;

final class ScrollToTopClickListener implements View.OnClickListener {
	final MainActivity activity;
	ScrollToTopClickListener(MainActivity activity){this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.pages[activity.currentPosition] != null){
			activity.pages[activity.currentPosition].scrollToTop();
		}
	}

}
