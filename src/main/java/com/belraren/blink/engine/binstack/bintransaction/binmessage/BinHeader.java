/*
 * Holds one typed item of a message as raw bytes. The String and long constructors encode into
 * those bytes, and getString and getInt64 decode them. A null value becomes an empty array, so
 * length and writing always work.
 */
package com.belraren.blink.engine.binstack.bintransaction.binmessage;

import java.nio.charset.StandardCharsets;

/**
 * One typed header of a message. Numbers travel as 8 bytes big-endian, text as UTF-8.
 */
public class BinHeader {

    private final byte type;
    private final byte[] value;

    public BinHeader(byte type, byte[] value) {
        this.type = type;
        this.value = value == null ? new byte[0] : value;
    }

    public BinHeader(byte type, String value) {
        this(type, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public BinHeader(byte type, long value) {
        this(type, new byte[8]);
        // Fills the bytes from the last one backwards with the low 8 bits, shifting each time. For
        // example, 258 gives 00 00 00 00 00 00 01 02.
        for (int i = 7; i >= 0; i--) {
            this.value[i] = (byte) value;
            value >>= 8;
        }
    }

    public byte getType() {
        return type;
    }

    public byte[] getValue() {
        return value;
    }

    public long getInt64() {
        long v = 0;
        // Folds every byte in as a big-endian number. For example, bytes 01 02 give 258, and an
        // empty value gives 0.
        for (byte b : value) {
            v = (v << 8) | (b & 0xff);
        }
        return v;
    }

    public String getString() {
        return new String(value, StandardCharsets.UTF_8);
    }
}
