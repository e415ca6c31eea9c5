/*
 * Settings-style page listing the navigation channels as check boxes, plus the app version and a
 * feedback entry. Each channel starts checked unless its name appears in the comma-separated
 * dismissed list from Navigation. Tapping a channel toggles the matching main-activity tab through
 * ChannelClickListener. The feedback dialog is built once and reused, with its text field cleared
 * on each later showing. submitFeedback shows the loading view before sending the text.
 */
package com.renrobex;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import kf156.network.http.HomeApi;

import unnamed.AppUtils;
import unnamed.ScreenUtils;

public final class PageManagerView extends BaseLoadingView {
	Dialog feedbackDialog;
	MainActivity mainActivity;
	private ScrollView scrollView;
	private View.OnClickListener clickListener = new ChannelClickListener(this);
	
	public PageManagerView(MainActivity mainActivity) {
		super(mainActivity);
		this.mainActivity = mainActivity;
		inflate(mainActivity, R.layout.view_page_mgr, this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		// With this empty default, every channel starts checked when nothing has been dismissed.
		String[] dismissedNames = new String[0];
		String menuString = Navigation.getDismissedMenus();
		if (!TextUtils.isEmpty(menuString)) {
			// Names must match exactly after the split: "A,B" dismisses A and B, but an entry with
			// surrounding spaces would match nothing.
			dismissedNames = menuString.split(",");
		}
		
		// menuIds and menuNames are read at the same index, so menuNames must be at least as long
		// as menuIds.
		for (int i = 0; i < Navigation.menuIds.length; i++) {
			CheckedTextView textView = (CheckedTextView) findViewById(Navigation.menuIds[i]);
			textView.setText(Navigation.menuNames[i]);
			textView.setOnClickListener(clickListener);
			
			boolean dismiss = false;
			for (String name : dismissedNames) {
				if (name.equals(Navigation.menuNames[i])) {
					dismiss = true;
					break;
				}
			}
			textView.setChecked(!dismiss);
		}
		
		((TextView) findViewById(R.id.ver)).setText(AppUtils.getVersionName());
		((TextView) findViewById(R.id.feedback)).setOnClickListener(new FeedbackClickListener(this));
		
	}
	
	static void submitFeedback(PageManagerView pageView, String content) {
		pageView.showLoading();
		HomeApi.sendFeedback(content, new FeedbackHttpCallback(pageView, new FeedbackTypeToken(pageView).getType()));
	}
	
	static void showFeedbackDialog(PageManagerView pageView) {
		// The first call builds and wires the dialog; later calls reuse it and only clear the text
		// field.
		if (pageView.feedbackDialog == null) {
			pageView.feedbackDialog = new Dialog(pageView.getContext(), R.style.Dialog);
			pageView.feedbackDialog.setContentView(R.layout.feedback_dialog);
			((ImageView) pageView.feedbackDialog.findViewById(R.id.back)).setOnClickListener(new DismissClickListener(pageView));
			((Button) pageView.feedbackDialog.findViewById(R.id.send)).setOnClickListener(new SubmitClickListener(pageView));
			Window window = pageView.feedbackDialog.getWindow();
			int padding = ScreenUtils.dpToPx(20.0F);
			// 20dp of side padding on the decor view, with a MATCH_PARENT width, gives a
			// full-width dialog inset on both sides.
			window.getDecorView().setPadding(padding, 0, padding, 0);
			WindowManager.LayoutParams attr = window.getAttributes();
			attr.width = WindowManager.LayoutParams.MATCH_PARENT;
			attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(attr);
		} else {
			((EditText) pageView.feedbackDialog.findViewById(R.id.edit)).setText("");
		}
		pageView.feedbackDialog.show();
	}
	
	@Override
	public final boolean isEmpty() {
		return false;
	}
	
	@Override
	public final void scrollToTop() {
		scrollView.scrollTo(0, 0);
	}
}
