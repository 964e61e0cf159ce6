/*
 * Single-method callback that receives one boolean result.
 */
package com.telbenix.mihua.util;

public interface BooleanCallback {
    void onResult(boolean result);
}
