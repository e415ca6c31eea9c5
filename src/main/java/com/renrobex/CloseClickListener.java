/*
 * Closes the owning SortActivity by calling its finish method whenever the clicked view is tapped.
 */
package com.renrobex;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SortActivity owner;

    CloseClickListener(SortActivity activity) {
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
