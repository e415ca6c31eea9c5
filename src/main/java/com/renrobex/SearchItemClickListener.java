/*
 * Turns a tap on a hot word into a search: the tapped row's TagItem title becomes the query passed
 * to SearchActivity.doSearch for the owning activity.
 */
package com.renrobex;

import android.view.View;
import android.widget.AdapterView;

import unnamed.TagItem;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity owner;

    SearchItemClickListener(SearchActivity activity) {
        owner = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TagItem item = (TagItem) parent.getItemAtPosition(position);

        SearchActivity.doSearch(owner, item.title);
    }
}
