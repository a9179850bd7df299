/*
 * Stores a PubSubItemContent list as one group-id column: writing saves each item through
 * dbManager and returns the group id, and reading loads the items with that group id, so
 * conversion itself reads and writes rows.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.storage.db.greendao.dao.PubSubItemContentDao;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PubSubItemContentListConvert extends BaseConvert implements PropertyConverter<List<PubSubItemContent>, Long> {

    @Override
    public List<PubSubItemContent> convertToEntityProperty(Long groupId) {
        if (null == groupId) {
            return null;
        }
        try {
            // Tries the query form that also takes the Index property; on any exception it retries
            // with only the group condition.
            return dbManager.queryByCondition(PubSubItemContent.class,
                    PubSubItemContentDao.Properties.Index,
                    PubSubItemContentDao.Properties.GroupId.eq(groupId));
        } catch (Exception e) {
            return dbManager.queryByCondition(PubSubItemContent.class,
                    PubSubItemContentDao.Properties.GroupId.eq(groupId));
        }
    }

    @Override
    public Long convertToDatabaseValue(List<PubSubItemContent> entityProperty) {
        Long groupId = null;
        if (null != entityProperty && entityProperty.size() >= 1) {
            for (PubSubItemContent itemContent :
                    entityProperty) {
                // The group id comes from the first item with a non-null one; null or empty lists
                // store null.
                if (null == groupId) {
                    groupId = itemContent.getGroupId();
                }
                Long tableId = itemContent.getTableId();
                // Null or non-positive ids insert, others update: ids null and 5 give one insert,
                // then one update.
                if (null == tableId || tableId <= 0) {
                    dbManager.insert(itemContent);
                } else {
                    dbManager.update(itemContent);
                }
            }
        }
        return groupId;
    }
}
