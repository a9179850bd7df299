/*
 * One shared Handler routes navigation messages. msg.what picks the screen to open, and msg.obj
 * carries that case's payload (a JSONObject, a String or a ResourceInfo). arg1 is forwarded as
 * haveIndicator, and arg2 picks the resource mode for OPEN_PAGE. Activities must register
 * themselves through the setters before a message is posted. OPEN_PAGE and OPEN_BACKLOG launch
 * from currentActivity, while the approver, sign, jump and refresh cases use detailActivityV2.
 * Each launch passes the message code as the request code, so results return to the registering
 * activity under that code.
 */
package com.miveren.qixin.subapps.backlog.umapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.miveren.qixin.subapps.backlog.umapp.activity.common.BacklogActivityV2;
import com.miveren.qixin.subapps.backlog.umapp.activity.common.DetailActivity;
import com.miveren.qixin.subapps.backlog.umapp.activity.common.JumpActivity;
import com.miveren.qixin.subapps.backlog.umapp.activity.richfitoa.SaveSignApproverActivity;
import com.miveren.qixin.subapps.backlog.umapp.activity.richfitoa.ShowApproverActivity;
import com.miveren.qixin.subapps.backlog.umapp.engine.FileEngine;
import com.miveren.qixin.subapps.backlog.umapp.utils.Constant;
import com.miveren.qixin.subapps.backlog.umapp.utils.CustomHandler;
import com.miveren.qixin.subapps.backlog.umapp.vo.ResourceInfo;
import com.miveren.qixin.ui.activity.BrowserActivity;
import com.miveren.qixin.utils.BrowserActivityIntentUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 客户端消息服务通道
 */
public class UmappServiceHandler extends Handler {
    /**
     * Only OPEN_PAGE, OPEN_BACKLOG, OPEN_SHOW_APPROVER, OPEN_SHOW_SIGN, JUMP_PAGE and
     * REFRESH_DETAIL have cases in handleMessage. Other codes reaching it do nothing.
     */
    public static final int OPEN_PAGE = 0x0100;//打开详情页面
    public static final int OPEN_PAGE_CANCEL = 0X0101;//取消操作页面
    public static final int OPEN_PAGE_PASS = 0X0102;//通过操作
    public static final int OPEN_BACKLOG = 0X0103;//打开代办列表
    public static final int OPEN_PAGE_BACK = 0X0104;//返回详情页面
    public static final int OPEN_SHOW_APPROVER = 0X0105;//显示审核人员信息
    public static final int OPEN_SHOW_APPROVER_OK = 0X0106;//在审核人员信息界面通过审核
    public static final int OPEN_SHOW_APPROVER_SIGN_ONE = 0X0109;
    public static final int BACK_BACKLOG = 0X0108;//通过、驳回返回代办列表后的消息
    public static final int REFRESH_BACKLOG = 0X0107;
    public static final int OPEN_SHOW_SIGN = 0X0110;
    public static final int OPEN_SHOW_SIGN_OK = 0X0111;
    public static final int OPEN_SHOW_SIGN_NOTOK = 0X0112;
    public static final int JUMP_PAGE = 0X0113;//跳转页面

    public static final int REFRESH_DETAIL = 0X0114;//刷新详情页面

    /**
     * Created when the class loads. The no-argument Handler constructor binds it to the looper of
     * the thread that triggers that load.
     */
    private static final UmappServiceHandler INSTANCE = new UmappServiceHandler();
    /**
     * Static and read at message time, so the title must be set before OPEN_PAGE is posted in
     * local-file mode.
     */
    public static String backlogTitle = "";
    public static List<Activity> listJumpActivity = new ArrayList<Activity>();

    public CustomHandler customHandler = null;
    private DetailActivity detailActivityV2 = null;

    private BrowserActivity browserActivity = null;
    private JumpActivity jumpActivity = null;
    /**
     * Source activity for OPEN_PAGE and OPEN_BACKLOG. The caller updates it as screens change, and
     * the handler never clears it.
     */
    private Activity currentActivity = null;

    private UmappServiceHandler() {
        super();
    }

    public static UmappServiceHandler getInstance() {
        return INSTANCE;
    }

    public CustomHandler getCustomHandler() {
        return customHandler;
    }

    public void setCustomHandler(CustomHandler customHandler) {
        this.customHandler = customHandler;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public DetailActivity getDetailActivityV2() {
        return detailActivityV2;
    }

    public void setDetailActivityV2(DetailActivity detailActivityV2) {
        this.detailActivityV2 = detailActivityV2;
    }

    public BrowserActivity getBrowserActivity() {
        return browserActivity;
    }

    public void setBrowserActivity(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    public JumpActivity getJumpActivity() {
        return jumpActivity;
    }

    public void setJumpActivity(JumpActivity jumpActivity) {
        this.jumpActivity = jumpActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        int resourceMode = 0;  //判断是那种形式的
        String configId = null;
        String url = null;
        switch (msg.what) {
            case OPEN_PAGE:   //该接口用来打开待办具体详细信息
                // arg2 selects one of three branches: the external link type, the type-four link,
                // or anything else treated as a local resource file.
                resourceMode = msg.arg2;
                // External link mode: obj must be a JSONObject holding servicePath and
                // specialJSON, which getDetailUrl joins into the page address opened in the
                // browser.
                if (resourceMode == Constant.SERVICE_RESMODE_EXTERNAL_LINK_TYPE.intValue()) {
                    JSONObject object = null;
                    if (msg.obj != null) {
                        object = (JSONObject) msg.obj;
                    }
                    if (object != null) {
                        Log.i("tag", currentActivity.toString() + "-----<<<>>>");
                        Bundle mBundle = new Bundle();
                        mBundle.putString("path", getDetailUrl(object));
                        mBundle.putString("subappTitle", "");
                        mBundle.putInt("haveIndicator", msg.arg1);
                        BrowserActivityIntentUtils.intent(currentActivity, mBundle, OPEN_PAGE);
                    }
                } else if (msg.arg2 == Constant.SERVICE_RESMODE_EXTERNAL_LINK_TYPE_FOUR.intValue()) {
                    if (msg.obj != null) {
                        url = (String) msg.obj;
                    }
                    Log.i("tag", currentActivity.toString() + "-----<<<>>>");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("path", url);
                    mBundle.putString("subappTitle", "");
                    mBundle.putInt("haveIndicator", msg.arg1);
                    BrowserActivityIntentUtils.intent(currentActivity, mBundle, OPEN_PAGE);
                } else {
                    // Any other mode: obj is a ResourceInfo whose path is resolved under
                    // FileEngine's base directory and loaded as a file URL in DetailActivity.
                    ResourceInfo resource = null;
                    if (msg.obj != null) {
                        resource = (ResourceInfo) msg.obj;
                    }
                    if (resource != null) {
                        Intent intent = new Intent();
                        intent.setClass(currentActivity, DetailActivity.class);
                        intent.putExtra("url", "file:///" + FileEngine.getBaseDir() + resource.getFilePath());
                        intent.putExtra("backlogTitle", backlogTitle);
                        intent.putExtra("haveIndicator", msg.arg1);
                        Log.i("tag", currentActivity.toString() + "-----<<<>>>");
                        currentActivity.startActivityForResult(intent, OPEN_PAGE);
                    }
                }
                // Logged for every mode, even when no screen was opened because obj was null.
                Log.i("tag", ">>>>>>>>>>>-----打开详情页面----");
                break;
            // obj is the ptcode string. Without it no list is opened.
            case OPEN_BACKLOG:
                String ptcode = null;
                if (msg.obj != null) {
                    ptcode = (String) msg.obj;
                }
                if (ptcode != null) {
                    Intent intent = new Intent();
                    intent.setClass(currentActivity, BacklogActivityV2.class);
                    intent.putExtra("ptcode", ptcode);
                    currentActivity.startActivityForResult(intent, OPEN_BACKLOG);
                }
                Log.i("tag", ">>>>>>>>>>>-----打开代办列表----");
                break;
            case OPEN_SHOW_APPROVER:
                // A JSONObject serialized to a string for the extra, unlike OPEN_SHOW_SIGN, which
                // already receives a string. Both use the same extra key.
                JSONObject approveRInfo = (JSONObject) msg.obj;
                if (approveRInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(detailActivityV2, ShowApproverActivity.class);
                    intent.putExtra("apprroverInfo", approveRInfo.toString());
                    // Started from the detail screen rather than currentActivity, so the approval
                    // result returns to DetailActivity under OPEN_SHOW_APPROVER.
                    detailActivityV2.startActivityForResult(intent, OPEN_SHOW_APPROVER);
                }
                Log.i("tag", ">>>>>>>>>>>-----打开审批人员页面----");
                break;
            case OPEN_SHOW_SIGN:
                String signApproverInfo = (String) msg.obj;
                if (signApproverInfo != null) {
                    Intent intent = new Intent();
                    intent.setClass(detailActivityV2, SaveSignApproverActivity.class);
                    intent.putExtra("apprroverInfo", signApproverInfo);
                    detailActivityV2.startActivityForResult(intent, OPEN_SHOW_SIGN);
                }
                Log.i("tag", ">>>>>>>>>>>-----打开会签人员页面----");
                break;
            // Unlike local-file OPEN_PAGE, the jump screen receives only the file URL, with no
            // title or indicator extra.
            case JUMP_PAGE:
                ResourceInfo resource1 = null;
                if (msg.obj != null) {
                    resource1 = (ResourceInfo) msg.obj;
                }
                if (resource1 != null) {
                    Intent intent = new Intent();
                    intent.setClass(detailActivityV2, JumpActivity.class);
                    intent.putExtra("url", "file:///" + FileEngine.getBaseDir() + resource1.getFilePath());
                    detailActivityV2.startActivityForResult(intent, JUMP_PAGE);
                }
                Log.i("tag", ">>>>>>>>>>>-----打开跳转页面----");
                break;
            // obj only gates the refresh: any non-null string reruns detailActivityV2's onStart
            // directly on this handler's thread, and the id itself is not passed on.
            case REFRESH_DETAIL:
                configId = (String) msg.obj;
                if (configId != null) {
                    detailActivityV2.onStart();
                }
                break;
        }
    }


    /**
     * Appends specialJSON, URL-encoded, as the params query value, using & if servicePath already
     * has a query. Example: servicePath "/svc?x=1" with specialJSON {"a":1} gives
     * "/svc?x=1&params=%7B%22a%22%3A1%7D". Missing keys read as "", so params may be empty.
     */
    private String getDetailUrl(JSONObject obj) {
        String path = null;
        String params = obj.optString("specialJSON");
        // Form encoding, so a space becomes + and characters such as { and " become percent
        // escapes.
        String sp = URLEncoder.encode(params);
        path = obj.optString("servicePath");
        // A path that already has a query gets the parameter appended with &, so existing
        // parameters are kept.
        if (path.contains("?")) {
            path += "&params=" + sp;
        } else {
            path += "?params=" + sp;
        }
        return path;
    }
}
