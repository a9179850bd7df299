package com.miveren.qixin.service.network.httpprotocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The server's answer to one action: {success, err_code, err_msg, result_data}. result_data may be
 * an object, an array or a plain value.
 */
public class RuixinResponse {
    private boolean success;
    private String errCode;
    private String errMsg;
    private Object resultData;

    public static RuixinResponse parse(String body) {
        JSONObject json = JSON.parseObject(body);
        RuixinResponse response = new RuixinResponse();
        response.success = json.getBooleanValue("success");
        response.errCode = json.getString("err_code");
        response.errMsg = json.getString("err_msg");
        response.resultData = json.get("result_data");
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * The result data as an object, or null when it is missing or not an object.
     */
    public JSONObject getResultData() {
        return resultData instanceof JSONObject ? (JSONObject) resultData : null;
    }

    /**
     * The result data as an array, or null when it is missing or not an array.
     */
    public JSONArray getResultDataArray() {
        return resultData instanceof JSONArray ? (JSONArray) resultData : null;
    }

    /**
     * The result data as text: JSON for an object or array, the value itself otherwise.
     */
    public String getResultDataString() {
        if (resultData == null) {
            return null;
        }
        return resultData instanceof String ? (String) resultData : JSON.toJSONString(resultData);
    }

    /**
     * Throws the server's error when the response is not a success.
     */
    public RuixinResponse check() throws ServiceErrorException {
        if (!success) {
            throw new ServiceErrorException(errCode, errMsg);
        }
        return this;
    }
}
