/*
 * Receives the feedback submission result: the loading indicator is hidden when the request
 * finishes, and only a success shows a confirmation toast and closes the feedback dialog.
 */
package com.renrobex;

import java.lang.reflect.Type;

import kf156.network.http.ResponseCallback;

import unnamed.ToastUtils;

final class FeedbackHttpCallback extends ResponseCallback<Object> {
    final PageManagerView owner;

    FeedbackHttpCallback(PageManagerView pageManagerView, Type type) {
        super(type);
        owner = pageManagerView;
    }

    @Override
    public final void onRequestFinished() {
        super.onRequestFinished();
        owner.hideLoading();
    }

    @Override
    public final void onSuccess(Object result) {
        ToastUtils.show("反馈已提交");
        owner.feedbackDialog.dismiss();
    }
}
