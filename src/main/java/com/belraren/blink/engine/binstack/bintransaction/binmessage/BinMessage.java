/*
 * Models a binary message and converts it to and from its wire frame. toBytes lays out the first
 * byte, the sequence, then headers, then bodies. write prefixes the frame with its length and
 * flushes it. read takes the length, reads exactly that many bytes and passes them to parse. parse
 * chooses BinResponse or BinRequest from the first byte's high bit and sorts the items into
 * headers and bodies by type, whatever their order.
 */
package com.belraren.blink.engine.binstack.bintransaction.binmessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A binary message. Frame: int length of the rest, then one byte (a request's method, or a
 * response's code, which has the high bit set), int sequence, then items: type byte, int length,
 * value. Headers come first, bodies are items of type BinBody.TYPE.
 */
public abstract class BinMessage {

    private final byte first;
    private int sequence;
    private final List<BinHeader> headers = new ArrayList<>();
    /**
     * Kept apart from headers, so toBytes always writes every body after every header.
     */
    private final List<BinBody> bodys = new ArrayList<>();

    protected BinMessage(byte first) {
        this.first = first;
    }

    protected byte first() {
        return first;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void addHeader(BinHeader header) {
        headers.add(header);
    }

    public void addBody(byte[] body) {
        addBody(new BinBody(body));
    }

    public void addBody(BinBody body) {
        bodys.add(body);
    }

    public boolean containsHeader(byte type) {
        return getHeader(type) != null;
    }

    public BinHeader getHeader(byte type) {
        for (BinHeader header : headers) {
            if (header.getType() == type) {
                return header;
            }
        }
        return null;
    }

    public List<BinHeader> getHeaders() {
        return headers;
    }

    /**
     * Returns the first body only, or null when there is none.
     */
    public BinBody getBody() {
        return bodys.isEmpty() ? null : bodys.get(0);
    }

    public List<BinBody> getBodys() {
        return bodys;
    }

    /**
     * Example: method 1, sequence 7 and one header of type 13 with one value byte give 1 + 4 + (1
     * + 4 + 1) = 11 bytes. write then sends 15 bytes in all.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeByte(first);
            out.writeInt(sequence);
            for (BinHeader header : headers) {
                writeItem(out, header);
            }
            for (BinBody body : bodys) {
                writeItem(out, body);
            }
        } catch (IOException e) {
            // The checked exception comes from DataOutputStream's signature. Writing to an
            // in-memory byte stream does not raise it.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void writeItem(DataOutputStream out, BinHeader item) throws IOException {
        out.writeByte(item.getType());
        out.writeInt(item.getValue().length);
        out.write(item.getValue());
    }

    public String toHexString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : toBytes()) {
            // The mask keeps negative bytes to two digits. For example, byte -1 prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static BinMessage parse(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        byte first = in.readByte();
        // Example: 0x80, which is OK, makes a BinResponse, and 0x05 makes a BinRequest.
        BinMessage message = (first & 0x80) != 0 ? new BinResponse(first) : new BinRequest(first);
        message.setSequence(in.readInt());
        // For a byte array stream, available is the number of bytes left, so the loop stops
        // exactly at the end of the frame. An item length past the end makes readFully throw
        // EOFException.
        while (in.available() > 0) {
            byte type = in.readByte();
            byte[] value = new byte[in.readInt()];
            in.readFully(value);
            if (type == BinBody.TYPE) {
                message.addBody(value);
            } else {
                message.addHeader(new BinHeader(type, value));
            }
        }
        return message;
    }

    /**
     * Reads one frame; blocks until it is complete.
     */
    public static BinMessage read(DataInputStream in) throws IOException {
        // At end of stream, readInt throws EOFException, which ends the socket's reader loop.
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        return parse(data);
    }

    public void write(DataOutputStream out) throws IOException {
        byte[] data = toBytes();
        out.writeInt(data.length);
        out.write(data);
        // Flushed per message, so each frame leaves the buffered stream at once.
        out.flush();
    }
}
