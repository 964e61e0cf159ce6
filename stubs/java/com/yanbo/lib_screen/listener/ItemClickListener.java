// Stand-in for the com.yanbo.lib_screen DLNA cast library (not served by any registry): list item click.
package com.yanbo.lib_screen.listener;

public interface ItemClickListener {
    void onItemAction(int position, Object object);
}
