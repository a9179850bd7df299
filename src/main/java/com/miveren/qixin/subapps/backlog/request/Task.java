/*
 * Runs one HTTP request off the UI thread. doInBackground sends params[0] to url and lets the
 * callback post-process the reply on the background thread. onPostExecute then hands the final
 * response to the same callback on the UI thread.
 */
package com.miveren.qixin.subapps.backlog.request;

import android.os.AsyncTask;

import com.miveren.qixin.subapps.backlog.utils.HttpConnent;

public class Task extends AsyncTask<String, String, ServiceResponse> {

    private String url;
    private AsynServiceCallback callback = null;
    //请求接口类型，为null时走sendRequest
    private String type;

    public Task(String url, AsynServiceCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public Task(String url, AsynServiceCallback callback, String type) {
        this.url = url;
        this.callback = callback;
        this.type = type;
    }

    @Override
    protected ServiceResponse doInBackground(String... params) {
        ServiceResponse response =
                null;
        // Only nullness of type matters: any non-null value, even an empty string, selects
        // sendRequest2.
        if (type!=null) {
             response = new HttpConnent().sendRequest2(url, params[0]);
        }else {
             response = new HttpConnent().sendRequest(url, params[0]);
        }
        if (callback != null) {
            ServiceResponse resp = callback.doInBackground(response);
            // A null return from the callback keeps the original response, so the callback can
            // inspect the reply without replacing it.
            if (resp != null) {
                response = resp;
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(ServiceResponse response) {
        if (callback != null) {
            callback.onServiceCallback(response);
        }
    }

}
