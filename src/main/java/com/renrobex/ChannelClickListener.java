/*
 * Handles taps in the page manager's channel list. The help entry only shows a toast. Any other
 * entry is a CheckedTextView whose toggle adds or removes the main-activity tab named by its text.
 */
package com.renrobex;

import android.view.View;
import android.widget.CheckedTextView;

import unnamed.Logger;
import unnamed.ToastUtils;

final class ChannelClickListener implements View.OnClickListener {
	final PageManagerView owner;
	
	ChannelClickListener(PageManagerView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.help) {
			ToastUtils.show("霸道秘书必须显示");
		} else {
			CheckedTextView textView = (CheckedTextView) view;
			textView.toggle();
			Logger.info(textView.isChecked());
			if (textView.isChecked()) {
				owner.mainActivity.addTab(textView.getText().toString());
			} else {
				owner.mainActivity.removeTab(textView.getText().toString());
			}
		}
	}
}
