package com.renrobex;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog given at construction on any click. ImageZoomClickListener attaches it to
 * the enlarged image.
 */
final class ZoomDialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final ImageZoomClickListener owner;

    ZoomDialogDismissListener(ImageZoomClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
