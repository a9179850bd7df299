/*
 * Turns interactive JSON into a RuixinInteractiveBean and back. The fixed fields interactiveType,
 * interactiveName, interactiveID and interactiveDetailID go onto the bean, and the other data goes
 * into the bean's map through JSONUtils. The string parser reads one flat object, while the
 * JSONObject parser also unwraps a push envelope and a nested interactiveMap. The reverse helpers
 * only add null guards around JSONUtils.
 */
package com.miveren.qixin.module.interactive.utils;

import android.text.TextUtils;

import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动类型转换封装
 */
public class RXInteractiveConvert {
    /**
     * json转bean的统一处理方法
     */
    public static RuixinInteractiveBean parseJsonStringToBean(String json) {
        // Null or empty input returns null, but malformed JSON is only logged and still returns
        // the bean, with no fields taken from the input.
        RuixinInteractiveBean interactiveBean = new RuixinInteractiveBean();
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            JSONObject obj = new JSONObject(json);
            //1、先获取固定字段
            interactiveBean.setInteractiveType(obj.optInt("interactiveType", -1));
            interactiveBean.setInteractiveName(obj.optString("interactiveName", ""));
            interactiveBean.setInteractiveID(obj.optString("interactiveID", ""));
            interactiveBean.setInteractiveDetailID(obj.optString("interactiveDetailID", ""));
            //2、再获取自定义字段
            Map<String, Object> map = JSONUtils.parseJSONObjectToMap(obj);
            interactiveBean.setInteractiveMap(map);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return interactiveBean;
    }


    public static RuixinInteractiveBean parseJsonObjecToBean(JSONObject jsonObject) {
        RuixinInteractiveBean interactiveBean = new RuixinInteractiveBean();
        try {
            if (null == jsonObject) {
                return null;
            }
            // A push message carries the interactive data under "command"; if that key is missing
            // or not an object, getJSONObject throws and the catch returns the still-empty bean.
            if (jsonObject.has("pushType")) {
                jsonObject = jsonObject.getJSONObject("command");
            }

            // Each fixed field is set only when its key exists, so absent keys leave the bean's
            // own defaults rather than -1 or "".
            if (jsonObject.has("interactiveType")) {
                //1、先获取固定字段
                interactiveBean.setInteractiveType(jsonObject.optInt("interactiveType", -1));
            }
            if (jsonObject.has("interactiveName")) {
                interactiveBean.setInteractiveName(jsonObject.optString("interactiveName", ""));
            }
            if (jsonObject.has("interactiveID")) {
                interactiveBean.setInteractiveID(jsonObject.optString("interactiveID", ""));
            }
            // Checked after interactiveID, so when both keys exist imId wins for the bean's ID.
            if (jsonObject.has("imId")) {
                interactiveBean.setInteractiveID(jsonObject.optString("imId", ""));
            }
            if (jsonObject.has("interactiveDetailID")) {
                interactiveBean.setInteractiveDetailID(jsonObject.optString("interactiveDetailID", ""));
            }


            Map<String, Object> map = null;
            if (jsonObject.has("interactiveMap")) {
                //2、再获取自定义字段
                String command = jsonObject.optString("interactiveMap");
                JSONObject commandJson = new JSONObject(command);
                map = JSONUtils.parseJSONObjectToMap(commandJson);
                // Missing fixed keys are filled from the outer object, with -1 or "" when absent
                // there too: {"interactiveType":3,"interactiveMap":{"a":1}} gives a=1,
                // interactiveType=3 and empty name, ID and detail ID. The ID here comes from
                // interactiveID only, not imId.
                if (!map.containsKey("interactiveType")) {
                    map.put("interactiveType", jsonObject.optInt("interactiveType", -1));
                }

                if (!map.containsKey("interactiveName")) {
                    map.put("interactiveName", jsonObject.optString("interactiveName", ""));
                }

                if (!map.containsKey("interactiveID")) {
                    map.put("interactiveID", jsonObject.optString("interactiveID", ""));
                }
                if (!map.containsKey("interactiveDetailID")) {
                    map.put("interactiveDetailID", jsonObject.optString("interactiveDetailID", ""));
                }

            } else {
                // Without interactiveMap, the whole object, after any push unwrapping, becomes the
                // map.
                map = JSONUtils.parseJSONObjectToMap(jsonObject);
            }
            interactiveBean.setInteractiveMap(map);

        } catch (Exception e) {
            LogUtils.e(e);
        }
        return interactiveBean;
    }

    /**
     * JsonObject转换成一个统一的JsonObject
     *
     * @param jsonObject
     */
    public static JSONObject parseJsonObjectToJsonObject(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        String interactiveName = jsonObject.optString("interactiveName");
        String interactiveObject = jsonObject.optString("interactiveObject");
        try {
            // Adds a key to the same object it was given and returns it: for "openUrl" the
            // interactiveObject value is copied to url_open, for "enterPubSub" to pubsubId; other
            // or missing names leave the object unchanged.
            switch (interactiveName) {
                case "openUrl":
                    jsonObject.put("url_open", interactiveObject);
                    break;
                case "enterPubSub":
                    jsonObject.put("pubsubId", interactiveObject);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return jsonObject;
    }

    /**
     * bean转json
     */
    public static JSONObject parseBeanToJsonObject(RuixinInteractiveBean bean) {
        if (bean == null) {
            return null;
        }
        return JSONUtils.parseObjectToJSONObject(bean);
    }


    public static String parseBeanToJSONString(RuixinInteractiveBean bean) {
        if (null == bean) {
            return null;
        }
       return JSONUtils.parseBeanToJSONString(bean);
    }


}
