package com.telbenix.mihua.detail

/**
 * Posted by DeviceListFragment when a cast device is chosen; device is its friendly name.
 */
class DeviceSelectedEvent(val device: String?)
