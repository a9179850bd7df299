/*
 * Plain holder for an interactive item. Four fixed fields sit beside a free-form map for any extra
 * fields, and every field can be set and read independently. The map is stored as given and stays
 * null until it is set.
 */
package com.miveren.qixin.module.interactive.bean;

import java.util.Map;

/**
 * 互动数据：固定字段(类型、名称、ID、详情ID)与自定义字段 Map。
 */
public class RuixinInteractiveBean {

    /**
     * -1 marks a type that has not been set. A real type is expected to be set afterwards through
     * the setter.
     */
    private int interactiveType = -1;
    private String interactiveName;
    private String interactiveID;
    private String interactiveDetailID;
    private Map<String, Object> interactiveMap;

    public int getInteractiveType() {
        return interactiveType;
    }

    public void setInteractiveType(int interactiveType) {
        this.interactiveType = interactiveType;
    }

    public String getInteractiveName() {
        return interactiveName;
    }

    public void setInteractiveName(String interactiveName) {
        this.interactiveName = interactiveName;
    }

    public String getInteractiveID() {
        return interactiveID;
    }

    public void setInteractiveID(String interactiveID) {
        this.interactiveID = interactiveID;
    }

    public String getInteractiveDetailID() {
        return interactiveDetailID;
    }

    public void setInteractiveDetailID(String interactiveDetailID) {
        this.interactiveDetailID = interactiveDetailID;
    }

    public Map<String, Object> getInteractiveMap() {
        return interactiveMap;
    }

    public void setInteractiveMap(Map<String, Object> interactiveMap) {
        this.interactiveMap = interactiveMap;
    }
}
