/*
 * Replacement (stubs/) for the repackaged xUtils HTTP library, which can't be had under this name:
 * it really posts the form to the URL on a background thread and calls back on the main thread.
 */
package org.xutils.guanghu;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.guanghu.common.Callback;
import org.xutils.guanghu.ex.HttpException;
import org.xutils.guanghu.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class x {

    private static final HttpManager HTTP = new HttpManager();

    public static class Ext {
        /** The library keeps the application; nothing here needs it. */
        public static void init(Application app) {
        }
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static final class HttpManager {
        private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "xutils-http");
            thread.setDaemon(true);
            return thread;
        });

        /**
         * A status of 300 and above answers onError with an HttpException that carries the body.
         */
        @SuppressWarnings("unchecked")
        public <T> void post(final RequestParams params, final Callback.CommonCallback<T> callback) {
            // Nothing is returned to cancel with, as xUtils' Cancelable would be, so onCancelled
            // is never called.
            executor.execute(() -> {
                String body = null;
                Throwable error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(params.getUri()).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(params.toForm().getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    if (code >= 300) {
                        error = new HttpException(code, body);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final String result = body;
                final Throwable failure = error;
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        if (failure == null) {
                            // This is an unchecked cast, whereas xUtils turns the body into the
                            // callback's type; any T other than String fails at its first use.
                            callback.onSuccess((T) result);
                        } else {
                            // The flag is always false here, and an exception thrown in onSuccess
                            // is not passed to onError as xUtils does.
                            callback.onError(failure, false);
                        }
                    } finally {
                        callback.onFinished();
                    }
                });
            });
        }

        private static String read(InputStream in) throws java.io.IOException {
            if (in == null) {
                return "";
            }
            try (InputStream stream = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                stream.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        }
    }
}
