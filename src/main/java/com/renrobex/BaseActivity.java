/*
 * Base activity that reports pauses and resumes to PageTracker and offers one reusable,
 * non-cancelable loading dialog.
 */
package com.renrobex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import unnamed.PageTracker;

public class BaseActivity extends Activity {
	public final void showLoading() {
		// The first call creates the dialog. Later calls reset its message and show it again, and
		// hideLoading only dismisses it, so it stays available for reuse.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(BaseActivity.this, null, "加载中请稍候...", true, false);
			progressDialog.setCancelable(false);
		} else {
			progressDialog.setMessage("加载中请稍候...");
			progressDialog.show();
		}
	}

	public final void hideLoading() {
		if (progressDialog != null) progressDialog.dismiss();
	}

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

}
