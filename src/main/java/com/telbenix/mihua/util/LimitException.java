/*
 * IOException without a message; decryptString catches it to end its decoding loop.
 */
package com.telbenix.mihua.util;

import java.io.IOException;

public class LimitException extends IOException {
}
