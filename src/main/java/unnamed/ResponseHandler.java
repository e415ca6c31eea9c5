package unnamed;

import java.lang.reflect.Type;

import kf156.network.http.ApiException;

/**
 * Receives one HTTP reply: the body is parsed into the data type (or else the response class),
 * then onResponse or onError runs, and onRequestFinished always runs last.
 */
public abstract class ResponseHandler {

    private Type dataType;

    private Class<?> responseClass;

    public final void setDataType(Type type) {
        this.dataType = type;
    }

    public final void setResponseClass(Class<?> clazz) {
        this.responseClass = clazz;
    }

    /**
     * Subclasses can rewrite the body here before it is parsed.
     */
    protected String preprocessResponse(String responseData) {
        return responseData;
    }

    public final Object parseResponse(String responseData) {
        String json = preprocessResponse(responseData);
        // A data type, which may carry generics, wins over the response class when both are set.
        return new JsonConverter().fromJson(json, this.dataType != null ? this.dataType : this.responseClass);
    }

    public void onError(ApiException e, Object response) {
    }

    public void onResponse(Object response) {
    }

    public void onRequestFinished() {
    }
}
