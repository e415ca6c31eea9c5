package com.renrobex;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final MainActivity activity;
	RefreshClickListener(MainActivity activity){this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.pages[activity.currentPosition] != null){
			activity.pages[activity.currentPosition].scrollToTop();
		}
	}

}
