/*
 * Returns two fixed 11-byte test commands that start with 'd','P', end in 0x9B and differ only at
 * index 5; each call allocates a new array.
 */
package com.yk;

public class YkTestCommand {

    public static byte[] getTestCommandSetSupDevice() {
        byte[] bytes = new byte[]{'d', 'P', 0x00, 0x01, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, (byte) 0x9B};
        return bytes;
    }

    public static byte[] getTestCommandSetVirtualSerialPort() {
        byte[] bytes = new byte[]{'d', 'P', 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x9B};
        return bytes;
    }
}
