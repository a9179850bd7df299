package com.belraren.blink.engine.binstack.bintransaction.binmessage;

import java.nio.charset.StandardCharsets;

/**
 * A body of a message; on the wire it is an item of type BinBody.TYPE.
 */
public class BinBody extends BinHeader {

    public static final byte TYPE = (byte) 0xFF;

    public BinBody(byte[] value) {
        super(TYPE, value);
    }

    public BinBody(String value) {
        super(TYPE, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }
}
