/*
 * Maps RuiXinEnum.ReadStatus to an Integer column, writing getValue and reading back through
 * ReadStatus.setValue with the stored number.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.utils.global.RuiXinEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class ReadStatusConvert implements PropertyConverter<RuiXinEnum.ReadStatus, Integer> {

    @Override
    public RuiXinEnum.ReadStatus convertToEntityProperty(Integer databaseValue) {
        return RuiXinEnum.ReadStatus.setValue(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(RuiXinEnum.ReadStatus entityProperty) {
        // A null read status raises NullPointerException here rather than storing null.
        return entityProperty.getValue();
    }

}
