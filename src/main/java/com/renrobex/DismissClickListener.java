/*
 * Dismisses the owning PageManagerView's feedback dialog on click, without submitting any text
 * typed into it.
 */
package com.renrobex;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final PageManagerView owner;

    DismissClickListener(PageManagerView pageManagerView) {
        owner = pageManagerView;
    }

    @Override
    public final void onClick(View view) {
        owner.feedbackDialog.dismiss();
    }
}
