package com.miveren.qixin.subapps.TODO;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.subapps.TODO.ui.MissionCreateActivity;
import com.miveren.qixin.subapps.TODO.ui.MissionDetailActivity;
import com.miveren.qixin.subapps.TODO.ui.TODOMainActivityV2;
import com.miveren.qixin.subapps.api.SubApplicationIntentAdapter;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;

public class TODOSubApplication extends SubApplicationIntentAdapter{

   private SubAppJumpModel mSubAppJumpModel;

    @Override
    protected void fillIntent(Intent intent, Context context) {
        if (null != mSubAppJumpModel) {
            String entityId = mSubAppJumpModel.getSubAppEntityId();
            String new_task_content = mSubAppJumpModel.getRemark();

            // A non-empty entity id takes precedence over the remark, so the remark JSON is not
            // read at all in that case.
            if (entityId != null && !TextUtils.isEmpty(entityId)) {
                //带有任务id时直接进入详情
                intent.putExtra("task_mission_id", entityId);
                intent.setClass(context, MissionDetailActivity.class);
            } else {
                JSONObject jo;
                // A remark that is not valid JSON is handled like one without an operation key and
                // falls through to the main screen.
                try {
                    jo = JSON.parseObject(new_task_content);
                } catch (JSONException e) {
                    jo = null;
                }
                if (jo != null && jo.containsKey("operation")) {
                    String operation = jo.getString("operation");
                    if ("create_new".equals(operation)) {
                        //代表此时为新建
                        String task_type = jo.getString("task_type");
                        String view_source = jo.getString("view_source");
                        // The shareTitle key of the remark is passed on under the extra name
                        // title.
                        String title = jo.getString("shareTitle");
                        intent.putExtra("task_type", task_type);
                        intent.putExtra("view_source", view_source);
                        intent.putExtra("title", title);
                        intent.setClass(context, MissionCreateActivity.class);
                    } else {
                        intent.setClass(context, TODOMainActivityV2.class);
                    }
                } else {
                    intent.setClass(context, TODOMainActivityV2.class);
                }
            }
        } else {
            //代表从正常入口进入
            intent.setClass(context, TODOMainActivityV2.class);
        }

        // Cleared after each use so a later entry without a new model does not reuse the previous
        // target.
        mSubAppJumpModel = null;
    }

    @Override
    public void enterSubAppWithMoudleName(SubAppJumpModel subAppJumpModel, Context context) {
        // Assigned before the super call so the model is already set when control reaches the base
        // adapter.
        mSubAppJumpModel = subAppJumpModel;
        super.enterSubAppWithMoudleName(subAppJumpModel, context);
    }

    @Override
    public void enterSubApplication(Context context) {
        if (null != mSubAppJumpModel) {
            String remark = mSubAppJumpModel.getRemark();
            if (remark != null) {
                JSONObject jo;
                try {
                    jo = JSON.parseObject(remark);
                } catch (JSONException e) {
                    jo = null;
                }
                //删除操作不进入子应用
                if (jo != null && "delete".equals(jo.getString("operation"))) {
                    return;
                }
            }
        }

        super.enterSubApplication(context);
    }

}
