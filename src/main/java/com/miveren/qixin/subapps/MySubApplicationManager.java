/*
 * Replaces the locally stored list of the user's sub-applications for one category with a new
 * list. Each input SubApplication becomes a MySubApplication that also records its position in the
 * input. The stored rows for the current user and category are deleted before the new rows are
 * inserted. The single instance is created lazily on the first getInstance call.
 */
package com.miveren.qixin.subapps;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.MySubApplication;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.manager.MySubAppDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的子应用列表管理类
 */
public class MySubApplicationManager {
    private static MySubApplicationManager instance;
    public static final MySubApplicationManager getInstance() {
        if (instance == null) {
            instance = new MySubApplicationManager();
        }
        return instance;
    }
    //更新数据
    public void updateMySubapps(Context context, List<SubApplication> subApplicationsList, String category) {
        // A null list leaves the database untouched, while an empty list clears the stored rows
        // for the category.
        if (subApplicationsList != null){
            if (subApplicationsList.size() > 0) {
                List<MySubApplication> mMySubApplications = new ArrayList<>();
                for (int i = 0 ; i < subApplicationsList.size() ; i++){
                    SubApplication subApplication = subApplicationsList.get(i);
                    if (subApplication != null){
                        MySubApplication mySubApplication = new MySubApplication();
                        mySubApplication.setAccount(subApplication.getAccount());   //賬號
                        mySubApplication.setSubAppId(subApplication.getSubAppId());    //子應用ID
                        mySubApplication.setSubAppIndex(subApplication.getSubAppIndex());   //自定義排序
                        // The manual index is the position in the input list, counting skipped
                        // null entries; for [a, null, b] the stored indexes are 0 and 2.
                        mySubApplication.setSubAppManualIndex(i);   //本地列表排序
                        mySubApplication.setCategory(subApplication.getCategory());
                        mySubApplication.setSubAppCategoryId(subApplication.getSubAppCategoryTableId());
                        mySubApplication.setSubGroupId(subApplication.getSubGroupId());  //所属服务器端分组

                        mMySubApplications.add(mySubApplication);
                    }
                }
                //数据库中先删除原有子应用信息，再插入新的数据
                MySubAppDBManager.getInstance(context).deleteByGroupId(RuixinInstance.getInstance().getRuixinAccount().userId(), category);
                MySubAppDBManager.getInstance(context).insertAll(mMySubApplications);
            } else {
                MySubAppDBManager.getInstance(context).deleteByGroupId(RuixinInstance.getInstance().getRuixinAccount().userId(), category);
            }
        }
    }
}
