/*
 * Receives a converter's outcome: a parsed result, an error code with a message, or download
 * progress with bytes read and the total.
 */
package com.torvedor.dotrice.convert;

public interface ConvertCallback<T> {

    /** UI线程的成功回调 */
    void onSuccessInMainThread(T response);

    /** UI线程的错误回调 */
    void onErrorInMainThread(int code, String msg);

    /** UI线程的进度回调 */
    void onProgressInMainThread(int progress, long currentAllRead, long contentLength);
}
