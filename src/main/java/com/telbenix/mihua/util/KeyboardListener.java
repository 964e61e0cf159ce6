/*
 * Receives a height in pixels and a visibility flag when the layout changes.
 */
package com.telbenix.mihua.util;

public interface KeyboardListener {
    void onLayoutChanged(int keyboardHeight, boolean visible);
}
