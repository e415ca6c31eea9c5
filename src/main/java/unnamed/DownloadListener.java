/*
 * Callbacks through which DownloadTask reports completion, HTTP errors, exceptions and short text
 * messages, all invoked from its download thread.
 */
package unnamed;

/**
 * 下载状态侦听器
 */
public interface DownloadListener {
	/** 在数据流复制结束时调用 */
	void onComplete(String fileName);

	/** 在出现HTTP链接异常时调用 */
	void onHttpError(int statusCode, String reasonPhrase);

	/**
	 * DownloadTask passes the caught exception's message here, which may be null.
	 */
	void onException(String exception);

	/** 在需要显示简要文本时显示 */
	void onMessage(String message);
}
