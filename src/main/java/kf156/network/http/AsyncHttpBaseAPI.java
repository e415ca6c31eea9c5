/*
 * Builds the full URL from the path and parameters, runs the GET on a shared cached thread pool,
 * and reduces the outcome to a parsed object or an ApiException. A single runnable per request is
 * then posted to this instance's main-looper handler, which invokes the callback. The context
 * argument is not kept.
 */
package kf156.network.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import unnamed.HttpClientFactory;
import unnamed.Logger;
import unnamed.RequestParams;
import unnamed.UrlUtils;

/**
 * Runs each GET on a worker thread; the parsed reply or the error reaches the callback on the
 * main thread, followed by onRequestFinished.
 */
public abstract class AsyncHttpBaseAPI {
    /**
     * Static, so all instances share it; a cached pool creates threads on demand, so requests run
     * concurrently instead of queueing.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncHttpBaseAPI(Context context) {
    }

    public final void request(final String url, final RequestParams params, final ResponseCallback callback) {
        final String fullUrl = UrlUtils.buildUrl(url, params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object response = null;
                ApiException error = null;
                try {
                    HttpResponse httpResponse = HttpClientFactory.newHttpClient().execute(new HttpGet(fullUrl));
                    int status = httpResponse.getStatusLine().getStatusCode();
                    // Any status other than 200 becomes an error with the code and reason phrase;
                    // the body is only read and parsed on 200, and parsing runs on this worker
                    // thread.
                    if (status != HttpStatus.SC_OK) {
                        error = new ApiException(status, httpResponse.getStatusLine().getReasonPhrase());
                    } else {
                        response = callback.parseResponse(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
                    }
                } catch (UnknownHostException e) {
                    // UnknownHostException and InterruptedIOException, which includes socket
                    // timeouts, are IOException subclasses, so they must be caught before the
                    // general IOException to get codes 2 and 1.
                    error = new ApiException(2);
                } catch (InterruptedIOException e) {
                    error = new ApiException(1);
                } catch (IOException e) {
                    error = new ApiException(3);
                } catch (RuntimeException e) {
                    // Runtime failures, including any thrown by parseResponse, are wrapped and
                    // delivered instead of escaping the worker thread.
                    error = new ApiException(e);
                }
                deliver(fullUrl, callback, response, error);
            }
        });
    }

    private void deliver(final String url, final ResponseCallback callback, final Object response, final ApiException error) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The finally guarantees onRequestFinished after onError or onResponse even if
                // that callback throws; onError receives null as its second argument here.
                try {
                    if (error != null) {
                        Logger.warn(url + " " + error.getMessage());
                        callback.onError(error, null);
                    } else {
                        callback.onResponse(response);
                    }
                } finally {
                    callback.onRequestFinished();
                }
            }
        });
    }
}
