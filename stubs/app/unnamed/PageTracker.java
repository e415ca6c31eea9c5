// Stand-in for the page analytics library the app used: it records nothing.
package unnamed;

import android.app.Activity;

public final class PageTracker {
    private PageTracker() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
