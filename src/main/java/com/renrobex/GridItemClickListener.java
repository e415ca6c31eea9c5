package com.renrobex;

import android.view.View;
import android.widget.AdapterView;

import unnamed.SoftwareItem;

/**
 * Opens the detail page for the tapped grid item. It takes the detail URL from the item and the
 * Context from the SortGridAdapter's owner.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final SortGridAdapter owner;

    GridItemClickListener(SortGridAdapter owner) {
        this.owner = owner;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SoftwareItem item = (SoftwareItem) parent.getItemAtPosition(position);
        Navigation.openAppInfo(this.owner.owner.getContext(), item.detailUrl);
    }
}
