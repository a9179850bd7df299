/*
 * Derives build-specific request identifiers from the fixed VERSION_ID: a version flag, a channel
 * string read from resources, and an app id.
 */
package com.miveren.qixin.service.network;

import com.miveren.qixin.R;
import com.miveren.qixin.RuixinApp;
import com.miveren.qixin.utils.global.GlobalConfig;

public class HttpRequestUtilVersion {
    // id of the version this build is made for
    private static final int VERSION_ID = 106;

    /**
     * The prefix is chosen by VERSION_ID; with 106 no case matches, so the flag is just "release"
     * plus GlobalConfig's suffix.
     */
    public static String getVersionFlag() {
        String optionalFlag = "";
        switch (VERSION_ID){
            case 102:
                optionalFlag = "youxin_";
                break;
            case 103:
                optionalFlag = "petrochina_";
                break;
            case 105:
                optionalFlag = "partybuild_";
                break;
            default:
                break;
        }
        return optionalFlag +"release"+ GlobalConfig.VERSION_FLAG_SUFFIX;
    }
    public static String getVersionChannel() {
        return RuixinApp.getContext().getString(R.string.version_channel);
    }
    /**
     * With VERSION_ID 106 this returns partybuild, and ids outside 105 to 108 return ruixin.
     */
    public static String getVersionAppId(){
        String appId = "ruixin";
        switch (VERSION_ID){
            case 105:
            case 106:
            case 107:
            case 108:
                appId = "partybuild";
                break;
            default:
                break;
        }
        return appId;
    }
}
