/*
 * Posts a file name and URL as JSON to the attachment server's preview endpoint and parses the
 * reply body as an AttaBrowserHttpResponse.
 */
package com.miveren.qixin.service.network;

import com.miveren.qixin.utils.global.UrlConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AttaBrowserServiceHttpPost {

    private static int CONNECTION_TIMEOUT_TIME = 10 * 1000;

    public static final int THIRTY = 30 * 1000;
    public static final int SIXTY = 60 * 1000;



    /**
     * HTTPS uses the client from HttpReuqestUtils, and HTTP gets a 10-second connect timeout. Both
     * fileName and fileUrl must be present in params, because toString is called on each value.
     * The method returns null on an IOException.
     */
    public static Response doPostRequest(Map<String,Object> params) {

        String requesUrl = UrlConfig.getAttachmentUrl()+"/preview/";
        Response response = null;
        OkHttpClient client = new OkHttpClient();
        if (requesUrl.contains("https://")){
            client = HttpReuqestUtils.initOkHttpClient();
        }else{
            client = new OkHttpClient.Builder().connectTimeout(CONNECTION_TIMEOUT_TIME, TimeUnit.MILLISECONDS).build();
        }
        MediaType JSON = MediaType.parse("application/json");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName",params.get("fileName").toString());
            jsonObject.put("fileUrl",params.get("fileUrl").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(JSON,jsonObject.toString());

        Request request = new Request.Builder().post(requestBody).url(requesUrl).build();

        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return response;
    }

    /**
     * The arguments arrive URL-encoded and are decoded as UTF-8 before posting, so a%20b becomes
     * "a b". The body goes to the string constructor, which means the service's own success field
     * decides the outcome. The method returns null on decoding or read errors.
     */
    public static AttaBrowserHttpResponse sendPostRequest(String fileUrl,String fileName){

        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("fileName", URLDecoder.decode(fileName,"utf-8").toString());
            params.put("fileUrl",URLDecoder.decode(fileUrl,"utf-8").toString());
            Response response = doPostRequest(params);
            if (response == null) {
                // no response: reported as a connection timeout
                return new AttaBrowserHttpResponse("");
            }
            return new AttaBrowserHttpResponse(response.body().string());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
