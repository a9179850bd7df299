/*
 * Parses a middleware reply whose JSON nests body.error (errorcode, errormsg) and
 * body.information; success means errorcode equals the string "0".
 */
package com.miveren.qixin.service.network;

import com.miveren.rfutils.utils.LogUtils;

import okhttp3.Response;

import org.json.JSONObject;

public class MiddleWhatHttpResponse {
    private String errCode;
    private String errMessage = null;
    private JSONObject information = null;

    /**
     * The no-argument form gives the same timeout state as a null response.
     */
    public MiddleWhatHttpResponse() {
        errCode = "500";
        errMessage = "服务器连接超时";
    }

    /**
     * Only HTTP 200 is parsed. A missing body or error object causes a NullPointerException, which
     * is caught along with JSON errors and reported as a code 500 format error with information
     * left null. Any non-null response is closed afterwards.
     */
    public MiddleWhatHttpResponse(Response response) {
        if (response != null){
            if(response.code()==200){
                try {
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject error = jsonObject.optJSONObject("body").optJSONObject("error");
                    errCode = error.optString("errorcode");
                    errMessage = error.optString("errormsg");
                    information = jsonObject.optJSONObject("body").optJSONObject("information");
                } catch (Exception e) {
                    LogUtils.e(e);
                    errCode = "500";
                    errMessage = "服务器返回格式错误";
                }

            }else{
                errCode = ""+response.code();
                errMessage = "HTTP请求错误："+response.code();
            }
            response.close();

        }else{
            errCode = "500";
            errMessage = "服务器连接超时";
        }
    }

    public JSONObject getInformation() {
        return information;
    }

    public void setInformation(JSONObject information) {
        this.information = information;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * Every other code, including the locally set 500 and non-200 HTTP codes, reports failure.
     */
    public boolean isSuccess(){
        return "0".equals(getErrCode());
    }
}
