package com.miveren.qixin.subapps.backlog.umapp.utils;

import android.os.Handler;

/**
 * 页面自己的消息通道，由 UmappServiceHandler 持有
 */
public class CustomHandler extends Handler {
}
