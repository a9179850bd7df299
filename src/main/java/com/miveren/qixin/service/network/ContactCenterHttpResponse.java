/*
 * Turns a contact-center HTTP reply into an int status and readable text. The JSON code field
 * picks success or fail, the message field's code is mapped to matching text, and the raw body is
 * kept as information.
 */
package com.miveren.qixin.service.network;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactCenterHttpResponse {
    private int error_code;
    private String error_message;
    private String infomation;

    /**
     * These are the internal status values produced from the service codes below, and only C000
     * maps to success.
     */
    public static final int CONTANTCENTER_CODE_SUCCESS = 1;
    public static final int CONTANTCENTER_CODE_FAIL = 1280;

    public static final String SERVICE_SUCCESS = "C000";//成功
    public static final String SERVICE_FAIL = "C001";//失败
    public static final String SERVICE_NO_PREMISSION = "C002";//没有权限
    public static final String SERVICE_EXCEPTION = "C999";//服务异常
    public static final String MESSAGE_CODE_SUCCESS = "S000";//请求成功
    public static final String MESSAGE_CODE_PARAMS_MISS = "F001";//参数丢失
    public static final String MESSAGE_CODE_NO_PHONE = "F002";//抱歉，暂不支持此手机号码注册瑞信，请和您所在单位的瑞信管理员联系确认
    public static final String MESSAGE_CODE_HAS_REGISTER = "F003";//手机账号已注册
    public static final String MESSAGE_CODE_SEND_FAIL = "F004";//验证码发送失败
    public static final String MESSAGE_CODE_VERIFICATION_FAIL = "F005";//验证失败
    public static final String MESSAGE_CODE_TIMEOUT = "F006";//已超时，请重新注册
    public static final String MESSAGE_CODE_OTHER_EXECPTION = "F999";//异常



    /**
     * Only HTTP 200 is parsed. C001, C002 and C999 all collapse to CONTANTCENTER_CODE_FAIL, so the
     * status does not separate permission errors from service faults. An unlisted code leaves
     * error_code at 0, which matches neither constant, and an unlisted message leaves
     * error_message null. A missing code or message key throws a JSONException, which is reported
     * as a format error. Non-200 replies and a null response set fail with an HTTP or network
     * message.
     */
    public ContactCenterHttpResponse(Response response) {
        if (response != null){
            if(response.code()==200){
                try {
                    // The body is stored before parsing, so information keeps the text even when
                    // the JSON parse later fails.
                    infomation = response.body().string();
                    JSONObject jsonObject = new JSONObject(infomation);
                    String codeStr = jsonObject.get("code").toString();
                    if (SERVICE_SUCCESS.equals(codeStr)){
                        error_code = CONTANTCENTER_CODE_SUCCESS;
                    }else if(SERVICE_FAIL.equals(codeStr)){
                        error_code = CONTANTCENTER_CODE_FAIL;
                    }else if(SERVICE_NO_PREMISSION.equals(codeStr)){
                        error_code = CONTANTCENTER_CODE_FAIL;
                    }else if(SERVICE_EXCEPTION.equals(codeStr)){
                        error_code = CONTANTCENTER_CODE_FAIL;
                    }

                    // The message field is a second code that is mapped independently of code. For
                    // example, {code:C001, message:F003} gives fail status with text saying the
                    // phone account is already registered.
                    String messageCodeStr = jsonObject.get("message").toString();
                    if (MESSAGE_CODE_SUCCESS.equals(messageCodeStr)){
                        error_message = "成功";
                    }else if(MESSAGE_CODE_PARAMS_MISS.equals(messageCodeStr)){
                        error_message = "参数丢失";
                    }else if(MESSAGE_CODE_NO_PHONE.equals(messageCodeStr)){
                        error_message = "抱歉，暂不支持此手机号码注册瑞信，请和您所在单位的瑞信管理员联系确认";
                    }else if(MESSAGE_CODE_HAS_REGISTER.equals(messageCodeStr)){
                        error_message = "手机账号已注册";
                    }else if(MESSAGE_CODE_SEND_FAIL.equals(messageCodeStr)){
                        error_message = "验证码发送失败";
                    }else if(MESSAGE_CODE_VERIFICATION_FAIL.equals(messageCodeStr)){
                        error_message = "验证失败";
                    }else if(MESSAGE_CODE_TIMEOUT.equals(messageCodeStr)){
                        error_message = "已超时，请重新注册";
                    }else if(MESSAGE_CODE_OTHER_EXECPTION.equals(messageCodeStr)){
                        error_message = "异常";
                    }

                } catch (IOException e) {
                    error_code = CONTANTCENTER_CODE_FAIL;
                    error_message = "服务器返回格式错误";
                } catch (JSONException e) {
                    error_code = CONTANTCENTER_CODE_FAIL;
                    error_message = "服务器返回格式错误";
                }

            }else{
                error_code = CONTANTCENTER_CODE_FAIL;
                error_message = "HTTP请求错误："+response.code();
                infomation = null;
            }
        }else{
            error_code = CONTANTCENTER_CODE_FAIL;
            error_message = "网络连接失败";
            infomation = null;
        }
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getInfomation() {
        return infomation;
    }

    public void setInfomation(String infomation) {
        this.infomation = infomation;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
