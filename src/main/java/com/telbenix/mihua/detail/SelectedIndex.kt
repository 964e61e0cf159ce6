/*
 * Mutable holder for a source index that SourceAdapter turns into a label.
 */
package com.telbenix.mihua.detail

class SelectedIndex {
    var index = 0
}
