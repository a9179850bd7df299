/*
 * Stores a FileContent in a greenDAO column as the id of its own table row: writing upserts the
 * content keyed by message id and returns that row id, and reading loads the row back by id
 * through the inherited dbManager. Converting to the column value therefore also persists the
 * content itself.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.storage.db.greendao.dao.FileContentDao;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.greenrobot.greendao.query.WhereCondition;

public class FileContentConvert extends BaseConvert implements PropertyConverter<FileContent, Long> {

    @Override
    public FileContent convertToEntityProperty(Long databaseValue) {
        // A null column value maps to a null property without a query.
        return databaseValue == null ? null : (FileContent) dbManager.queryByTableId(databaseValue, FileContent.class);
    }

    @Override
    public Long convertToDatabaseValue(FileContent entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            WhereCondition whereCondition = FileContentDao.Properties.MessageId.eq(entityProperty.getMessageId());
            List<FileContent> contentList = dbManager.
                    queryByCondition(FileContent.class, whereCondition);
            Long tableId;
            // Only the first row with this message id is reused; its table id is put on the entity
            // so update overwrites that row, otherwise insert returns a new id.
            if (contentList != null && contentList.size() > 0) {
                    FileContent fileContent = contentList.get(0);
                    tableId = fileContent.getTableId();
                    entityProperty.setTableId(tableId);
                    dbManager.update(entityProperty);
            } else {
                tableId = dbManager.insert(entityProperty);
            }
            return tableId;
        }
    }
}
