package com.telbenix.mihua.bean

/**
 * Posted by HeadsetPlugReceiver: isInsert is true when a headset was plugged in, false when
 * playback should pause (unplugged, screen off, alarm).
 */
class PlugEvent(val isInsert: Boolean)
