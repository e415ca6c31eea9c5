/*
 * Shows the shared ToastUtils toast with the text and duration carried in a message, on the thread
 * whose Looper this handler uses.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {
	@Override
	public final void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		// msg.what holds a Toast duration constant and msg.obj holds the text.
		ToastUtils.toast.setDuration(msg.what);
		ToastUtils.toast.setText(msg.obj.toString());
		ToastUtils.toast.show();
	}
}
