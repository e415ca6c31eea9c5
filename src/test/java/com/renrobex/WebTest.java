/*
 * Opens WebActivity from an intent carrying a url and a title. Robolectric's WebView loads
 * nothing, so the tests call the view's client callbacks themselves to play out loading, finishing
 * and errors. They check the title bar as it moves between 加载中..., the given title and 加载失败, as
 * well as the loading indicator and the error view with its reload button. They also cover opening
 * the page in a browser, a JavaScript alert and an empty URL.
 */
package com.renrobex;

import static com.renrobex.TestXbdApplication.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import catalogue.CatalogueServer;
import kf156.widget.WebViewContainer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * A page on the shared server; the tests only compare it, since nothing is fetched.
     */
    private final String url = CatalogueServer.shared().base() + "/web/spring.html";

    private static WebActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", url).putExtra("title", title);
        // setup takes the activity through create, start and resume, so the load has begun when it
        // returns.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static String title(WebActivity activity) {
        return ((TextView) activity.findViewById(R.id.web_title)).getText().toString();
    }

    @Test
    public void pageLoadsWithItsTitleAndBackFinishes() {
        WebActivity activity = open(url, "春节大礼包");
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The given title is held back until the page finishes.
        assertEquals("加载中...", title(activity));
        idleUntil(() -> activity.findViewById(R.id.webViewLoading).getVisibility() == View.VISIBLE);

        // Robolectric never finishes a page itself, so the test reports it.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The indicator ends invisible, not gone.
        idleUntil(() -> activity.findViewById(R.id.webViewLoading).getVisibility() == View.INVISIBLE);
        assertEquals("春节大礼包", title(activity));

        activity.findViewById(R.id.web_back).performClick();
        assertTrue(activity.isFinishing());
        // Leaving through back also destroys the WebView.
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void openInBrowserStartsViewOrToastsWithoutApp() {
        WebActivity activity = open(url, "春节大礼包");
        // Without activity checks Robolectric starts any intent, so the first click records an
        // ACTION_VIEW for the page's URI.
        activity.findViewById(R.id.web_btn_net).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(url), started.getData());

        // From here, starting an activity that no installed app handles throws, and WebActivity
        // turns that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.web_btn_net).performClick();
        idleUntil(() -> "找不到可打开的应用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadErrorShowsErrorViewUntilReloadFinishes() {
        WebActivity activity = open(url, "春节大礼包");
        WebView web = activity.findViewById(R.id.webView);
        // The error view is put inside the WebView, which is why the tests look it up through the
        // WebView.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        assertEquals("加载失败", title(activity));
        TextView message = web.findViewById(R.id.webViewErrorMsg);
        assertEquals("net::ERR_CONNECTION_REFUSED", message.getText().toString());
        // The WebView finishes the failed load too: the failure stays shown.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("加载失败", title(activity));
        assertNotNull(web.findViewById(R.id.webViewErrorMsg));

        // The reload button reloads once without clearing the error yet.
        activity.findViewById(R.id.web_btn_reflush).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Only this finish, after the reload, clears the error view and brings the title back.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("春节大礼包", title(activity));
        assertNull(web.findViewById(R.id.webViewErrorMsg));

        // The close button finishes the screen just as back does.
        activity.findViewById(R.id.web_btn_closed).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadUrlDuringReloadAfterErrorRemovesErrorView() {
        WebActivity activity = open(url, "春节大礼包");
        WebView web = activity.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", url);
        activity.findViewById(R.id.web_btn_reflush).performClick();
        // The content's first child is the WebViewContainer holding the WebView.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((WebViewContainer) content.getChildAt(0)).loadUrl("礼包", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals("礼包", title(activity));
        assertNull(web.findViewById(R.id.webViewErrorMsg));
    }

    @Test
    public void emptyAlertIsAnswered() {
        WebView web = open(url, "春节大礼包").findViewById(R.id.webView);
        // An array lets the lambda record that the alert was answered.
        boolean[] answered = {false};
        // Returning true tells the WebView the app handles the alert, so the JsResult must be
        // answered, here even with an empty message.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, url, "", new JsResult(r -> answered[0] = true)));
        assertTrue(answered[0]);
    }

    @Test
    public void emptyUrlToastsAndCloses() {
        // An empty URL makes the screen toast and finish instead of loading.
        WebActivity activity = open("", "春节大礼包");
        idleUntil(() -> "URL为空，无法打开".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());
    }
}
