/*
 * Hosts a WebView in an inflated layout with a title bar and toolbar buttons, and keeps the title,
 * back button and loading indicator in step with page loads. loadUrl starts a load, PageClient
 * reports progress through setLoadState and showErrorMessage, and LoadingHandler toggles the
 * indicator from the messages setLoadState posts. The flags errorShown, errorPendingRemoval and
 * historyPending coordinate an error overlay, added as the WebView's last child, and a history
 * clear after each new URL. release must be the last call, since it destroys the WebView and nulls
 * fields that the other methods use.
 */
package kf156.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrobex.R;

import unnamed.Logger;
import unnamed.ToastUtils;

public final class WebViewContainer extends LinearLayout implements OnClickListener {
    private ImageButton goBackButton;
    private ImageButton closeButton;
    private ImageButton reloadButton;
    private ImageButton openInBrowserButton;
    private ImageButton backButton;
    private TextView titleView;

    private WebView webView;
    private WebViewClient webViewClient;
    /**
     * Built in the field initializer, so its messages are handled on the looper of the thread that
     * constructs the container.
     */
    private Handler handler = new LoadingHandler(this);
    /**
     * Holds the URL last passed to loadUrl; the open-in-browser button uses this, not the page
     * reached later by in-page navigation.
     */
    private String url;
    private String title;
    /**
     * True while the overlay inflated by showErrorMessage is inside the WebView and counts as the
     * current error.
     */
    private boolean errorShown;
    /**
     * Set when back or reload starts while the overlay is up; the next finished load then removes
     * the overlay.
     */
    private boolean errorPendingRemoval;
    /**
     * Set by loadUrl so that the first finished or failed load afterwards clears back history,
     * making the new URL the root.
     */
    private boolean historyPending;
    private OnClickListener backClickListener;
    private OnClickListener closeClickListener;
    private OnClickListener moreClickListener;
    Context context;

    public WebViewContainer(final Context context, final OnClickListener closeClickListener, final OnClickListener backClickListener, final OnClickListener moreClickListener) {
        super(context);
        this.context = context;
        this.backClickListener = backClickListener;
        this.closeClickListener = closeClickListener;
        this.moreClickListener = moreClickListener;
        // A failure during inflation or setup is only printed; fields not yet assigned stay null,
        // and setLoadState and showErrorMessage then return early.
        try {
            LayoutInflater.from(this.context).inflate(R.layout.webview, this, true);
            this.titleView = (TextView) findViewById(R.id.web_title);
            this.backButton = (ImageButton) findViewById(R.id.web_back);
            this.webView = (WebView) findViewById(R.id.webView);

            if (this.backClickListener != null) {
                this.backButton.setOnClickListener(this.backClickListener);
            } else {
                // With no back listener the button is hidden with GONE, so it takes no space in
                // the title bar.
                this.backButton.setVisibility(View.GONE);
            }

            this.goBackButton = (ImageButton) findViewById(R.id.web_btn_back);
            // Stays disabled until a finished load reports back history.
            this.goBackButton.setEnabled(false);
            this.closeButton = (ImageButton) findViewById(R.id.web_btn_closed);
            this.reloadButton = (ImageButton) findViewById(R.id.web_btn_reflush);
            this.openInBrowserButton = (ImageButton) findViewById(R.id.web_btn_net);

            this.goBackButton.setOnClickListener(this);
            this.closeButton.setOnClickListener(this);
            this.reloadButton.setOnClickListener(this);
            this.openInBrowserButton.setOnClickListener(this);

            this.webViewClient = new PageClient(this);
            this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            this.webView.setWebViewClient(this.webViewClient);
            this.webView.setWebChromeClient(new ChromeClient(this));

            final WebSettings settings = this.webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            // Overview mode together with the wide viewport zooms wide pages out to fit the screen
            // width.
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 根据加载状态更新界面: 0 加载中, 1 加载完成, 2 加载失败
    final void setLoadState(final int state) {
        // webView is null after release or a failed setup, and then nothing is updated.
        if (this.webView == null) {
            return;
        }

        switch (state) {
            case 0:
                this.titleView.setText("加载中...");
                // Message 0 makes LoadingHandler show the loading indicator.
                this.handler.sendEmptyMessage(0);
                break;
            case 1:
                // While an error is shown, the failure title and the non-clickable state stay;
                // only the back button and the cleanup below run.
                if (!this.errorShown) {
                    this.titleView.setText(this.title);
                    this.webView.setClickable(true);
                    // Clearing when the first load after loadUrl finishes drops the pages visited
                    // before it, so back can't return past the new URL.
                    if (this.historyPending) {
                        this.webView.clearHistory();
                        this.historyPending = false;
                        Logger.info("loadIndex " + this.webView.canGoBack() + " " + this.webView.canGoForward());
                    }
                }
                this.goBackButton.setEnabled(this.webView.canGoBack());
                // A back or reload started while the overlay was up removes it now; this relies on
                // the overlay being the WebView's last child.
                if (this.errorPendingRemoval) {
                    this.errorPendingRemoval = false;
                    this.webView.removeViewAt(this.webView.getChildCount() - 1);
                }

                // Any pending message 1 is discarded, then message 2 hides the loading indicator.
                if (this.handler.hasMessages(1)) {
                    this.handler.removeMessages(1);
                }
                this.handler.sendEmptyMessage(2);
                this.webView.requestFocus();
                break;
            case 2:
                // A failed first load also clears history, so back can't return to the page before
                // the new URL.
                if (this.historyPending) {
                    this.webView.clearHistory();
                    this.historyPending = false;
                }
                this.titleView.setText("加载失败");
                // Case 1 makes the view clickable again once a load finishes with no error shown.
                this.webView.setClickable(false);
                break;
        }
    }

    // 加载错误提示
    final void showErrorMessage(final String msg) {
        if (this.webView == null) {
            return;
        }

        // The flag is set before inflating, and loadUrl, onClick and setLoadState read it to find
        // out that the overlay is present.
        this.errorShown = true;
        // Attaching to the WebView makes the error layout its last child, which is the child the
        // removeViewAt calls remove.
        LayoutInflater.from(this.context).inflate(R.layout.webview_error, this.webView, true);
        ((TextView) this.webView.findViewById(R.id.webViewErrorMsg)).setText(msg);
        this.webView.setHorizontalScrollBarEnabled(false);
    }

    public final void release() {
        // The WebView stops loading, is detached from its parent, loses its children (including
        // any error overlay) and is destroyed last.
        if (this.webView != null) {
            this.webView.stopLoading();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.removeAllViews();
            this.webView.destroy();
        }
        // Once webView is null, setLoadState and showErrorMessage return without doing anything.
        this.webView = null;
        this.webViewClient = null;
        this.titleView = null;
        this.backButton = null;
        this.title = null;
        this.url = null;
        this.backClickListener = null;
        this.context = null;
    }

    public final void loadUrl(final String title, final String url) {
        this.title = title;
        this.url = url;
        Logger.info("url=" + this.url);
        // The caller's title shows at once; setLoadState(0) below replaces it with the loading
        // text until the page finishes.
        this.titleView.setText(title);
        // An overlay left from an earlier error, whether shown or awaiting removal after back or
        // reload, is removed here before the new load.
        if (this.errorShown || this.errorPendingRemoval) {
            this.webView.removeViewAt(this.webView.getChildCount() - 1);
        }

        // 加载此页面后需要清空浏览历史记录
        this.historyPending = true;
        // Resetting both flags keeps the finished-load branch from removing another child later.
        this.errorPendingRemoval = false;
        this.errorShown = false;

        // Loading state is set before loading, so the title and indicator update even if loadUrl
        // throws.
        setLoadState(0);
        try {
            this.webView.loadUrl(this.url);
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown load failure takes the same route as a PageClient error: failure title
            // first, then the overlay.
            setLoadState(2);
            showErrorMessage("页面加载失败");
        }
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.web_btn_back: // 后退按钮
                if (this.webView.canGoBack()) {
                    this.webView.goBack();
                    // This is checked right after goBack starts; setLoadState(1) checks it again
                    // when the page finishes.
                    this.goBackButton.setEnabled(this.webView.canGoBack());
                    // Going back from an error hands overlay removal to the next finished load, so
                    // the overlay stays until the earlier page has loaded.
                    if (this.errorShown) {
                        this.errorShown = false;
                        this.errorPendingRemoval = true;
                    }
                }
                break;
            case R.id.web_btn_closed: // 关闭按钮
                // Close is delegated to the caller; with no listener the button does nothing.
                if (this.closeClickListener != null) {
                    this.closeClickListener.onClick(v);
                }
                break;
            case R.id.web_btn_reflush: // 刷新按钮
                if (this.webView != null) {
                    // Reload hands the overlay to the same deferred removal as going back.
                    if (this.errorShown) {
                        this.errorShown = false;
                        this.errorPendingRemoval = true;
                    }
                    this.webView.reload();
                }
                break;
            case R.id.web_btn_net: // 用外部应用打开当前页面
                // Opens the URL from the last loadUrl with an ACTION_VIEW intent; if starting
                // fails, e.g. no app handles it, a toast is shown.
                final Context ctx = this.context;
                final String pageUrl = this.url;
                try {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(pageUrl));
                    ctx.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("找不到可打开的应用");
                }
                break;
        }
    }
}
