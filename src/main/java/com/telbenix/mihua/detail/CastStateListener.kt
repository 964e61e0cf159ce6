package com.telbenix.mihua.detail

interface CastStateListener {
    fun onState(state: Int)
    fun onProgress(position: Long, duration: Long, title: String, subtitle: String)
}
