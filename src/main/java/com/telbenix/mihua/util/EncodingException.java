/*
 * IOException subtype that carries only a message string.
 */
package com.telbenix.mihua.util;

import java.io.IOException;

public class EncodingException extends IOException {
    public EncodingException(String s) {
        super(s);
    }
}
