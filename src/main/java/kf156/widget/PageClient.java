/*
 * Feeds WebView navigation events into WebViewContainer's load state. A navigation the WebView
 * asks about marks loading (0), a finished page marks done (1), and a load error marks failure (2)
 * and puts the error description over the page. Each event is also logged.
 */
package kf156.widget;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.Logger;

final class PageClient extends WebViewClient {
    final WebViewContainer container;

    PageClient(final WebViewContainer container) {
        this.container = container;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        Logger.info("onPageFinished " + url);
        // This can also fire after an error; setLoadState(1) then keeps the failure title because
        // errorShown is set.
        this.container.setLoadState(1);
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        Logger.info("onReceivedError " + failingUrl);
        Logger.info("onReceivedError errorCode=" + errorCode + " description" + description + " failingUrl=" + failingUrl);
        // The failure state is set first, then the description is shown as an overlay inside the
        // WebView.
        this.container.setLoadState(2);
        this.container.showErrorMessage(description);
    }

    @Override
    public final void onReceivedHttpAuthRequest(final WebView view,
                                                final HttpAuthHandler handler, final String host, final String realm) {
        // The superclass default cancels the authentication request, so no credentials are
        // supplied.
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        Logger.info("onReceivedHttpAuthRequest");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        Logger.info(url);
        // URLs with this scheme prefix, compared case-insensitively, are consumed: returning true
        // keeps the WebView from loading them and leaves the load state unchanged.
        if (url.toLowerCase().startsWith("tmall://")) {
            return true;
        }

        // Other URLs switch the title and indicator to loading, and the superclass result lets the
        // WebView load them itself.
        this.container.setLoadState(0);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
