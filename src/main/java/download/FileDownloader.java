/*
 * Runs HTTP downloads on a fixed pool of daemon threads. add wraps a path, URL and listener in a
 * Task and queues it, and tasks beyond the pool size wait in the executor queue. The Task streams
 * the response body into filePath.tmp, then renames it to filePath, reporting start, progress,
 * success, cancel or error to the listener through the main looper. cancel only sets a flag that
 * the read loop checks.
 */
package download;

import android.os.Handler;
import android.os.Looper;

import com.dalralia.plug.utils.PlugMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import http.DownloadException;
import http.DownloadListener;
import http.HttpClient;

/**
 * 文件下载：最多 maxTasks 个任务同时在后台线程下载，先写临时文件，完成后改名；回调在主线程。
 */
public class FileDownloader {

    private final HttpClient client;
    private final ExecutorService executor;

    public FileDownloader(HttpClient client, int maxTasks) {
        this.client = client;
        // All worker threads share one name and are daemon threads, so they do not keep the JVM
        // alive.
        this.executor = Executors.newFixedThreadPool(maxTasks, r -> {
            Thread thread = new Thread(r, "file-downloader");
            thread.setDaemon(true);
            return thread;
        });
    }

    public Task add(String filePath, String url, DownloadListener<Void> listener) {
        Task task = new Task(filePath, url, listener);
        executor.execute(task);
        return task;
    }

    public class Task implements Runnable {
        final String filePath;
        final String url;
        final DownloadListener<Void> listener;
        /**
         * Volatile because cancel runs on another thread while run polls the flag in its read
         * loop.
         */
        private volatile boolean canceled;

        Task(String filePath, String url, DownloadListener<Void> listener) {
            this.filePath = filePath;
            this.url = url;
            this.listener = listener;
        }

        public void cancel() {
            canceled = true;
        }

        @Override
        public void run() {
            // onStart is posted before connecting, and main-looper posts run in order, so the
            // listener sees it before any error.
            post(listener::onStart);
            File tmp = new File(filePath + ".tmp");
            HttpURLConnection conn = null;
            try {
                conn = client.open(url);
                int status = conn.getResponseCode();
                // Any status other than 200 fails, with the status as the exception code.
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new DownloadException(status, "http " + status + " " + url);
                }
                // The length is -1 when the server sends none.
                final long total = conn.getContentLengthLong();
                // The mkdirs result is ignored; if the directory still does not exist,
                // FileOutputStream throws and the IOException branch reports it.
                tmp.getParentFile().mkdirs();
                long done = 0;
                long lastPosted = -1;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        // Cancellation is checked after each read, so the chunk just read is
                        // dropped and the try block closes both streams.
                        if (canceled) {
                            break;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        // 进度每 1% 通知一次
                        if (total <= 0 || lastPosted < 0 || (done - lastPosted) * 100 >= total || done == total) {
                            lastPosted = done;
                            // Copied into a final local because the lambda runs later on the main
                            // thread while done keeps changing.
                            final long progress = done;
                            post(() -> listener.onProgress(progress, total));
                        }
                    }
                }
                // Checked after the streams close so the partial temp file can be deleted.
                if (canceled) {
                    tmp.delete();
                    post(listener::onCancel);
                    return;
                }
                File target = new File(filePath);
                // The existing target is deleted before renaming; if the rename then fails, no
                // file is left at filePath.
                target.delete();
                if (!tmp.renameTo(target)) {
                    throw new DownloadException(PlugMsg.STATUS_PLUGIN_FILE_DOWNLOAD_ERROR, "rename " + tmp);
                }
                post(() -> listener.onSuccess(null));
            } catch (DownloadException e) {
                tmp.delete();
                post(() -> listener.onError(e));
            } catch (IOException e) {
                tmp.delete();
                // Network and file errors are wrapped with the URL as the message, which gives
                // code 0.
                DownloadException ex = new DownloadException(url, e);
                post(() -> listener.onError(ex));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void post(Runnable runnable) {
            // Each post creates a Handler on the main looper, so every listener callback runs on
            // the main thread in the order posted.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
