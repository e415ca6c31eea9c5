/*
 * Shows the intent's "url" extra, with its "title" extra, in a web view container that becomes the
 * whole content view. An empty or missing URL shows a toast and finishes instead.
 */
package com.renrobex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import kf156.widget.WebViewContainer;

import unnamed.ToastUtils;

public class WebActivity extends BaseActivity {
	private WebViewContainer webView;
	
	private View.OnClickListener leftListener = new BackClickListener(WebActivity.this);
	private View.OnClickListener rightListener = new EmptyClickListener(WebActivity.this);
	
	@Override
	public void finish() {
		// Runs on every finish path, including the empty-URL one, where the container was never
		// created and stays null.
		if (webView != null) webView.release();
		super.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			ToastUtils.show("URL为空，无法打开");
			finish();
		} else {
			if (webView == null) {
				webView = new WebViewContainer(WebActivity.this, leftListener, leftListener, rightListener);
			}
			webView.loadUrl(title, url);
			setContentView(webView);
		}
	}
}
