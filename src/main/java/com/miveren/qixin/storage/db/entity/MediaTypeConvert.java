/*
 * Maps the RuiXinEnum.MediaType property to an Integer column for greenDAO, reading through
 * MediaType.setValue and writing the enum's getValue result.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.utils.global.RuiXinEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MediaTypeConvert implements PropertyConverter<RuiXinEnum.MediaType, Integer> {

    @Override
    public RuiXinEnum.MediaType convertToEntityProperty(Integer databaseValue) {
        return RuiXinEnum.MediaType.setValue(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(RuiXinEnum.MediaType entityProperty) {
        // A null property raises NullPointerException here.
        return entityProperty.getValue();
    }

}
