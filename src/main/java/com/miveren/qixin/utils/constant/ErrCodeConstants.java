/*
 * Request result codes: 0 for success, failures numbered 103001 to 103021, and 103100 for an
 * unknown error. Three string keys cover authentication errors. When one of these ints is passed
 * to RuixinCommonException it becomes its decimal string, such as "103005".
 */
package com.miveren.qixin.utils.constant;

/**
 * 参数
 */
public class ErrCodeConstants {
    /**
     * 成功
     */
    public final static int REQUEST_SUCCESS = 0;


    /**
     * 参数错误
     */
    public final static int REQUEST_PARAM_ERROR = 103001;

    /**
     * 口令错误
     */
    public final static int PASSCODE_ERROR = 103002;

    /**
     * 非法token
     */
    public final static int ILLEGAL_TOKEN = 103003;

    /**
     * 号码不存在
     */
    public final static int ABSENT_CONTACTS = 103004;


    /**
     * 联系人姓名不符
     */
    public final static int CONTACT_ERROR = 103005;


    /**
     * 缓存服务器故障
     */
    public final static int REDIS_ERROR = 103006;

    /**
     * 号码与联系人不符
     */
    public final static int MOBILE_ABSENT_CONTACTS = 103007;

    /**
     * 已注册
     */
    public final static int ALREADY_REGISTER = 103008;

    /**
     * 号码未注册
     */
    public final static int NO_REGISTER = 103009;

    /**
     * 号码未验证
     */
    public final static int MOBILE_VERFY_ERROR = 103010;

    /**
     * Sasl或export相关错误
     */
    public final static String AUTHENTICATE_EXCEPTION = "AUTHENTICATE_EXCEPTION";

    /**
     * AUTHENTICATE_STRATEGY below holds this same string, so anything keyed by these constants
     * treats the two as one key.
     */
    public final static String AUTHENTICATE_EXCEPTION_CODE = "AUTHENTICATE_EXCEPTION_CODE";

    public final static String AUTHENTICATE_STRATEGY = "AUTHENTICATE_EXCEPTION_CODE";

    /**
     * 初始化
     */
    public final static int MOBILE_INIT = 103011;

    /**
     * 用户黑锁
     */
    public final static int USER_LOCK = 103012;

    /**
     * 用户非黑锁
     */
    public final static int USER_UNLOCK = 103013;

    /**
     * 禁止的ticket
     */
    public final static int ILLEGAL_TICKET = 103014;

    /**
     * 禁止的id
     */
    public final static int ILLEGAL_ID = 103015;

    /**
     * 非法的app
     */
    public final static int ILLEGAL_APP = 103016;


    /**
     * 非法的用户
     */
    public final static int ILLEGAL_USER = 103017;


    /**
     * 非法的密码
     */
    public final static int ILLEGAL_PASSWORD = 103018;

    /**
     * 修改密码
     */
    public final static int MODIFY_PASSWORD = 103019;

    /**
     * 密码需满足规则
     */
    public final static int ILLEGAL_PASSWORD_STRATEGY = 103020;

    /**
     * 修改的新密码与旧密码相同
     */
    public final static int ILLEGAL_SAME_PASSWORD = 103021;



    /**
     * The unknown-error code sits outside the consecutive 103001–103021 block, so range checks
     * over that block exclude it.
     */
    public final static int UNKNOWN_ERROR = 103100;

}
