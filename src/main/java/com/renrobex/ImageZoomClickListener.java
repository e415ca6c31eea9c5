/*
 * Shows a tapped image enlarged. The image URL comes from the clicked view's tag and is loaded
 * into a new stretched ImageView placed inside a dialog.
 */
package com.renrobex;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import unnamed.ImageLoader;

final class ImageZoomClickListener implements View.OnClickListener {
    final AppInfoActivity activity;

    ImageZoomClickListener(AppInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        ImageView imageView = new ImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage((String) view.getTag(), imageView);
        Dialog dialog = new Dialog(this.activity, R.style.Dialog);
        dialog.addContentView(imageView, AppInfoActivity.zoomParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Tapping the enlarged image closes the dialog, and so do back and a touch outside it.
        imageView.setOnClickListener(new ZoomDialogDismissListener(this, dialog));
        dialog.show();
    }
}
