/*
 * Base layout that gives subclasses a blocking, non-cancelable loading dialog, created on first
 * use and reused afterwards. Subclasses define whether they are empty and how they scroll to the
 * top.
 */
package com.renrobex;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseLoadingView extends RelativeLayout {
    private ProgressDialog progressDialog;

    public BaseLoadingView(Context context) {
        super(context);
    }

    public abstract boolean isEmpty();

    public abstract void scrollToTop();

    public final void showLoading() {
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this.getContext(), null, "加载中请稍候...", true, false);
            this.progressDialog.setCancelable(false);
        } else {
            this.progressDialog.setMessage("加载中请稍候...");
            this.progressDialog.show();
        }

    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public final void hideLoading() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }
}
