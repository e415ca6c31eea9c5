package com.renrobex;

import android.content.Intent;
import android.view.View;

import unnamed.CategoryItem;

/**
 * Opens SortActivity for the category stored in the clicked view's tag. It passes the
 * SortGridAdapter owner's sortAction as "action" and the category id as "sortId".
 */
final class SortClickListener implements View.OnClickListener {
    final SortGridAdapter owner;

    SortClickListener(SortGridAdapter owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        CategoryItem item = (CategoryItem) view.getTag();
        Intent intent = new Intent(this.owner.owner.getContext(), SortActivity.class);
        intent.putExtra("action", this.owner.owner.sortAction);
        intent.putExtra("sortId", item.cateId);
        this.owner.owner.getContext().startActivity(intent);
    }
}
