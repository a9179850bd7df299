/*
 * Sends a blocking GET for a file preview to the attachment server and wraps the result in an
 * AttaBrowserHttpResponse.
 */
package com.miveren.qixin.service.network;

import com.miveren.qixin.utils.global.UrlConfig;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AttaBrowserServiceHttpGet {

    private static int CONNECTION_TIMEOUT_TIME = 10 * 1000;
    private static int SO_TIMEOUT_TIME = 30 * 1000;




    /**
     * HTTPS URLs use the client from HttpReuqestUtils, and plain HTTP gets a client with a
     * 10-second connect timeout. fileUrl and fileName are appended to the query string as given.
     * An IOException yields null, which the response wrapper reports as a timeout.
     */
    public static Response doGetRequest(String fileUrl,String fileName){
        String requesUrl = UrlConfig.getAttachmentUrl()+"/Default.aspx?fileurl="+fileUrl+"&filename="+fileName;
        Request request = null;
        Response response = null;
        OkHttpClient client;
        if (requesUrl.contains("https://")){
            client = HttpReuqestUtils.initOkHttpClient();
        }else{
            client = new OkHttpClient.Builder().connectTimeout(CONNECTION_TIMEOUT_TIME, TimeUnit.MILLISECONDS).build();
        }
        request = new Request.Builder().url(requesUrl).build();
        try {
            response =client.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.e(e);
            response = null;
        }

        return response;
    }

    public static AttaBrowserHttpResponse sendRequest(String fileUrl,String fileName){
        Response response = doGetRequest(fileUrl,fileName);
        return new AttaBrowserHttpResponse(response);
    }
}
