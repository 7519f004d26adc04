/*
 * Packs a message into a fixed 20-byte frame: byte 0 holds a request/response flag in its top bit
 * and a 7-bit code, byte 1 holds a service bit, a 2-bit error code and a 5-bit body length, and
 * bytes 2 to 19 carry the body. Each setter clears its own bit field before OR-ing in the masked
 * value, so fields can be set in any order without disturbing each other. A received frame is
 * wrapped with fromByteArray and read through the getters, while toByteArray returns the backing
 * array itself.
 */
package ru.talvoro.examples.sharex;

import java.util.Arrays;

final class BLEMessage {
    // data[0] = prefix(1bit), code(7bit)
    // data[1] = service(1bit), errCode(2bit), bodyLen(5bit)
    // data[2..19] = body (0 ... 18 bytes)
    private byte[] data = new byte[20];

    public BLEMessage() {
        Arrays.fill(data, (byte) 0x00);
    }

    public BLEMessage(PREFIX prefix, byte code) {
        Arrays.fill(data, (byte) 0x00);
        setPrefix(prefix);
        setCode(code);
    }

    public BLEMessage(PREFIX prefix, int code) {
        Arrays.fill(data, (byte)0x00);
        setPrefix(prefix);
        setCode(code);
    }

    public BLEMessage(PREFIX prefix, int code, int errorCode) {
        Arrays.fill(data, (byte)0x00);
        setPrefix(prefix);
        setCode(code);
        setErrorCode(errorCode);
    }

    public BLEMessage(PREFIX prefix, int code, int errorCode, boolean serviceBit) {
        Arrays.fill(data, (byte)0x00);
        setPrefix(prefix);
        setCode(code);
        setErrorCode(errorCode);
        setServiceBit(serviceBit);
    }

    public BLEMessage(byte[] data) {
        // Arrays of 20 bytes or fewer are kept as the same object, so later setters write into the
        // caller's array.
        if (data.length > 20)
            this.data = Arrays.copyOf(data, 20);
        else
            this.data = data;
    }

    public void setCode(byte code) {
        data[0] &= ~(0x7f);              // sets data[0] 7 lowest bits to 0
        // Only the low 7 bits are stored: code 0x85 is stored as 0x05, and the prefix bit is
        // untouched.
        data[0] |= (code & 0x7f);
    }

    public void setCode(int code) {
        setCode((byte)code);
    }

    public byte getCode() {
        return (byte)(data[0] & 0x7f);   // reveal data[0] 7 lowest bits
    }

    public void setPrefix(PREFIX prefix) {
        data[0] &= ~(0x80);     // sets data[0] highest bit to 0
        if (prefix == PREFIX.REQUEST)
            data[0] |= 0x80;
        else
            data[0] |= 0x00;
    }

    public PREFIX getPrefix() {
        // For data[0] = 0x85, masking with 0x80 gives 0x80 and shifting right by 7 gives 1, so
        // REQUEST.
        if (((data[0] & 0x80) >> 7) == 1)
            return PREFIX.REQUEST;
        else
            return PREFIX.RESPONSE;
    }

    public int getBodyLen(){    // data[1] 5 lowest bits
        return data[1] & 0x1F;
    }

    public void setBodyLen(int length) {
        data[1] &= ~(0x1F);           // sets data[1] 5 lowest bits to 0
        data[1] |= (length & 0x1F);
    }

    public void setBody(byte[] body) {
        // Cutting to 18 bytes keeps the body inside the 20-byte frame.
        if (body.length > 18)
            body = Arrays.copyOfRange(body, 0, 18);
        setBodyLen(body.length);
        for (int i = 0; i < body.length; i++)
            data[i + 2] = body[i];
    }

    public byte[] getBody() {
        // With a body length of 3, bytes 2 to 4 are copied.
        return Arrays.copyOfRange(data, 2, getBodyLen() + 2);
    }

    public void setErrorCode(int errorCode) {
        data[1] &= ~(0x60);         // clears errCode bits
        // errorCode 2 becomes 0x40; only the low two bits are kept, so 5 is stored as 1.
        data[1] |= (errorCode << 5) & 0x60;
    }

    public  int getErrorCode(){
        return (data[1] & 0x60) >> 5;
    }

    public boolean getServiceBit() {
        return ((data[1] & 0x80) >> 7) == 1;
    }

    public void setServiceBit(boolean serviceBit) {
        data[1] &= ~(0x80);
        data[1] |= (serviceBit ? 0x80 : 0x00);
    }

    public byte[] toByteArray() {
        return data;
    }

    public static BLEMessage fromByteArray(byte[] data) {
        return new BLEMessage(data);
    }

    public enum PREFIX
    {
        RESPONSE (0),
        REQUEST  (1);

        private int m_value;

        PREFIX(int value) { m_value = value; }

        public int getValue() { return m_value; }

        public boolean boolValue() { return m_value == REQUEST.getValue(); }
    }
}
