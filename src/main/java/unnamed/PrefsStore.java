/*
 * Wraps one private SharedPreferences file for string reads, writes and removals, reusing a single
 * Editor created in the constructor. Every write commits synchronously before returning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class PrefsStore {
	/**
	 * The constructor overwrites this default with its argument.
	 */
	public String prefsName = "cjd";
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PrefsStore(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
		this.prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	public final String getString(String key) {
		// null when the key is absent.
		return prefs.getString(key, null);
	}

	public final Map<String, ?> getAll() {
		return prefs.getAll();
	}

	public final void putString(String key, String value) {
    	// commit writes to disk on the calling thread, and its boolean result is ignored.
    	editor.putString(key, value).commit();
	}

	public final String getText(String key) {
		// Same lookup as getString.
		return prefs.getString(key, null);
	}

	public final void remove(String key) {
		editor.remove(key).commit();
	}
}
