package com.telbenix.mihua.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 with the standard alphabet and '=' padding, one atom of up to three bytes at a time.
 * AppUtils.encryptString feeds it 57 bytes (76 characters) per line and ends each full line
 * through out.
 */
public class Base64Encoder extends EncoderBase {
    static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Writes data[offset, offset + len) as four characters; len 1 and 2 are padded with "==" and
     * "=".
     */
    public void encodeAtom(OutputStream outStream, byte[] data, int offset, int len) throws IOException {
        if (len < 1 || len > 3) {
            throw new EncodingException("atom of " + len + " bytes");
        }
        int b0 = data[offset] & 0xff;
        int b1 = len > 1 ? data[offset + 1] & 0xff : 0;
        int b2 = len > 2 ? data[offset + 2] & 0xff : 0;
        outStream.write(ALPHABET[b0 >>> 2]);
        outStream.write(ALPHABET[((b0 << 4) | (b1 >>> 4)) & 0x3f]);
        outStream.write(len > 1 ? ALPHABET[((b1 << 2) | (b2 >>> 6)) & 0x3f] : '=');
        outStream.write(len > 2 ? ALPHABET[b2 & 0x3f] : '=');
    }
}
