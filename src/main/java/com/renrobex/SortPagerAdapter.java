/*
 * Serves SortActivity's sub-category screens to a ViewPager. The page count follows the owner's
 * subSorts array, and the page list supplies each position's sub-category id. destroyItem only
 * detaches a view, so a later instantiateItem re-adds the same instance. No pager state is saved
 * or restored.
 */
package com.renrobex;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import unnamed.SubCategory;

/**
 * Pages sub-category views that are built on first use and cached in the owner's subSorts array.
 */
final class SortPagerAdapter extends PagerAdapter {
    private ArrayList<SubCategory> pages;
    final SortActivity owner;

    SortPagerAdapter(SortActivity activity) {
        owner = activity;
    }

    /**
     * The page list must line up with subSorts by index, since getCount uses the array length.
     */
    public final void setPages(ArrayList<SubCategory> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(owner.subSorts[position]);
    }

    @Override
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        return owner.subSorts.length;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        SubSortView[] views;
        SubSortView view;
        if (owner.subSorts[position] == null) {
            views = owner.subSorts;
            if (owner.subSorts[position] == null) {
                // A new page takes the owner's action and sort id plus this position's subCateId,
                // and refreshComplete is called on it right after creation.
                owner.subSorts[position] = new SubSortView(owner, owner.action, owner.sortId, pages.get(position).subCateId);
                owner.subSorts[position].refreshComplete();
            }

            view = owner.subSorts[position];
            views[position] = view;
        }

        views = owner.subSorts;
        view = owner.subSorts[position];
        ((ViewPager) container).addView(view);
        // The returned key is the view itself, which lets isViewFromObject compare by identity.
        return views[position];
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        boolean same;
        if (view == object) {
            same = true;
        } else {
            same = false;
        }

        return same;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        // Returning null saves nothing, matching the empty restoreState.
        return null;
    }

    @Override
    public final void startUpdate(View container) {
    }
}
