/*
 * Handles JavaScript alert() calls from the container's WebView by showing the message as a short,
 * centered toast with a colored background in place of a dialog, then confirming the alert.
 */
package kf156.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

final class ChromeClient extends WebChromeClient {
    final WebViewContainer container;

    ChromeClient(final WebViewContainer container) {
        this.container = container;
    }

    @Override
    public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        if (!TextUtils.isEmpty(message)) {
            final Toast toast = Toast.makeText(this.container.context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            final View toastView = toast.getView();
            toastView.setBackgroundColor(0xFF0EA1B7);
            toast.setView(toastView);
            toast.show();
        }
        // Confirming even when the message is empty lets the script blocked on alert() continue,
        // and returning true stops WebView from showing its own dialog.
        result.confirm();
        return true;
    }
}
