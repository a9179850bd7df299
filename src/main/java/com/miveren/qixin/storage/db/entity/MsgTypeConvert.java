/*
 * Persists RuixinMessage.MsgType as its getIndex integer and restores it on load through
 * MsgType.setValue with the stored number.
 */
package com.miveren.qixin.storage.db.entity;

import com.miveren.qixin.service.im.RuixinMessage;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MsgTypeConvert implements PropertyConverter<RuixinMessage.MsgType, Integer> {

    @Override
    public RuixinMessage.MsgType convertToEntityProperty(Integer msgType) {
        return RuixinMessage.MsgType.setValue(msgType);
    }

    @Override
    public Integer convertToDatabaseValue(RuixinMessage.MsgType msgType) {
        // Requires a non-null msgType, since getIndex is called directly.
        return msgType.getIndex();
    }
}
