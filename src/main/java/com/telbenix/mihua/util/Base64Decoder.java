package com.telbenix.mihua.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Reads what Base64Encoder writes, one atom of four characters at a time. Line breaks between
 * characters are skipped, so the line length of the input does not matter.
 */
public class Base64Decoder {

    /**
     * Decodes the next atom of len characters (2 to 4) and writes its one to three bytes. Throws
     * LimitException when the input ends before the atom starts, and EncodingException when it
     * ends inside an atom or holds a character outside the alphabet.
     */
    public void decodeAtom(PushbackInputStream inStream, OutputStream outStream, int len) throws IOException {
        if (len < 2 || len > 4) {
            throw new EncodingException("atom of " + len + " characters");
        }
        int[] values = new int[4];
        int count = 0;
        int padding = 0;
        while (count < len) {
            int c = inStream.read();
            if (c == '\n' || c == '\r') {
                continue;
            }
            if (c == -1) {
                if (count == 0) {
                    throw new LimitException();
                }
                throw new EncodingException("input ends inside an atom");
            }
            if (c == '=') {
                padding++;
                values[count++] = 0;
                continue;
            }
            int value = valueOf(c);
            if (value < 0 || padding > 0) {
                throw new EncodingException("unexpected character " + (char) c);
            }
            values[count++] = value;
        }
        int bits = (values[0] << 18) | (values[1] << 12) | (values[2] << 6) | values[3];
        int bytes = len - 1 - padding;
        if (bytes < 1) {
            throw new EncodingException("atom holds no byte");
        }
        outStream.write(bits >>> 16);
        if (bytes > 1) {
            outStream.write((bits >>> 8) & 0xff);
        }
        if (bytes > 2) {
            outStream.write(bits & 0xff);
        }
    }

    private static int valueOf(int c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9') {
            return c - '0' + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        return -1;
    }
}
