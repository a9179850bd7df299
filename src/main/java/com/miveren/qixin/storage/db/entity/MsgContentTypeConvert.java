/*
 * Converts the message content type enum to and from an Integer column: writes store getIndex, and
 * reads pass that number to MsgContentType.setValue, so both must use the same numbering.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.service.im.RuixinMessage;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgContentTypeConvert implements PropertyConverter<RuixinMessage.MsgContentType, Integer> {

    @Override
    public RuixinMessage.MsgContentType convertToEntityProperty(Integer databaseValue) {
        return RuixinMessage.MsgContentType.setValue(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(RuixinMessage.MsgContentType entityProperty) {
        return entityProperty.getIndex();
    }

}
