/*
 * Selects the meeting SDK environment through one static field. switchEnv replaces that field, and
 * both getters read whichever environment was set last.
 */
package com.ellatro.in.xiaoyu;

/**
 * 小鱼会议 SDK 的环境：企业 id 与私有云地址随环境切换
 */
public class XYLinkDJYConfig {

    public enum XYLinkEnv {
        // 公有云，无私有云地址
        PRODUCTION("", ""),
        // 党建云私有部署
        PARTY_CLOUD_PROD("partycloud", "meeting.partycloud.example");

        final String extID;
        final String privateAddress;

        XYLinkEnv(String extID, String privateAddress) {
            this.extID = extID;
            this.privateAddress = privateAddress;
        }
    }

    /**
     * Starts as PRODUCTION, so the getters return PRODUCTION's values until switchEnv is called.
     */
    private static XYLinkEnv env = XYLinkEnv.PRODUCTION;

    public static void switchEnv(XYLinkEnv xyLinkEnv) {
        env = xyLinkEnv;
    }

    public static String getExtID() {
        return env.extID;
    }

    public static String getPrivateAddress() {
        return env.privateAddress;
    }
}
