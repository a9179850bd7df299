/*
 * Turns error codes into hint text. initXmlData parses the asset RXErrorCodeAndMsg.xml into a
 * static map from each code to a string-resource name. errorCodeToMessage then looks the code up,
 * resolves that name to a string resource in the app package and returns its text, or falls back
 * to the caller's result text. Lookups find nothing until initXmlData has run. Because the map is
 * static, its entries are shared by every caller of the single instance.
 */
package com.miveren.qixin.utils.RuixinException;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import com.miveren.rfutils.utils.EmptyUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * @Description 瑞信异常信息管理类
 */
public class RuixinExceptionManager {

    private static final RuixinExceptionManager RX_EXCEPTION_MANAGER_INSTANCE = new RuixinExceptionManager();

    public static RuixinExceptionManager getInstance() {
        return RX_EXCEPTION_MANAGER_INSTANCE;
    }

    private static HashMap<String,String> hintMap = new HashMap<>();

    //上下文对象
    private static Context mContext;

    /**
     * @param errorCode 错误码
     * @param p_result  失败后返回的内容
     * @return 提示信息
     */
    public String errorCodeToMessage(String errorCode, String p_result, Context context) {
        // Order of preference is the mapped resource text, then a non-empty p_result, else null;
        // an unmapped code with p_result "timeout" returns "timeout".
        String hint = null;
        if (hintMap != null) {
            if (errorCode != null && errorCodeToMsg(errorCode,context) != null) {
                hint = errorCodeToMsg(errorCode,context);
            } else if (p_result != null && !TextUtils.isEmpty(p_result)) {
                hint = p_result;
            }
            return hint;
        } else {
            return hint;
        }
    }

    /**
     * 读取xml文件
     */
    public void initXmlData(Context context) {
        // Any failure, such as a missing asset or malformed XML, is only printed, and entries put
        // before the failure stay in the map.
        try (InputStream inputStream = context.getAssets().open("RXErrorCodeAndMsg.xml")) {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(inputStream, "UTF-8");
            // 得到第一个事件类型：START_DOCUMENT 事件
            int evtType = xmlParser.getEventType();
            // 只要不是END_DOCUMENT事件
            while ((evtType = xmlParser.next()) != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    // 遇到START_TAG事件，开始解析节点
                    case XmlPullParser.START_TAG:
                        // Attributes are read by position, not by name: index 0 is the code and
                        // index 1 the resource name; a repeated code overwrites the earlier entry.
                        if (xmlParser.getName().equals("property")) {
                            // 第一个属性为错误码，第二个属性为提示信息的资源名
                            String errorCode = String.valueOf(xmlParser.getAttributeValue(0));
                            String hint = String.valueOf(xmlParser.getAttributeValue(1));
                            hintMap.put(errorCode,hint);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        xmlParser.getName();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据错误码查找对应的字符串资源
     */
    private String errorCodeToMsg(String errorCode,Context context){
        if (hintMap!=null){
            String s =  hintMap.get(errorCode);
            // No entry or an empty name gives null, which makes errorCodeToMessage fall back to
            // p_result.
            if (!EmptyUtils.isEmpty(s)){
                int resource = getResource(s, context);
                String string = context.getResources().getString(resource);
                return string;
            }else {
                return null;
            }
        }else {
            return null;
        }
    }

    private int getResource(String key, Context context){
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        // The name must match a string resource of this package; when nothing matches,
        // getIdentifier returns 0.
        int resource =  resources.getIdentifier(key, "string", packageName);
        return resource;
    }

}
