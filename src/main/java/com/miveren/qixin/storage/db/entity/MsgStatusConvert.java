/*
 * Persists RuixinMessage.MsgStatus as its getIndex integer, and rebuilds the status on load by
 * passing the stored number to MsgStatus.setValue.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.service.im.RuixinMessage;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgStatusConvert implements PropertyConverter<RuixinMessage.MsgStatus, Integer> {

    @Override
    public RuixinMessage.MsgStatus convertToEntityProperty(Integer integer) {
        return RuixinMessage.MsgStatus.setValue(integer);
    }

    @Override
    public Integer convertToDatabaseValue(RuixinMessage.MsgStatus msgStatus) {
        // A null status raises NullPointerException here.
        return msgStatus.getIndex();
    }
}
