/*
 * Click listener that closes the WebActivity it was created for, whatever view is clicked.
 */
package com.renrobex;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final WebActivity activity;

    BackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
