package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.qixin.plugin.security.mdm.DeviceStatus;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;

/**
 * Login, session and password calls. Blocking methods throw on failure; callback methods report
 * through IResultCallback.
 */
public interface IAuth {

    /**
     * 获取登陆提示语
     * @param callback
     */
    void getLoginHinttext(IResultCallback<String> callback);

    /**
     * 用户扫描二维码登陆调用
     * @param token
     * @param imToken
     * @param callback
     */
    void verify(String token, String imToken, IResultCallback<String> callback);

    /**
     * 登陆
     * @param account  用户账号  电脑端需要email或pubkey
     * @param password  密码
     * @param pubkey  公钥ID   电脑端需要email或pubkey
     * @param deviceId   设备ID  电脑端需要当前设备所在的ID
     * @param computerFlag   是否是电脑客户端登陆   1：电脑客户端登陆
     * @return
     */
    AuthResponse login(String account, String password, String pubkey, String deviceId, int computerFlag) throws AuthThrowable;

    /**
     * 挤下电脑客户端
     * @param account       用户账号
     * @param password      密码
     * @param pubkey        公钥ID
     * @param callback
     */
    void kick(String account, String password, String pubkey, IResultCallback<String> callback);

    /**
     * 用户重登陆
     * @param imToken  用户的imtoken
     * @param deviceId  设备的ID
     * @param token  用户的token
     * @return
     */
    AuthResponse renew(String imToken, String deviceId, String token) throws  IOException, ServiceErrorException;

    /**
     * Same request as the blocking renew, but the AuthResponse or the error arrives through the
     * callback instead of being returned or thrown.
     */
    void renew(String imToken, String deviceId, String token,final IResultCallback<AuthResponse> callback);

    /**
     * 注销账号
     * @param imToken
     * @param deviceId
     */
    void logout(String imToken, String deviceId, IResultCallback<String> callback);

    /**
     * Returns the IM token through the callback for the given login token and app key.
     */
    void getIMToken(final String loginToken, String appKey, IResultCallback<String> callback);

    /**
     * 获取app最新版本信息
     */
    void getAppVersion(IResultCallback<RuixinResponse> callback);

    /**
     * 公共账号获取验证码
     * @param emp_num   公共账号用户名
     * @param id_code   随机id
     * @param type   验证码类型 1：用户修改密码  2：新用户注册
     * @param callback
     */
    void getPBIdentifyingCode(String emp_num, String id_code, String lang, String type, IResultCallback<String> callback);

    /**
     * Here type is an int, while getPBIdentifyingCode takes its type as a String; callers must
     * match each signature.
     */
    void getIdentifyingCode(String mobile, int type, String lang, String id_code, IResultCallback<String> callback);

    /**
     * The type is passed as a String, unlike the int in getIdentifyingCode.
     */
    void checkIdentifyingCode(String mobile, String security_code, String type, IResultCallback<RuixinResponse> callback);

    /**
     * 重置密码
     * @param mobile  帐号
     * @param newpass  新密码
     * @param callback
     */
    void resetPassword(String mobile, String newpass, String code, IResultCallback<RuixinResponse> callback);

    /**
     * Unlike resetPassword, this takes the old password and reports only a Boolean rather than the
     * raw RuixinResponse.
     */
    void resetPBPassword(String org_id, String newPassword, String oldPassword, IResultCallback<Boolean> callback);

    /**
     * 修改密码
     * @param newpass 新密码
     * @param oldpass 旧密码
     * @param callback
     */
    void updatePassword(String newpass, String oldpass, IResultCallback<RuixinResponse> callback);

    /**
     * Keyed by emp_num, whereas updatePassword takes no account argument.
     */
    void updatePBPassword(String emp_num, String newPassword, String oldPassword, IResultCallback<RuixinResponse> callback);

    void UpdateDeviceStatus(String uid, String s);

    /**
     * Same signature as the callback form of IMDM.GetDeviceStatus.
     */
    void GetDeviceStatus(String account, final IResultCallback<DeviceStatus> callBack);
}
