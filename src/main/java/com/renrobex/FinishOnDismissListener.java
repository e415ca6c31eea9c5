package com.renrobex;

import android.content.DialogInterface;

/**
 * Closes the SplashActivity whenever the dialog it is attached to is dismissed.
 */
final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final SplashActivity activity;

    FinishOnDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
