/*
 * Shows text through one shared Toast by posting a message to a ToastHandler, so that show can be
 * called from any thread. init must run first, on a thread with a Looper, since the handler binds
 * to that thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 用来显示信息
 */
public final class ToastUtils {
	/**
	 * Reused for every message, so new text replaces the text being shown.
	 */
	static Toast toast;
	private static Handler handler;

	public static void init(Context context) {
		toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		handler = new ToastHandler();
	}

	public static void show(CharSequence text) {
		// Null or empty text is dropped.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		Message m = new Message();
		m.obj = text;
		m.what = Toast.LENGTH_LONG; // 显示时长
		handler.sendMessage(m);
	}
}
