/*
 * Forwards both kinds of adapter notification, change and invalidation, to the owning pager's
 * dataSetChanged, so the two are handled the same way.
 */
package kf156.widget;

import android.database.DataSetObserver;

final class AdapterObserver extends DataSetObserver {
    final VerticalViewPager pager;

    AdapterObserver(final VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onChanged() {
        this.pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        this.pager.dataSetChanged();
    }
}
