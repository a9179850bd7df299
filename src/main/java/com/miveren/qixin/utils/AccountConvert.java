/*
 * Turns a bare account name into an email address on DEFAULT_MAIL_DOMAIN.
 */
package com.miveren.qixin.utils;

/**
 * 账号格式转换。
 */
public class AccountConvert {

    public static final String DEFAULT_MAIL_DOMAIN = "company.example";

    /**
     * 转成邮箱格式：已含 @ 的原样返回，否则补上默认域名。
     */
    public static String toEmail(String account) {
        if (account == null || account.contains("@")) {
            // Values containing @ come back untrimmed; only bare names are trimmed, e.g. " user1 "
            // becomes user1@ plus the domain.
            return account;
        }
        return account.trim() + "@" + DEFAULT_MAIL_DOMAIN;
    }
}
