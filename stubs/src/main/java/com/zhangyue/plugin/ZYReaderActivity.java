// Stand-in for the reader SDK's host activity: the concrete AbsZYReaderActivity it names.
package com.zhangyue.plugin;

import com.dalralia.plug.activity.AbsZYReaderActivity;

public class ZYReaderActivity extends AbsZYReaderActivity {

    @Override
    protected void onAccountAuthorize() {
        String uid = ZYReaderSdkHelper.getUserId();
        if (uid == null) {
            onAuthorizeFailed();
        } else {
            onAuthorizeSuccess(uid, "");
        }
    }

    @Override
    public void onPay(String orderId, String orderAmount, String bookId, String bookName) {
        onPayFailed(-1, "payment is not available");
    }

    @Override
    protected OnShortCutCallback getOnShortCutCallback() {
        return new OnShortCutCallback() {
            @Override
            public String getShortCutName() {
                return "阅读";
            }

            @Override
            public int getShortCutResId() {
                return android.R.drawable.sym_def_app_icon;
            }
        };
    }
}
