/*
 * Contract for the home page's customization data: the list of custom page entities, the
 * organization icon entity, and two integer type codes; HomePageCustomManager implements it.
 */
package com.miveren.qixin.module.manager.home;

import com.miveren.qixin.storage.db.entity.CustomIconInfoEntity;
import com.miveren.qixin.storage.db.entity.CustomPageEntity;

import java.util.List;

public interface IHomePageCustomManager {
    List<CustomPageEntity> getCustomFragmentContent();

    CustomIconInfoEntity getOrgInfo();

    int getFrameType();

    int getSubApplicationType();
}
