/*
 * Fixed implementation of the home-page customization contract. It returns an empty custom page
 * list and an organization entity built in code with a sample alias and one image URL for both
 * icon states. It reports constant frame and sub-application type codes, and on login it only
 * defers to the base module manager.
 */
package com.miveren.qixin.module.manager.home;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.storage.db.entity.CustomIconInfoEntity;
import com.miveren.qixin.storage.db.entity.CustomPageEntity;

import java.util.ArrayList;
import java.util.List;

public class HomePageCustomManager extends RuixinBaseModuleManager implements IHomePageCustomManager {

    @Override
    public List<CustomPageEntity> getCustomFragmentContent() {
        // A fresh empty list on every call, so callers always see no custom pages and may modify
        // the result.
        List<CustomPageEntity> customPageEntityList = new ArrayList<>();
        return customPageEntityList;
    }

    @Override
    public CustomIconInfoEntity getOrgInfo() {
        CustomIconInfoEntity customIconInfoEntity = new CustomIconInfoEntity();

        customIconInfoEntity.setOrgAlias("示例单位");
        // The selected and unselected icon URLs are the same string, so the icon looks the same in
        // both states.
        customIconInfoEntity.setSelectedIconUrl("https://timgsa.baidu" +
                ".com/timg?image" +
                "&quality=80&size=b9999_10000&sec=1558434242195&di=37a96bf352e04f384343a7d2203b868d&imgtype=0&src=http%3A%2F%2Fbpic" +
                ".588ku.com%2Felement_origin_min_pic%2F01%2F34%2F40%2F80573badbedbf82.jpg");
        customIconInfoEntity.setUnSelectedIconUrl("https://timgsa.baidu" +
                ".com/timg?image&quality=80&size=b9999_10000&sec=1558434242195&di=37a96bf352e04f384343a7d2203b868d&imgtype=0&src=http%3A%2F%2Fbpic" +
                ".588ku.com%2Felement_origin_min_pic%2F01%2F34%2F40%2F80573badbedbf82.jpg");
        return customIconInfoEntity;
    }

    @Override
    public void onLogin(String userId, String userPwd) {
        // No extra login work; only the base class handling runs.
        super.onLogin(userId, userPwd);
    }

    @Override
    public int getFrameType() {
        // Constant code; no state or login affects it.
        return 3;
    }

    @Override
    public int getSubApplicationType() {
        // Constant sub-application type code, with no state involved.
        return 0;
    }
}
