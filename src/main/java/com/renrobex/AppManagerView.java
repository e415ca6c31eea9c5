/*
 * Page shown under tab index 1 of MainTabView; it always reports non-empty and treats
 * scroll-to-top as a no-op.
 */
package com.renrobex;

import android.content.Context;

final class AppManagerView extends BaseLoadingView {
	final MainTabView owner;
	AppManagerView(MainTabView owner,Context context) {
		super(context);
		this.owner=owner;
	}

	@Override
	public final boolean isEmpty() {
		return false;
	}

	@Override
	public final void scrollToTop() {
	}

}
