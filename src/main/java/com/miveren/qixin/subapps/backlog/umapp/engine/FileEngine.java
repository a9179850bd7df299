package com.miveren.qixin.subapps.backlog.umapp.engine;

import com.miveren.qixin.RuixinApp;

/**
 * 待办资源文件的本地目录
 */
public class FileEngine {

    public static String getBaseDir() {
        return RuixinApp.getContext().getFilesDir().getAbsolutePath() + "/umapp/";
    }
}
