/*
 * Opens the page manager's feedback dialog through PageManagerView.showFeedbackDialog, which
 * builds it on first use.
 */
package com.renrobex;

import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {
	final PageManagerView owner;
	
	FeedbackClickListener(PageManagerView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		PageManagerView.showFeedbackDialog(owner);
	}
}
