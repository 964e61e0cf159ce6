package com.telbenix.mihua.history

import com.telbenix.mihua.net.VideoNetViewModel

/**
 * Holds no state of its own and only supplies the type the base activity requires.
 */
class HistoryViewModel: VideoNetViewModel() {

}
