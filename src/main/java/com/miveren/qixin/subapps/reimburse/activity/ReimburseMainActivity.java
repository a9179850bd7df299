/*
 * Reimbursement home screen: it shows the cached user's name, and its button posts an OPEN_BACKLOG
 * message carrying CoreService.platCode to the UmappServiceHandler singleton.
 */
package com.miveren.qixin.subapps.reimburse.activity;

import android.os.Bundle;
import android.os.Message;

import com.miveren.qixin.R;
import com.miveren.qixin.subapps.backlog.umapp.UmappServiceHandler;
import com.miveren.qixin.subapps.backlog.umapp.engine.CacheEngine;
import com.miveren.qixin.subapps.backlog.umapp.service.CoreService;
import com.miveren.qixin.ui.base.BaseTitleActivity;

/**
 * 报销主页面：显示登录用户，待办按钮经 UmappServiceHandler 打开本平台的待办列表
 */
public class ReimburseMainActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.reimburse_title));
        // The user may not be cached; the content text is then left unset.
        if (CacheEngine.getUserInstance() != null) {
            setContentText(CacheEngine.getUserInstance().getUserName());
        }
        addButton(getString(R.string.reimburse_backlog), v ->
                Message.obtain(UmappServiceHandler.getInstance(), UmappServiceHandler.OPEN_BACKLOG, CoreService.platCode).sendToTarget());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity is handed to the handler on every start, including each return from another
        // screen, not only on first creation.
        UmappServiceHandler.getInstance().setCurrentActivity(this);
    }
}
