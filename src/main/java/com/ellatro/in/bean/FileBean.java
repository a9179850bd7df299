/*
 * Immutable holder of one file name.
 */
package com.ellatro.in.bean;

/**
 * 会议资料分组：文件名
 */
public class FileBean {

    private String filename;

    public FileBean(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }
}
