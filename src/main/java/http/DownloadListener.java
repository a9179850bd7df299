/*
 * Callback contract for one download: onStart, then progress updates, then a final onSuccess,
 * onError or onCancel.
 */
package http;

/**
 * 下载回调，均在主线程上调用。
 */
public abstract class DownloadListener<T> {

    public abstract void onStart();

    /**
     * FileDownloader passes -1 as totalBytes when the server sends no length.
     */
    public abstract void onProgress(long downloadedBytes, long totalBytes);

    public abstract void onSuccess(T result);

    public abstract void onError(DownloadException ex);

    public abstract void onCancel();
}
