package com.telbenix.mihua.bean

/**
 * Asks an open detail screen to finish.
 */
class PushFinishEvent
