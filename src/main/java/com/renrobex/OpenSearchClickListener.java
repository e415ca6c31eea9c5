/*
 * Opens SearchActivity from the owning SortActivity when clicked, without finishing the sort
 * screen.
 */
package com.renrobex;

import android.content.Intent;
import android.view.View;

final class OpenSearchClickListener implements View.OnClickListener {
    final SortActivity owner;

    OpenSearchClickListener(SortActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner, SearchActivity.class);
        owner.startActivity(intent);
    }
}
