/*
 * Reads the feedback dialog's text field and passes its contents, possibly empty, to
 * PageManagerView.submitFeedback. The dialog is closed only by the feedback callback once the
 * request succeeds.
 */
package com.renrobex;

import android.view.View;
import android.widget.EditText;

final class SubmitClickListener implements View.OnClickListener {
    final PageManagerView owner;

    SubmitClickListener(PageManagerView pageManagerView) {
        owner = pageManagerView;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = (EditText) owner.feedbackDialog.findViewById(R.id.edit);
        String text = editText.getText().toString();
        PageManagerView.submitFeedback(owner, text);
    }
}
