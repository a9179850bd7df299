package com.belraren.blink.engine.binstack.bintransaction.binmessage;

/**
 * A request: its first byte is the method. Header 13 carries the event and is kept in Event.
 */
public class BinRequest extends BinMessage {

    public static final byte HEADER_EVENT = 13;

    public BinHeader Event;

    public BinRequest(byte method) {
        super(method);
    }

    public byte getMethod() {
        return first();
    }

    public boolean isMethod(byte method) {
        return first() == method;
    }

    @Override
    public void addHeader(BinHeader header) {
        super.addHeader(header);
        if (header.getType() == HEADER_EVENT) {
            Event = header;
        }
    }
}
