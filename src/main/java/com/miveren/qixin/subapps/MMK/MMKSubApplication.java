/*
 * Sub-application entry that sends its intent to either a detail screen or a list screen.
 * enterSubAppWithMoudleName stores the jump model before delegating, and the fillIntent hook reads
 * that stored model, so routing follows the model from the latest entry call. fillIntent first
 * copies the id, name and any remarks from applicationInfo into extras.
 */
package com.miveren.qixin.subapps.MMK;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miveren.qixin.subapps.MMK.activity.MMKDetailActivity;
import com.miveren.qixin.subapps.MMK.activity.MMKListActivity;
import com.miveren.qixin.subapps.api.SubApplicationIntentAdapter;
import com.miveren.qixin.subapps.api.model.SubAppJumpModel;

/**
 * 接入MMK以MMK为启动类
 */

public class MMKSubApplication extends SubApplicationIntentAdapter {
    /**
     * Null until enterSubAppWithMoudleName runs; while null, fillIntent always picks the list
     * screen.
     */
    private SubAppJumpModel mSubAppJumpModel;

    public MMKSubApplication() {
    }

    @Override
    protected void fillIntent(Intent intent, Context context) {
        intent.putExtra("subAppId", this.applicationInfo.getSubAppId());
        intent.putExtra("subAppName", this.applicationInfo.getSubAppName());
        if (this.applicationInfo.getRemarks() != null) {
            intent.putExtra("remarks", this.applicationInfo.getRemarks());
        }

        if (!TextUtils.isEmpty(this.applicationInfo.getSubAppName())) {
            intent.putExtra("subAppName", this.applicationInfo.getSubAppName());
        }


        // Without a jump model, or with an empty entity id, the list screen opens.
        if (this.mSubAppJumpModel != null) {
            String subAppEntityId = this.mSubAppJumpModel.getSubAppEntityId();
            // An entity id such as "42" becomes the topicId extra and selects the detail screen.
            if (subAppEntityId != null && !TextUtils.isEmpty(subAppEntityId)) {
                intent.putExtra("topicId", subAppEntityId);
                intent.setClass(context, MMKDetailActivity.class);

            } else {
                intent.setClass(context, MMKListActivity.class);
            }

            // The media type is added whichever screen was chosen, but only when a jump model
            // exists.
            if (!TextUtils.isEmpty(mSubAppJumpModel.getMediatype())) {
                intent.putExtra("mediumType", mSubAppJumpModel.getMediatype());
            }
        }else {
            intent.setClass(context, MMKListActivity.class);
        }

    }

    @Override
    public void enterSubAppWithMoudleName(SubAppJumpModel subAppJumpModel, Context context) {
        // Assigned before the super call, so fillIntent sees this model if it runs during that
        // call.
        this.mSubAppJumpModel = subAppJumpModel;
        super.enterSubAppWithMoudleName(subAppJumpModel, context);
    }
}
