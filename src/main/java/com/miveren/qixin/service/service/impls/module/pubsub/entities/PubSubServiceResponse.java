/*
 * Holds a server reply: setContent parses the JSON body and keeps its information and error
 * objects, and isSuccess is true only while state is "0".
 */
package com.miveren.qixin.service.service.impls.module.pubsub.entities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅号服务器返回的数据
 */
public class PubSubServiceResponse {
    /**
     * Starts at "0", so a reply with no content or no error object counts as success.
     */
    private String state = "0";
    private String desc_result = null;
    private int errCode = 0;
    private JSONObject content = null;
    private JSONObject information = null;
    private JSONObject error = null;

    public String getState() {
        return state;
    }

    public void setState(String resultCode) {
        this.state = resultCode;
    }

    public String getDesc_result() {
        return desc_result;
    }

    public void setDesc_result(String errString) {
        this.desc_result = errString;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(String content) {
        // Null or empty content leaves every field unchanged.
        if (content != null && !"".equals(content)) {
            try {
                this.content = new JSONObject(content);
                if (this.content.has("information")) {
                    this.information = this.content.getJSONObject("information");
                }
                if (this.content.has("error")) {
                    this.error = this.content.getJSONObject("error");
                    // An error object overrides state; a missing errorcode or errormsg throws and
                    // falls through to the catch.
                    this.state = this.error.getString("errorcode");
                    this.desc_result = this.error.getString("errormsg");
                }
            } catch (JSONException e) {
                // Any parse failure, including information or error not being an object, sets
                // state to "1".
                this.state = "1";
                this.desc_result = "返回信息格式错误";
            }
        }
    }

    public boolean isSuccess() {
        return "0".equals(state);
    }
}
