/*
 * Shows search results: it hides the loading indicator when the request finishes and, on success,
 * puts the returned apps into the result grid.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;

import unnamed.SoftwareListResponse;

final class SearchResultHttpCallback extends ResponseCallback {
    final SearchActivity owner;

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
        owner.hideLoading();
    }

    @Override
    public final void onSuccess(Object result) {
        SoftwareListResponse response = (SoftwareListResponse) result;
        // A fresh adapter replaces any earlier one, and it is stored on the activity first so that
        // the download listener updates these rows.
        owner.adapter = new AppListAdapter(owner);
        owner.adapter.setItems(response.items);
        owner.resultGrid.setAdapter(owner.adapter);
    }

    SearchResultHttpCallback(SearchActivity activity, Type type) {
        super(type);
        owner = activity;
    }
}
