/*
 * Receives either the full UTF-8 body or a status code with a message.
 */
package net;

/**
 * HTTP 请求结果；在发起请求的线程上回调。
 */
public interface ResponseListener {

    void onResponse(String body);

    void onError(int status, String msg);
}
