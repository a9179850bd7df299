/*
 * Supplies strings and string arrays by resource id for crontab text.
 */
package com.miveren.qixin.utils.crontab;

/**
 * 提供 crontab 描述所用的文字资源。
 */
public interface TextProvider {

    String getString(int resid);

    String[] getStringArray(int resid);
}
