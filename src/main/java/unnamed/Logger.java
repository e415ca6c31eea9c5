/*
 * Writes to the Android log with a tag made from the caller's simple class name and method name,
 * which are read from the current stack trace. info, warn and error share callerTag, which relies
 * on a fixed stack depth, and info and warn split long messages into 1000-character pieces. The
 * enabled switch turns all output off.
 */
package unnamed;

import android.util.Log;

public final class Logger {
	private static boolean enabled = true;

	public static void info(Object msg) {
		if (enabled) {
			// callerTag must be called directly from the public method, so that stack index 4 is
			// that method's caller.
			String tag[] = callerTag();
			String tagStr = tag[0] + "." + tag[1];
			infoWithTag(tagStr, msg.toString());
		}
	}

	public static void errorWithTag(String tag, Object msg) {
		if (enabled) {
			Log.e(tag, msg.toString());
		}
	}

	public static void error(Object... msg) {
		if (!enabled) {
			return;
		}

		String tag[] = callerTag();
		StringBuilder sb = new StringBuilder();
		for (Object temp : msg) {
			// Each argument is followed by a space, so the text ends with a trailing space.
			sb.append(temp + " ");
		}
		String tagStr = tag[0] + "." + tag[1];
		errorWithTag(tagStr, sb.toString());
	}

	private static String[] callerTag() {
		String[] tag;
		if (!enabled) {
			tag = new String[] { "", "" };
		} else {
			// 0 : VMStack.getThreadStackTrace
			// 1 : Thread.getStackTrace
			// 2 : Logger.callerTag
			// 3 : Logger.xxx
			// 4 : 调用Logger的方法
			StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
			// Index 4 holds only while exactly one Logger frame sits between callerTag and the
			// caller; calling callerTag through another helper would tag the wrong method.
			StackTraceElement stackTraceElement = stackTraceElements[4];
			String[] split = stackTraceElement.getClassName().split("\\.");
			// Example: class com.example.Foo in method bar gives the pair Foo and bar, joined as
			// Foo.bar.
			tag = new String[] { split[split.length - 1], stackTraceElement.getMethodName() };
		}
		return tag;
	}

	public static void warn(Object msg) {
		if (enabled) {
			String tag[] = callerTag();
			String tagStr = tag[0] + "." + tag[1];
			warnWithTag(tagStr, msg.toString());
		}
	}

	private static void infoWithTag(String tag, Object msg) {
		if (!enabled) {
			return;
		}

		String value = msg.toString();
		int step = 1000;
		// Example: a 2500-character message is logged as pieces of 1000, 1000 and 500 characters.
		while (value.length() > step) {
			Log.i(tag, value.substring(0, step));
			value = value.substring(step);
		}
		Log.i(tag, value);
	}

	private static void warnWithTag(String tag, Object msg) {
		if (!enabled) {
			return;
		}

		String value = msg.toString();
		int step = 1000;
		// Same splitting as infoWithTag, at warning level.
		while (value.length() > step) {
			Log.w(tag, value.substring(0, step));
			value = value.substring(step);
		}
		Log.w(tag, value);
	}
}
