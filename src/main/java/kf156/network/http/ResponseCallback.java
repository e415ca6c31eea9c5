/*
 * Adapts ResponseHandler to BaseResponse envelopes. A stat of 0 passes the envelope's result to
 * onSuccess, while any other stat and any transport error end in onFailure, which shows the
 * server's message when there is one and otherwise the exception's code and message.
 */
package kf156.network.http;

import java.lang.reflect.Type;

import unnamed.BaseResponse;
import unnamed.ResponseHandler;
import unnamed.Logger;
import unnamed.ToastUtils;

public abstract class ResponseCallback<T> extends ResponseHandler {
    /**
     * The given type becomes the data type, and BaseResponse is the response class the handler
     * works with.
     */
    public ResponseCallback(Type type) {
        this.setDataType(type);
        this.setResponseClass(BaseResponse.class);
    }

    @Override
    protected final String preprocessResponse(String responseData) {
        return super.preprocessResponse(responseData);
    }

    public abstract void onSuccess(T t);

    public void onFailure(ApiException e, BaseResponse response) {
        super.onError(e, response);
        if (response != null && response.errorMsg != null) {
            Logger.warn(e.toString() + " : " + response);
            ToastUtils.show("code=" + response.stat + " : " + response.errorMsg);
        } else {
            Logger.warn(e.getCode() + " : " + e.getMessage());
            ToastUtils.show("statusCode=" + e.getCode() + " : " + e.getMessage());
        }
    }

    @Override
    public final void onError(ApiException e, Object response) {
        this.onFailure(e, (BaseResponse)response);
    }

    @Override
    public final void onResponse(Object response) {
        BaseResponse data = (BaseResponse)response;
        super.onResponse(data);
        Logger.warn("response : " + data.toString());
        if (data.stat == 0) {
            ToastUtils.show(data.errorMsg);
            // A successful envelope still toasts its errorMsg before the result is cast to T and
            // delivered.
            this.onSuccess((T) (data == null?null:data.result));
        } else {
            // A non-zero stat becomes an ApiException with code 0 and goes through onError to
            // onFailure.
            this.onError(new ApiException(), data);
        }

    }
}
