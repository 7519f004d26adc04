/*
 * Exercises the two-byte BLEMessage header and its body through the constructors, setters,
 * fromByteArray and toByteArray. The first byte holds the prefix in its high bit and the code in
 * the low seven bits. The second byte holds the service bit, a two-bit error code and the body
 * length. Frames are 20 bytes, so at most 18 body bytes follow the header.
 */
package ru.talvoro.examples.sharex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class BLEMessageTest {

    @Test
    public void composesFrame() {
        byte[] frame = new BLEMessage(BLEMessage.PREFIX.REQUEST, 5, 2, true).toByteArray();

        assertEquals(20, frame.length);
        // 0x85 is 1000 0101: the high bit set for REQUEST, then code 5.
        assertEquals((byte) 0x85, frame[0]);
        // 0xC0 is 1 10 00000: service bit set, error code 2, body length 0 because no body was
        // given.
        assertEquals((byte) 0xC0, frame[1]);
    }

    @Test
    public void carriesBodyCutTo18Bytes() {
        BLEMessage message = new BLEMessage(BLEMessage.PREFIX.RESPONSE, 1);
        byte[] body = "hello".getBytes(StandardCharsets.US_ASCII);
        message.setBody(body);
        assertEquals(5, message.getBodyLen());
        assertArrayEquals(body, message.getBody());

        // 19 bytes exceed the 18 that fit after the header, so the last byte is dropped and the
        // length field reads 18.
        byte[] longBody = new byte[19];
        Arrays.fill(longBody, (byte) 'x');
        message.setBody(longBody);
        assertEquals(18, message.getBodyLen());
        assertArrayEquals(Arrays.copyOf(longBody, 18), message.getBody());
    }

    @Test
    public void readsReceivedFrameCutTo20Bytes() {
        // Two surplus bytes past the 20-byte frame check that decoding and re-encoding ignore
        // them.
        byte[] bytes = new byte[22];
        bytes[0] = (byte) 0xC8;     // request, code 72
        // 0xA3 is 1 01 00011: service bit, error code 1, body length 3.
        bytes[1] = (byte) 0xA3;     // service bit, error code 1, body length 3
        bytes[2] = 'a';
        bytes[3] = 'b';
        bytes[4] = 'c';

        BLEMessage message = BLEMessage.fromByteArray(bytes);

        assertEquals(BLEMessage.PREFIX.REQUEST, message.getPrefix());
        assertEquals(72, message.getCode());
        assertEquals(1, message.getErrorCode());
        assertTrue(message.getServiceBit());
        assertArrayEquals(new byte[] {'a', 'b', 'c'}, message.getBody());
        assertEquals(20, message.toByteArray().length);
    }

    @Test
    public void settersChangeOnlyTheirOwnField() {
        // Code 127 and error code 3 set every bit of their fields, so each setter below is checked
        // against neighbours that are all ones.
        BLEMessage message = new BLEMessage(BLEMessage.PREFIX.REQUEST, 127, 3, true);
        message.setBodyLen(5);

        message.setCode(3);
        assertEquals(3, message.getCode());
        assertEquals(BLEMessage.PREFIX.REQUEST, message.getPrefix());

        message.setPrefix(BLEMessage.PREFIX.RESPONSE);
        assertEquals(BLEMessage.PREFIX.RESPONSE, message.getPrefix());
        assertEquals(3, message.getCode());

        message.setErrorCode(1);
        assertEquals(1, message.getErrorCode());
        assertTrue(message.getServiceBit());
        assertEquals(5, message.getBodyLen());

        message.setServiceBit(false);
        assertFalse(message.getServiceBit());
        assertEquals(1, message.getErrorCode());
        assertEquals(5, message.getBodyLen());

        message.setBodyLen(2);
        assertEquals(2, message.getBodyLen());
        assertEquals(1, message.getErrorCode());
    }

    @Test
    public void oversizedCodesKeepTheirLowBits() {
        // 200 is 0xC8, and its low seven bits give 72 without setting the prefix bit; error code 5
        // is binary 101, and its low two bits give 1.
        BLEMessage message = new BLEMessage(BLEMessage.PREFIX.RESPONSE, 200, 5);

        assertEquals(72, message.getCode());
        assertEquals(BLEMessage.PREFIX.RESPONSE, message.getPrefix());
        assertEquals(1, message.getErrorCode());
        // The three-argument constructor leaves the service bit clear.
        assertFalse(message.getServiceBit());
    }

    @Test
    public void prefixBoolValue() {
        // REQUEST maps to true, matching the set high bit in a request's first byte.
        assertTrue(BLEMessage.PREFIX.REQUEST.boolValue());
        assertFalse(BLEMessage.PREFIX.RESPONSE.boolValue());
    }
}
