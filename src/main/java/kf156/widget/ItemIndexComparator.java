/*
 * Sorts ItemInfo records by ascending position, e.g. positions 4 and 1 give 3, so 1 comes first.
 */
package kf156.widget;

import java.util.Comparator;

final class ItemIndexComparator implements Comparator {
    @Override
    public final int compare(final Object obj1, final Object obj2) {
        return ((ItemInfo) obj1).position - ((ItemInfo) obj2).position;
    }
}
