/*
 * Shows or hides the container's loading indicator in response to the messages that
 * WebViewContainer.setLoadState posts. The visibility change runs on the handler's looper thread.
 */
package kf156.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renrobex.R;

final class LoadingHandler extends Handler {
    final WebViewContainer container;

    LoadingHandler(final WebViewContainer container) {
        this.container = container;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // what 0 shows the indicator, and 2 or 3 hide it with INVISIBLE, which keeps its space in
        // the layout; any other value leaves it unchanged.
        switch (msg.what) {
            case 0: // 开始
                this.container.findViewById(R.id.webViewLoading).setVisibility(View.VISIBLE);
                break;
            case 2: // 完成
                this.container.findViewById(R.id.webViewLoading).setVisibility(View.INVISIBLE);
                break;
            case 3:
                this.container.findViewById(R.id.webViewLoading).setVisibility(View.INVISIBLE);
                break;
        }
    }
}
