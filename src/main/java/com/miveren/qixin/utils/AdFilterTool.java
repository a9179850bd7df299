/*
 * Collects URL suffix and prefix whitelists for ad filtering into two static sets shared by the
 * whole process.
 */
package com.miveren.qixin.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 网页广告过滤的白名单(服务端配置下发)。
 */
public class AdFilterTool {

    /**
     * The synchronized wrapper allows adds from several threads; LinkedHashSet keeps the order of
     * first insertion and drops duplicates.
     */
    private static final Set<String> SUFFIX_WHITE_LIST = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final Set<String> PREFIX_WHITE_LIST = Collections.synchronizedSet(new LinkedHashSet<>());

    /**
     * 加入白名单，空项忽略。
     */
    public static void addWhiteList(Context context, String[] suffixList, String[] prefixList) {
        add(SUFFIX_WHITE_LIST, suffixList);
        add(PREFIX_WHITE_LIST, prefixList);
    }

    private static void add(Set<String> set, String[] items) {
        // A null array adds nothing to that set.
        if (items == null) {
            return;
        }
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                set.add(item.trim());
            }
        }
    }
}
