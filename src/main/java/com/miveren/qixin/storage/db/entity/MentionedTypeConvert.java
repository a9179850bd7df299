/*
 * Stores a MentionedType property as an Integer column; writes take the enum's getValue, and reads
 * hand the stored number back to MentionedType.setValue.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.service.im.engine.impl.MentionedType;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MentionedTypeConvert extends BaseConvert implements PropertyConverter<MentionedType, Integer> {

    @Override
    public MentionedType convertToEntityProperty(Integer databaseValue) {
        return MentionedType.setValue(databaseValue);
    }

    @Override
    public Integer convertToDatabaseValue(MentionedType entityProperty) {
        // Needs a non-null property, since getValue is called directly.
        return entityProperty.getValue();
    }
}
