/*
 * Exception carrying an integer code; codes -1 to 5 map to fixed text, and other codes fall back
 * to the cause's message or the detail message.
 */
package kf156.network.http;

public final class ApiException extends Exception {
    private int code;
    private static String[] ERROR_MESSAGES = new String[]{"无网络", "", "请求超时", "找不到目标服务器", "网络异常", "网络异常", "网络异常"};

    public ApiException() {
    }

    public ApiException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public final String getMessage() {
        // The index is code plus one, e.g. -1 picks entry 0 and 2 picks entry 3; constructors
        // without a code leave it at 0, which also reads from the table.
        if (this.code >= -1 && this.code <= 5) {
            int index = this.code + 1;
            return ERROR_MESSAGES[index];
        } else {
            return super.getCause() != null?super.getCause().getMessage():super.getMessage();
        }
    }
}
