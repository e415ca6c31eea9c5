/*
 * Compares pager child views by the VerticalViewPager.LayoutParams attached to each; every view
 * compared must carry those params or the cast fails.
 */
package kf156.widget;

import android.view.View;

import java.util.Comparator;

final class ChildOrderComparator implements Comparator {
    // 比较公式:先按照isDecor排序,再按照childIndex排序
    @Override
    public final int compare(final Object obj1, final Object obj2) {
        final View v1 = (View) obj1;
        final View v2 = (View) obj2;
        final VerticalViewPager.LayoutParams lp1 = (VerticalViewPager.LayoutParams) v1.getLayoutParams();
        final VerticalViewPager.LayoutParams lp2 = (VerticalViewPager.LayoutParams) v2.getLayoutParams();
        // Returning 1 when only the first view is decor puts decor views after ordinary pages.
        if (lp1.isDecor != lp2.isDecor) {
            if (lp1.isDecor) {
                return 1;
            } else {
                return -1;
            }
        } else {
            // Views of the same kind sort by ascending childIndex, e.g. indices 2 and 5 give -3,
            // so index 2 comes first.
            return lp1.childIndex - lp2.childIndex;
        }
    }
}
