package com.miveren.qixin.subapps.backlog.umapp.utils;

/**
 * 待办资源的打开方式
 */
public class Constant {
    /**
     * 外链：servicePath 加 specialJSON 参数
     */
    public static final Integer SERVICE_RESMODE_EXTERNAL_LINK_TYPE = 3;
    /**
     * 外链：直接给出完整地址
     */
    public static final Integer SERVICE_RESMODE_EXTERNAL_LINK_TYPE_FOUR = 4;
    /**
     * 本次登录的加密密钥：由登录时的 clientSeed 从密钥表中取得
     */
    public static String ENCRYPT_KEY;
}
