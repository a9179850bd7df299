/*
 * Builds the launch intent for this sub-application. The intent always carries the id and name,
 * and it opens a detail screen when a jump model with an entity id was given, otherwise the list
 * screen. enterSubAppWithMoudleName stores the model in a field that fillIntent reads, so the
 * model only takes effect if stored before fillIntent runs.
 */
package com.miveren.qixin.subapps.JCXC;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miveren.qixin.subapps.JCXC.activity.JCXCDetailActivity;
import com.miveren.qixin.subapps.JCXC.activity.JCXCListActivity;
import com.miveren.qixin.subapps.api.SubApplicationIntentAdapter;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;

/**
 * 质检巡查
 */
public class JCXCSubApplication extends SubApplicationIntentAdapter {
    /**
     * Kept after each jump call and never reset, so later intents built by this instance still use
     * the last model.
     */
    private SubAppJumpModel subAppJumpModel;

    @Override
    protected void fillIntent(Intent intent, Context context) {
        intent.setClass(context,JCXCListActivity.class);
        intent.putExtra("subAppId",applicationInfo.getSubAppId());
        intent.putExtra("subAppName",applicationInfo.getSubAppName());
        if(applicationInfo.getRemarks() != null ){
            intent.putExtra("remarks",applicationInfo.getRemarks());
        }
        if(!TextUtils.isEmpty(applicationInfo.getSubAppName())){
            intent.putExtra("subAppName",applicationInfo.getSubAppName());
        }

        if (subAppJumpModel != null) {
            String subAppId = subAppJumpModel.getSubAppEntityId();

            // A non-empty entity id is sent as "topicId" and switches the target to the detail
            // activity; for example "42" opens JCXCDetailActivity with topicId "42".
            if (subAppId != null && !TextUtils.isEmpty(subAppId)){
                intent.putExtra("topicId",subAppId);
                intent.setClass(context,JCXCDetailActivity.class);
            }else {
                intent.setClass(context,JCXCListActivity.class);
            }
            if (!TextUtils.isEmpty(subAppJumpModel.getMediatype())) {
                intent.putExtra("mediumType", subAppJumpModel.getMediatype());
            }
        } else {
            intent.setClass(context, JCXCListActivity.class);
        }
    }

    @Override
    public void enterSubAppWithMoudleName(SubAppJumpModel subAppJumpModel, Context context) {
        this.subAppJumpModel = subAppJumpModel;
        super.enterSubAppWithMoudleName(subAppJumpModel, context);
    }
}
