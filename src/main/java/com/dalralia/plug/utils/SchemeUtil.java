package com.dalralia.plug.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 插件内部使用的Scheme工具类
 * 格式为 zyreaderplugin://${host}/${path}
 */
public class SchemeUtil {

    /**
     * Non-final: getBaseUri reads it on every call, so assigning a new host changes every URI
     * built afterwards but not ones already built.
     */
    public static String SCHEME_HOST = "com.zhangyue.ireader";
    public final static String SCHEME = "zyreaderplugin";

    public static final String SCHEME_PATH_SHOWDETAIL = "/showdetail"; // 图书详情
    public static final String SCHEME_PATH_DOWNBOOK = "/downloadbook";
    public static final String SCHEME_PATH_OPENURL = "/openurl"; // 打开网页Scheme
    public static final String SCHEME_PATH_READBOOK = "/readbook"; // 图书阅读
    public static final String SCHEME_SEARCH = "/search";

    public static final String SCHEME_QUERY_PARMETER_BOOKID = "bookid";
    public static final String SCHEME_QUERY_PARMETER_URL = "url";
    public static final String SCHEME_QUERY_PARMETER_PVER = "pver";
    public static final String SCHEME_QUERY_PARMETER_CATEGORYNAME = "categoryname";
    public static final String SCHEME_QUERY_PARMETER_CATEGORYID = "categoryid";
    public static final String SCHEME_QUERY_PARMETER_FILTER = "filter";
    public static final String SCHEME_QUERY_PARMETER_FROM = "from";
    public static final String SCHEME_QUERY_PARMETER_TAB_INDEX = "tabindex";
    public static final String SCHEME_QUERY_PARMETER_BOOKPATH = "bookpath"; // 图书路径
    public static final String SCHEME_QUERY_PARMETER_TRACE_ID = "traceid";
    public static final String SCHEME_QUERY_PARMETER_SEARCHKEY = "searchkey"; // 搜索词
    public static final String SCHEME_QUERY_PARMETER_NIGHT_MODE = "nightmode"; // 夜间模式

    public static final String SCHEME_QUERY_PARMETER_FINISH_MAIN_PAGE = "finishmainpage";


    /**
     * 判断intent是否是通过scheme跳入的
     */
    public static boolean isScheme(Intent intent) {
        // A null intent, or an intent without data, compares null with the scheme and gives false;
        // the literal equals SCHEME, and the comparison is case-sensitive.
        return TextUtils.equals(intent != null ? intent
                .getData() != null ? intent.getData().getScheme() : null : null, "zyreaderplugin");
    }

    public static String getBaseUri() {
        return SCHEME + "://" + SCHEME_HOST;
    }

    /**
     * The home page URI has no path and no query; it is the base URI alone.
     */
    public static Uri getHomePageUri() {
        StringBuffer sb = new StringBuffer();
        sb.append(getBaseUri());
        return Uri.parse(sb.toString());
    }


    /**
     * The argument becomes the url query value, escaped so that query-level characters it
     * contains stay part of it.
     */
    public static Uri getWebPageUri(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append(getBaseUri());
        sb.append(SCHEME_PATH_OPENURL);
        // Uri.encode escapes '?', '&', '=' and '/', among others, so "a?b=1&c" becomes
        // "a%3Fb%3D1%26c" and stays a single url parameter.
        sb.append("?url=" + Uri.encode(url));
        return Uri.parse(sb.toString());
    }

    public static Uri getBookDetailUri(int bookId) {
        StringBuffer sb = new StringBuffer();
        sb.append(getBaseUri());
        sb.append(SCHEME_PATH_SHOWDETAIL);
        // The int is appended in decimal, e.g. bookId 5 gives a URI ending in
        // "/showdetail?bookid=5"; a negative id keeps its minus sign.
        sb.append("?bookid=" + bookId);
        return Uri.parse(sb.toString());
    }

    public static Uri getReadBookUri(int bookId, int nightmode) {
        StringBuffer sb = new StringBuffer();
        sb.append(getBaseUri());
        sb.append(SCHEME_PATH_READBOOK);
        sb.append("?bookid=" + bookId);
        // nightmode is appended without encoding; with bookId 5 and nightmode 101 the URI ends in
        // "?bookid=5&nightmode=101".
        sb.append("&nightmode=" + nightmode);
        return Uri.parse(sb.toString());
    }

    public static Uri getReadBookUri(String bookPath, int nightmode) {
        StringBuffer sb = new StringBuffer();
        sb.append(getBaseUri());
        sb.append(SCHEME_PATH_READBOOK);
        // Path separators are escaped too, so "/sdcard/a b.txt" becomes "%2Fsdcard%2Fa%20b.txt".
        sb.append("?bookpath=" + Uri.encode(bookPath));
        sb.append("&nightmode=" + nightmode);
        return Uri.parse(sb.toString());
    }

    public static Uri getSearchBookUri(String searchkey) {
        StringBuffer sb = new StringBuffer();
        sb.append(getBaseUri());
        sb.append(SCHEME_SEARCH);
        // The search word is escaped the same way, so a space becomes %20 and an '&' inside it
        // cannot start a new parameter.
        sb.append("?searchkey=" + Uri.encode(searchkey));
        return Uri.parse(sb.toString());
    }
}
