/*
 * Download failure carrying an integer code: an HTTP status or a status constant when one is
 * given, and 0 when it wraps a cause.
 */
package http;

public class DownloadException extends Exception {

    public final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
    }
}
