/*
 * Parses an attachment preview service reply into a success flag, an error code, a message and a
 * result JSON object, taken either from raw JSON text or from an OkHttp response.
 */
package com.miveren.qixin.service.network;

import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;

import okhttp3.Response;

import org.json.JSONObject;

public class AttaBrowserHttpResponse {
    private String errCode;
    private String errMessage = null;
    private boolean isSuccess;
    private JSONObject information = null;

    /**
     * The parameter holds the response body text. The constructor reads success, err_code and
     * err_msg, then parses result_data as an object. A missing result_data gives an empty string,
     * which fails to parse, so success is forced false while the code and message already read
     * stay set. An empty input is reported as a connection timeout.
     */
    public AttaBrowserHttpResponse(String fileUrl) {
        if (!StringUtils.isEmpty(fileUrl)) {
            try {
                JSONObject jsonObject = new JSONObject(fileUrl);
                setSuccess(jsonObject.optBoolean("success", false));
                errCode = jsonObject.optString("err_code");
                errMessage = jsonObject.optString("err_msg");
                information = new JSONObject(jsonObject.optString("result_data"));
            } catch (Exception e) {
                LogUtils.e(e);
                setSuccess(false);
            }
        } else {
            errCode = "500";
            errMessage = "服务器连接超时";
            setSuccess(false);
        }
    }

    /**
     * Here the whole body becomes information, and success rests on HTTP 200 alone, with no
     * success field read. Any non-null response is closed after either branch.
     */
    public AttaBrowserHttpResponse(Response response) {
        if (response != null) {
            if (response.isSuccessful() && response.code() == 200) {
                try {
                    String json = response.body().string();
                    information = new JSONObject(json);
                    errCode= "0";
                    isSuccess= true;
                } catch (Exception e) {
                    LogUtils.e(e);
                    errCode = "500";
                    errMessage = "服务器返回格式错误";
                }
            } else {
                errCode = "" + response.code();
                errMessage = "HTTP请求错误：" + response.code();
            }
            response.close();

        } else {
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

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
