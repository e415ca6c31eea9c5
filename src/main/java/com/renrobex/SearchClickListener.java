/*
 * Opens SearchActivity on click, using the stored MainActivity both as the Intent's context and as
 * the component that launches it.
 */
package com.renrobex;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	final MainActivity activity;
	SearchClickListener(MainActivity activity){this.activity=activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity,SearchActivity.class);
		activity.startActivity(intent);
	}

}
