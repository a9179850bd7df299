/*
 * greenDAO converter that stores a message Direction in an Integer column, writing its getIndex()
 * value and turning stored integers back through Direction.setValue.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.service.im.RuixinMessage;

import org.greenrobot.greendao.converter.PropertyConverter;

public class DirectionConvert implements PropertyConverter<RuixinMessage.Direction, Integer> {

    @Override
    public RuixinMessage.Direction convertToEntityProperty(Integer databaseValue) {
        return RuixinMessage.Direction.setValue(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(RuixinMessage.Direction entityProperty) {
        return entityProperty.getIndex();
    }
}
