// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): result of a renderer command.
package com.yanbo.lib_screen.callback;

public interface ControlCallback {
    void onSuccess();

    void onError(int code, String msg);
}
