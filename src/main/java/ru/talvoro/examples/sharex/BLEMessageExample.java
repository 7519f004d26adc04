/*
 * Command-line tool that either builds a BLEMessage from four or five arguments and prints the
 * encoded frame as lowercase hex, or decodes a single hex argument back into a message and prints
 * each of its fields. Any other argument count prints usage to stderr and exits with status 2.
 */
package ru.talvoro.examples.sharex;

import java.nio.charset.StandardCharsets;

/**
 * Composes a BLEMessage from arguments and prints its 20 bytes as hex, or reads a hex frame back.
 */
public final class BLEMessageExample {

    public static void main(String[] args) {
        // Arguments are prefix, code, error code, service bit, then optional body text; valueOf
        // needs the exact enum name, and parseBoolean treats anything but "true" (any case) as
        // false.
        if (args.length == 4 || args.length == 5) {
            BLEMessage message = new BLEMessage(BLEMessage.PREFIX.valueOf(args[0]),
                    Integer.parseInt(args[1]), Integer.parseInt(args[2]), Boolean.parseBoolean(args[3]));
            if (args.length == 5)
                message.setBody(args[4].getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : message.toByteArray())
                hex.append(String.format("%02x", b));
            System.out.println(hex);
        } else if (args.length == 1) {
            // Each two characters become one byte, and an odd trailing character is ignored
            // because the length halves downward; "c8" parses to 200, which the cast turns into
            // 0xC8.
            byte[] bytes = new byte[args[0].length() / 2];
            for (int i = 0; i < bytes.length; i++)
                bytes[i] = (byte) Integer.parseInt(args[0].substring(2 * i, 2 * i + 2), 16);
            BLEMessage message = BLEMessage.fromByteArray(bytes);
            System.out.println("prefix: " + message.getPrefix());
            System.out.println("code: " + message.getCode());
            System.out.println("error code: " + message.getErrorCode());
            System.out.println("service bit: " + message.getServiceBit());
            System.out.println("body length: " + message.getBodyLen());
            System.out.println("body: " + new String(message.getBody(), StandardCharsets.UTF_8));
        } else {
            System.err.println("usage: BLEMessageExample <REQUEST|RESPONSE> <code> <errorCode> <serviceBit> [body text] | <hex frame>");
            System.exit(2);
        }
    }
}
