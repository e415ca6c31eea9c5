package com.renrobex;

import android.view.View;

/**
 * Click listener whose onClick does nothing when a view in the WebActivity is clicked.
 */
final class EmptyClickListener implements View.OnClickListener {
    final WebActivity activity;

    EmptyClickListener(WebActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
    }
}
