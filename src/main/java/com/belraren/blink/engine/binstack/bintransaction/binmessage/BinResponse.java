package com.belraren.blink.engine.binstack.bintransaction.binmessage;

/**
 * A response: its first byte is the response code (high bit set) and its sequence is the
 * request's.
 */
public class BinResponse extends BinMessage {

    public static final byte OK = (byte) 0x80;
    public static final byte BAD_REQUEST = (byte) 0x81;
    public static final byte NOT_FOUND = (byte) 0x82;

    public BinResponse(byte code) {
        super(code);
    }

    public BinResponse(byte code, BinRequest request) {
        super(code);
        setSequence(request.getSequence());
    }

    public byte getResponseCode() {
        return first();
    }

    public boolean isResponseCode(byte code) {
        return first() == code;
    }
}
