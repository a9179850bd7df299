/*
 * Holds the result of one service call. setContent parses a JSON reply string, copies the header's
 * status and desc into state and desc_result, and keeps only the body object as content. isSuccess
 * is true only when state equals "0", so callers check it after setContent has run. A reply that
 * fails to parse sets state to "1" and content to null.
 */
package com.miveren.qixin.subapps.backlog.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceResponse {

    private int flag = 0;
    //返回内容type
    private String type = null;
    private String state = null;
    private String desc_result = null;
    private JSONObject content = null;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDesc_result(String desc_result) {
        this.desc_result = desc_result;
    }

    public String getDesc_result() {
        return desc_result;
    }

    public JSONObject getContent() {
        return content;
    }

    /**
     * Null or empty input returns at once and leaves every field as it was, including any earlier
     * content.
     */
    public void setContent(String content) {
        if (content != null && !"".equals(content)) {
            try {
                this.content = new JSONObject(content);
                // The header is read before content is overwritten with the body, because the body
                // object alone no longer holds the header.
                this.state = this.content.getJSONObject("header").optString("status");
                this.desc_result = this.content.getJSONObject("header").optString("desc");
                this.content = this.content.getJSONObject("body");
            } catch (JSONException e) {
                // Any JSONException lands here, including a missing header or body object. State
                // "1" makes isSuccess report false.
                this.state = "1";
                this.desc_result = "返回信息格式错误";
                this.content = null;
            }
        }
    }

    public boolean contentIsNull() {
        return (content == null);
    }

    public boolean isSuccess() {
        return "0".equals(this.state);
    }
}
