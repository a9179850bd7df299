/*
 * Authentication calls, each mapped to one server action through the inherited call helper, with
 * no tag. Login and both renew variants pass the response through session, which stores the
 * returned token in the shared protocol. A logout clears that token. Login wraps failures in
 * AuthThrowable, while the synchronous renew lets IOException and ServiceErrorException through.
 * Most other methods are asynchronous and map the response either to its result text, to true, or
 * to the raw response.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.plugin.security.mdm.DeviceStatus;
import com.miveren.qixin.service.network.httpapi.interfaces.IAuth;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.model.AuthResponse;
import com.miveren.qixin.service.network.model.AuthThrowable;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.io.IOException;

/**
 * Login, session, verification codes and passwords. A login or renew keeps the new token in
 * RuixinHttpCore, which sends it with every later request; a logout clears it.
 */
public class AuthApi extends RuixinBaseApi implements IAuth {
    private static final String TAG = "AuthApi";

    AuthApi(RuixinHttpCore httpCore) {
        super(httpCore);
    }

    @Override
    public void getLoginHinttext(IResultCallback<String> callback) {
        // Passes no arguments and returns the result data as text.
        call(null, "ruixin.auth.hint.get", data(), callback, RuixinResponse::getResultDataString);
    }

    @Override
    public void verify(String token, String imToken, IResultCallback<String> callback) {
        // Sends the scanned QR token together with the IM token.
        call(null, "ruixin.auth.qrcode.verify", data("token", token, "im_token", imToken), callback,
                RuixinResponse::getResultDataString);
    }

    @Override
    public AuthResponse login(String account, String password, String pubkey, String deviceId, int computerFlag) throws AuthThrowable {
        try {
            // session stores the new token before the response reaches the caller.
            return session(call(null, "ruixin.auth.login", data("account", account, "password", password, "pubkey", pubkey,
                    "device_id", deviceId, "computer_flag", computerFlag)));
        } catch (ServiceErrorException e) {
            // The server's own error code and message are kept.
            throw new AuthThrowable(e.getErrorCode(), e.getMessage());
        } catch (IOException e) {
            // Network failures use code -1 and keep the IOException as the cause.
            throw new AuthThrowable(-1, e.getMessage(), e);
        }
    }

    @Override
    public void kick(String account, String password, String pubkey, IResultCallback<String> callback) {
        call(null, "ruixin.auth.kick", data("account", account, "password", password, "pubkey", pubkey), callback,
                RuixinResponse::getResultDataString);
    }

    @Override
    public AuthResponse renew(String imToken, String deviceId, String token) throws IOException, ServiceErrorException {
        // Unlike login, failures are thrown unwrapped.
        return session(call(null, "ruixin.auth.renew", data("im_token", imToken, "device_id", deviceId, "token", token)));
    }

    @Override
    public void renew(String imToken, String deviceId, String token, IResultCallback<AuthResponse> callback) {
        // session is the mapper, so the token is stored when the response is mapped.
        call(null, "ruixin.auth.renew", data("im_token", imToken, "device_id", deviceId, "token", token), callback,
                this::session);
    }

    /**
     * Parses the result as an AuthResponse and makes its token the one sent with later requests.
     */
    private AuthResponse session(RuixinResponse response) {
        AuthResponse auth = object(response, AuthResponse.class);
        mProtocol.setToken(auth.getToken());
        return auth;
    }

    @Override
    public void logout(String imToken, String deviceId, IResultCallback<String> callback) {
        call(null, "ruixin.auth.logout", data("im_token", imToken, "device_id", deviceId), callback, r -> {
            // The token is cleared inside the mapper, only when a response is mapped.
            mProtocol.setToken(null);
            return r.getResultDataString();
        });
    }

    @Override
    public void getIMToken(String loginToken, String appKey, IResultCallback<String> callback) {
        // Only the im_token field of the result data is returned.
        call(null, "ruixin.auth.imtoken.get", data("token", loginToken, "app_key", appKey), callback,
                r -> r.getResultData().getString("im_token"));
    }

    @Override
    public void getAppVersion(IResultCallback<RuixinResponse> callback) {
        // The platform is fixed to android, and the whole response is returned.
        call(null, "ruixin.app.version.get", data("platform", "android"), callback, r -> r);
    }

    @Override
    public void getPBIdentifyingCode(String emp_num, String id_code, String lang, String type, IResultCallback<String> callback) {
        call(null, "ruixin.auth.pbcode.get", data("emp_num", emp_num, "id_code", id_code, "lang", lang, "type", type), callback,
                RuixinResponse::getResultDataString);
    }

    @Override
    public void getIdentifyingCode(String mobile, int type, String lang, String id_code, IResultCallback<String> callback) {
        call(null, "ruixin.auth.code.get", data("mobile", mobile, "type", type, "lang", lang, "id_code", id_code), callback,
                RuixinResponse::getResultDataString);
    }

    @Override
    public void checkIdentifyingCode(String mobile, String security_code, String type, IResultCallback<RuixinResponse> callback) {
        call(null, "ruixin.auth.code.check", data("mobile", mobile, "security_code", security_code, "type", type), callback, r -> r);
    }

    @Override
    public void resetPassword(String mobile, String newpass, String code, IResultCallback<RuixinResponse> callback) {
        call(null, "ruixin.auth.password.reset", data("mobile", mobile, "new_password", newpass, "security_code", code), callback,
                r -> r);
    }

    @Override
    public void resetPBPassword(String org_id, String newPassword, String oldPassword, IResultCallback<Boolean> callback) {
        // Any mapped response is reported as true.
        call(null, "ruixin.auth.pbpassword.reset", data("org_id", org_id, "new_password", newPassword, "old_password", oldPassword),
                callback, r -> true);
    }

    @Override
    public void updatePassword(String newpass, String oldpass, IResultCallback<RuixinResponse> callback) {
        call(null, "ruixin.auth.password.update", data("new_password", newpass, "old_password", oldpass), callback, r -> r);
    }

    @Override
    public void updatePBPassword(String emp_num, String newPassword, String oldPassword, IResultCallback<RuixinResponse> callback) {
        call(null, "ruixin.auth.pbpassword.update", data("emp_num", emp_num, "new_password", newPassword, "old_password", oldPassword),
                callback, r -> r);
    }

    /**
     * Sends the new device status and reports nothing back (IMDM's form returns the outcome).
     */
    @Override
    public void UpdateDeviceStatus(String uid, String s) {
        // The caller gets no result. Success is ignored and errors are only logged.
        call(null, "ruixin.mdm.device.status.update", data("uid", uid, "status", s), new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean data) {
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.e(TAG, "UpdateDeviceStatus " + code + " " + msg);
            }
        }, r -> true);
    }

    @Override
    public void GetDeviceStatus(String account, IResultCallback<DeviceStatus> callBack) {
        // The account is sent as uid and the result is parsed as a DeviceStatus.
        call(null, "ruixin.mdm.device.status.get", data("uid", account), callBack, r -> object(r, DeviceStatus.class));
    }
}
