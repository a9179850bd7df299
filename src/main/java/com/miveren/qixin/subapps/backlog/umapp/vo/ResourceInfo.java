package com.miveren.qixin.subapps.backlog.umapp.vo;

/**
 * 本地待办资源：相对 FileEngine.getBaseDir() 的文件路径
 */
public class ResourceInfo {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
