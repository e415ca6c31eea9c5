/*
 * Receives SortView's sections and hides the loading indicator when the request finishes. The list
 * is filled only when the array is non-null and non-empty; otherwise it is left as it was.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;

import unnamed.CategoryItem;

final class SortListHttpCallback extends ResponseCallback {
    final SortView owner;

    SortListHttpCallback(SortView sortView, Type type) {
        super(type);
        owner = sortView;
    }

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
        owner.hideLoading();
    }

    @Override
    public final void onSuccess(Object result) {
        CategoryItem[] sections = (CategoryItem[]) result;
        if (sections != null && sections.length > 0) {
            SortView.showSections(owner, sections);
        }
    }
}
