/*
 * Static current user id, which starts empty.
 */
package com.ellatro.in.bean;

/**
 * 易会模块的全局变量：当前用户 id，进入易会时设置
 */
public class GlobalVariable {

    public static String userID = "";
}
