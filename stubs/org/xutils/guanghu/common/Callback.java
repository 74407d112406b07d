/*
 * Replacement (stubs/) for the repackaged xUtils callbacks.
 */
package org.xutils.guanghu.common;

/**
 * Only these two members; xUtils' Callback also declares Cancelable, ProgressCallback and
 * CacheCallback.
 */
public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
