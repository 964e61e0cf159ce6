package com.telbenix.mihua.history

import com.telbenix.mihua.net.VideoNetViewModel

/**
 * Holds no state of its own; HistoryActivity obtains it through getViewModel(Class).
 */
class HistoryViewModel: VideoNetViewModel() {

}
