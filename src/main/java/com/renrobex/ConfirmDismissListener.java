package com.renrobex;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that records the confirmation on the SplashActivity through markConfirm, then
 * dismisses the given dialog.
 */
final class ConfirmDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final SplashActivity activity;

    ConfirmDismissListener(SplashActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.activity.markConfirm();
        this.dialog.dismiss();
    }
}
