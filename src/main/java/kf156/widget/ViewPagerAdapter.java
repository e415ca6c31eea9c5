/*
 * Base class that supplies pages to VerticalViewPager: subclasses report the page count, create
 * and remove page objects, and tell whether a view belongs to an object. Change notification goes
 * through one DataSetObservable, and observers registered through addObserver are called when
 * notifyDataChanged runs.
 */
package kf156.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 负责提供VerticalViewPager要展示的页面
 */
public abstract class ViewPagerAdapter {
    /**
     * DataSetObservable throws for a null observer or for one already registered.
     */
    private DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * 返回页面的个数
     * return 页面个数
     */
    public abstract int getCount();

    /**
     * 判断页面View是否对应给定的对象
     *
     * @param view   对应于某一个页的View
     * @param object 对应于某一页由createItem创建的对象
     * @return 如果view与object对应同一页则返回true，否则返回false
     */
    public abstract boolean isViewForItem(View view, Object object);

    /**
     * 创建给定position对应的页，子类必须重写
     */
    public Object createItem(ViewGroup v, int position) {
        // This default throws, so a subclass that doesn't override it fails as soon as a page is
        // requested.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void removeItem(ViewGroup v, int position, Object object) {
        // Like createItem, this throws unless it is overridden.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public final void notifyDataChanged() {
        // Calls onChanged synchronously on each registered observer; for the pager's
        // AdapterObserver that runs dataSetChanged.
        this.dataSetObservable.notifyChanged();
    }

    final void addObserver(final DataSetObserver observer) {
        this.dataSetObservable.registerObserver(observer);
    }

    final void removeObserver(final DataSetObserver observer) {
        // Unregistering an observer that was never registered throws IllegalStateException.
        this.dataSetObservable.unregisterObserver(observer);
    }
}
