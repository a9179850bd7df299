/*
 * Base activity that, in onCreate, stores itself as mContext and creates mHandler on the main
 * looper. Both fields stay null until this onCreate runs, so subclasses must call super.onCreate
 * first.
 */
package com.miveren.qixin.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 聊天相关界面的基类：持有界面上下文与主线程 Handler，供下载、回调等把结果切回界面
 */
public abstract class BaseChatActivity extends Activity {

    public Context mContext;
    public Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHandler = new Handler(Looper.getMainLooper());
    }
}
